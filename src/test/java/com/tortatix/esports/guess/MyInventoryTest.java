/*
 * Drives MyInventoryActivity for a logged-in user, with INVENTORY answering every
 * econitem/inventory request, so both store pages list the same item g1. openInventory waits until
 * that item shows twice, next to both transfer buttons. chooseItem allows trading, switches the
 * page holding the given button into selection mode and selects the item. dialog finds the
 * transfer dialog fragment by its tag. The tests cover withdrawal through the bot picker, deposit
 * through the trade-code dialog, two server errors, filters, the price cap and the single-store
 * display mode.
 */
package com.tortatix.esports.guess;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tortatix.esports.AppTestRunner;
import com.tortatix.esports.R;
import com.tortatix.esports.Screens;
import com.tortatix.esports.TestServer;
import com.tortatix.esports.ui.center.guess.bot.GuessChooseBotActivity;
import com.tortatix.esports.ui.center.guess.inventory.MyInventoryActivity;
import com.tortatix.esports.ui.center.guess.inventoryhistory.InventoryHistoryActivity;
import com.tortatix.esports.ui.home.main.guess.GuessHelpFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My inventory from the center: both inventories, their history, filters and transfers. */
@RunWith(AppTestRunner.class)
public class MyInventoryTest {

    /**
     * One item, g1, priced 12.50, under a per-deposit price cap goods_price_max of 100. Other
     * tests edit this string: one lowers the cap to 10, another empties the list.
     */
    static final String INVENTORY = "{\"last_id\":\"0\",\"current_count\":\"1\",\"current_price\":\"12.5\","
            + "\"total_count_max\":\"50\",\"total_price_max\":\"500\",\"goods_count_max\":\"10\",\"goods_price_max\":\"100\","
            + "\"current_trans\":{\"id\":\"\",\"status\":\"1\",\"rest_time\":\"0\",\"secure_code\":\"\"},"
            + "\"list\":[{\"id\":\"g1\",\"name\":\"龙炎\",\"price\":\"12.50\",\"thumbnail\":\"\",\"status\":\"0\"}]}";

    @Before
    public void setUp() throws Exception {
        Screens.resetLoggedIn("u1", "tk1", null, null);
        TestServer.answer("econitem/inventory", TestServer.ok(INVENTORY));
    }

    static Activity openInventory() throws Exception {
        Activity inventory = Screens.start(MyInventoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyInventoryActivity.class));
        // Both pages read this answer, so the item name shows twice once both have loaded. Waiting
        // for that count and both buttons avoids tapping a page that is still empty.
        TestServer.waitFor(() -> Collections.frequency(Screens.texts(inventory), "龙炎") == 2
                && Screens.texts(inventory).containsAll(Arrays.asList("取回", "存入")));
        return inventory;
    }

    @Test
    public void inventoryListsBothStoresAndOpensTheHistory() throws Exception {
        TestServer.answer("econitem/inventory/history", TestServer.ok("{\"last_id\":\"0\",\"list\":["
                + "{\"type\":\"存入\",\"name\":\"冰魂\",\"thumbnail\":\"\",\"time\":1500000000}]}"));
        Activity inventory = openInventory();
        assertTrue(Screens.texts(inventory).containsAll(Arrays.asList("我的库存", "平台库存", "Steam库存", "$12.50", "取回")));
        // Some inventory request must have a body starting with type=2. The body is cloned before
        // reading so the recorded request keeps its content.
        assertTrue(TestServer.requests.stream().anyMatch(r -> r.getPath().endsWith("econitem/inventory")
                && r.getBody().clone().readUtf8().startsWith("type=2")));
        // Filter options are requested when the screen opens, even with no answer registered.
        assertNotNull(TestServer.request("econitem/filterOptions"));

        // The right button opens the history screen, which lists the record from
        // econitem/inventory/history.
        inventory.findViewById(R.id.right_view).performClick();
        Activity history = Screens.next(inventory);
        assertTrue(history instanceof InventoryHistoryActivity);
        Screens.waitForTexts(history, "冰魂", "库存记录", "存入");
    }

    /** Taps the store's transfer button and, once the server allows it, an item of that store. */
    static View chooseItem(Activity inventory, String button) throws Exception {
        // Registered on every call so each transfer flow passes the trade check. The trade-error
        // test registers an error body and does not use this helper.
        TestServer.answer("econitem/tradeAllowed", TestServer.ok("{}"));
        // The row around the button is used as the page, so later lookups find the item on that
        // page and not on the other one.
        View page = Screens.row(Screens.withText(inventory, button));
        Screens.withText(page, button).performClick();
        // Selection mode shows as a cancel text on the activity while the item is visible on that
        // page.
        TestServer.waitFor(() -> Screens.withText(inventory, "取消") != null && Screens.withText(page, "龙炎") != null);
        Screens.row(Screens.withText(page, "龙炎")).performClick();
        // After selecting one item, the page shows the count 1 and the total 12.50.
        assertTrue(Screens.texts(page).containsAll(Arrays.asList("1", "12.50")));
        return page;
    }

    /**
     * Returns the decor view only while the fragment tagged inventoryTransition holds a showing
     * dialog, and null otherwise; tests poll this value.
     */
    static View dialog(Activity activity) {
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("inventoryTransition");
        return dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing()
                ? null : dialog.getDialog().getWindow().getDecorView();
    }

    @Test
    public void retrievingSendsTheChosenItemsThroughTheChosenBot() throws Exception {
        // The single bot, b1, offering item g1.
        TestServer.answer("econitem/withdrawOptions", TestServer.ok("{\"list\":[{\"id\":\"b1\",\"name\":\"机器人一号\","
                + "\"thumbnail\":\"\",\"count\":\"1\",\"goods_id\":\"g1\"}]}"));
        TestServer.answer("econitem/withdraw", TestServer.ok("{\"trans\":{\"id\":\"tr1\",\"status\":\"0\","
                + "\"rest_time\":\"60\",\"secure_code\":\"AB12\"}}"));
        Activity inventory = openInventory();
        View page = chooseItem(inventory, "取回");
        Screens.withText(page, "发起取回").performClick();
        // The intent is peeked before Screens.next so it can be handed back later with the bot
        // screen's result code.
        Intent botsIntent = shadowOf(inventory).peekNextStartedActivity();
        Activity bots = Screens.next(inventory);
        assertTrue(bots instanceof GuessChooseBotActivity);
        Screens.waitForTexts(bots, "机器人一号");
        // The bot list is requested for the selected goods id only.
        assertEquals("goods_id=g1", Screens.form("econitem/withdrawOptions"));

        Screens.row(Screens.withText(bots, "机器人一号")).performClick();
        assertTrue(Screens.texts(bots).containsAll(Arrays.asList("选择机器人", "ID：b1", "可用数量：1", "100%")));
        Screens.withText(bots, "发送交易报价").performClick();
        TestServer.waitFor(() -> dialog(bots) != null);
        // The withdrawal sends the chosen bot and goods together; the reply's secure code AB12
        // must then appear in the dialog.
        assertEquals("bot_id=b1&goods_id=g1", Screens.form("econitem/withdraw"));
        assertTrue(Screens.texts(dialog(bots)).contains("交易安全码：AB12"));

        // Cancelling the dialog finishes the bot screen.
        Screens.withText(dialog(bots), "取消").performClick();
        assertTrue(bots.isFinishing());
        // Robolectric does not pass results between activities on its own, so the result is fed to
        // the inventory by hand. Afterwards the page must leave selection mode.
        shadowOf(inventory).receiveResult(botsIntent,
                shadowOf(bots).getResultCode(), null);
        TestServer.waitFor(() -> Screens.withText(page, "取回") != null && Screens.withText(inventory, "取消") == null);
    }

    @Test
    public void depositingShowsTheTradeCodeAndFinishingChecksTheTrade() throws Exception {
        TestServer.answer("econitem/deposit", TestServer.ok("{\"trans\":{\"id\":\"tr2\",\"status\":\"0\","
                + "\"rest_time\":\"60\",\"secure_code\":\"CD34\"}}"));
        // transInfo reports status 1 for trade tr2; this is the request expected after the dialog
        // is finished.
        TestServer.answer("econitem/transInfo", TestServer.ok("{\"trans\":{\"id\":\"tr2\",\"status\":\"1\"}}"));
        Activity inventory = openInventory();
        ((ViewPager) inventory.findViewById(R.id.home_view_pager)).setCurrentItem(1);
        View page = chooseItem(inventory, "存入");
        Screens.withText(page, "发起存入").performClick();
        TestServer.waitFor(() -> dialog(inventory) != null);
        assertEquals("goods_id=g1", Screens.form("econitem/deposit"));
        assertTrue(Screens.texts(dialog(inventory)).contains("交易安全码：CD34"));

        // Finishing asks transInfo about trade tr2 and closes the dialog, and then the page leaves
        // selection mode.
        Screens.withText(dialog(inventory), "完成").performClick();
        TestServer.waitFor(() -> TestServer.request("econitem/transInfo") != null && dialog(inventory) == null);
        assertEquals("trans_id=tr2", Screens.form("econitem/transInfo"));
        TestServer.waitFor(() -> Screens.withText(page, "存入") != null && Screens.withText(page, "发起存入") == null);
    }

    @Test
    public void aTradeSettingErrorAsksToOpenTheHelp() throws Exception {
        // A raw body with code 4002 and a null result, not wrapped by TestServer.ok.
        TestServer.answer("econitem/tradeAllowed", "{\"code\":4002,\"msg\":\"交易设置有误\",\"result\":null}");
        Activity inventory = openInventory();
        Screens.withText(inventory, "取回").performClick();
        // This alert is a plain dialog with no fragment tag, so it is found through ShadowDialog.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去设置") != null);
        View alert = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screens.texts(alert).contains("您的Steam交易设置有误，请按帮助说明修改设置"));

        Screens.withText(alert, "去设置").performClick();
        Intent help = shadowOf(inventory).getNextStartedActivity();
        assertEquals(GuessHelpFragment.class.getName(), help.getStringExtra("fragment_name"));
        // Going to settings starts the help fragment page and dismisses the alert.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aChosenFilterReloadsTheInventoryWithIt() throws Exception {
        // Two filter groups: q with option 5, and h with option 14.
        TestServer.answer("econitem/filterOptions", TestServer.ok("{\"list\":["
                + "{\"type_id\":\"q\",\"type_name\":\"品质\",\"options\":[{\"id\":\"5\",\"name\":\"不朽\",\"color\":\"E4AE39\"}]},"
                + "{\"type_id\":\"h\",\"type_name\":\"英雄\",\"options\":[{\"id\":\"14\",\"name\":\"帕吉\",\"thumbnail\":\"\",\"category\":\"力量\"}]}]}"));
        Activity inventory = openInventory();
        inventory.findViewById(R.id.right_second_view).performClick();
        TestServer.waitFor(() -> dialog(inventory) != null);
        View filter = dialog(inventory);
        assertTrue(Screens.texts(filter).containsAll(Arrays.asList("品质", "英雄", "不朽", "完成")));

        // Choosing option 5 keeps both groups on screen.
        Screens.withText(filter, "不朽").performClick();
        assertTrue(Screens.texts(filter).containsAll(Arrays.asList("不朽", "英雄")));
        // Clearing the requests makes the next inventory request the one sent by confirming the
        // filter.
        TestServer.requests.clear();
        Screens.withText(filter, "完成").performClick();
        TestServer.waitFor(() -> TestServer.request("econitem/inventory") != null);
        // The filter is sent URL-encoded as JSON that maps group q to option 5; group h, left
        // unchosen, is not included.
        assertTrue(URLDecoder.decode(Screens.form("econitem/inventory"), "UTF-8").contains("filters={\"q\":\"5\"}"));
    }

    @Test
    public void emptyStoresPointOnAndAPrivateSteamInventoryShowsHowToOpenIt() throws Exception {
        // The regex swaps the item list for an empty one, so both pages show their empty texts.
        TestServer.answer("econitem/inventory", TestServer.ok(INVENTORY.replaceAll("\"list\":\\[.*\\]", "\"list\":[]")));
        Activity inventory = Screens.start(MyInventoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyInventoryActivity.class));
        Screens.waitForTexts(inventory, "平台库存暂无饰品", "Steam库存暂无可存入的饰品，点击刷新");
        ViewPager pager = inventory.findViewById(R.id.home_view_pager);
        // The link on the empty platform page switches the pager to item 1.
        Screens.withText(inventory, "去存入饰品").performClick();
        assertEquals(1, pager.getCurrentItem());

        // From here on every inventory request fails with code 4009.
        TestServer.answer("econitem/inventory", "{\"code\":4009,\"msg\":\"库存未公开\",\"result\":null}");
        View steam = Screens.row(Screens.withText(inventory, "Steam库存暂无可存入的饰品，点击刷新"));
        ((View) Screens.withText(steam, "Steam库存暂无可存入的饰品，点击刷新").getParent()).performClick();
        Screens.waitForTexts(steam, "如何公开库存", "您的Steam库存未公开");
        Screens.withText(steam, "如何公开库存").performClick();
        // The tutorial link starts a web page whose web_url extra is this exact address.
        assertEquals("http://bet.guess.example/about/inventory_tutorial.html",
                shadowOf(inventory).getNextStartedActivity().getStringExtra("web_url"));
    }

    @Test
    public void aDepositOverTheLimitIsNotSent() throws Exception {
        // With goods_price_max lowered to 10, the selected item at 12.50 goes over the cap.
        TestServer.answer("econitem/inventory", TestServer.ok(INVENTORY.replace(
                "\"goods_price_max\":\"100\"", "\"goods_price_max\":\"10\"")));
        Activity inventory = openInventory();
        ((ViewPager) inventory.findViewById(R.id.home_view_pager)).setCurrentItem(1);
        View page = chooseItem(inventory, "存入");
        Screens.withText(page, "发起存入").performClick();

        // The toast quotes the cap of $10, and no deposit request is ever recorded.
        assertEquals("单次存入总价不能超过$10", ShadowToast.getTextOfLatestToast());
        assertNull(TestServer.request("econitem/deposit"));
    }

    @Test
    public void theSteamOnlyViewListsSteamItemsWithoutPricesOrTransfers() throws Exception {
        // The DISPLAY_STEAM extra selects the single-store display mode.
        Activity inventory = Screens.start(MyInventoryActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MyInventoryActivity.class).putExtra(MyInventoryActivity.DISPLAY_TYPE, MyInventoryActivity.DISPLAY_STEAM));
        TestServer.waitFor(() -> Screens.withText(inventory, "龙炎") != null);
        // In this mode exactly one inventory request is made, of type=2. The price, the deposit
        // button and the platform tab must all be absent.
        assertEquals(1, TestServer.requests.stream().filter(r -> r.getPath().endsWith("econitem/inventory")).count());
        assertTrue(Screens.form("econitem/inventory").startsWith("type=2"));
        for (String hidden : Arrays.asList("$12.50", "存入", "平台库存")) {
            assertNull(Screens.withText(inventory, hidden));
        }
    }
}
