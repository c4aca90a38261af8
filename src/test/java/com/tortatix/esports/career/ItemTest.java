/*
 * Covers the item ranking and an item's detail page against canned answers. The ranking tests
 * check the rows, the request body, that a row opens ItemDetailHomeActivity with a parceled
 * ItemRankModel, and that a failed range switch restores the earlier range. The detail test starts
 * from an ItemRankModel holding only an id and checks the header and the heroes that use the item,
 * whose rows open HeroDetailActivity.
 */
package com.tortatix.esports.career;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.tortatix.esports.AppTestRunner;
import com.tortatix.esports.R;
import com.tortatix.esports.Screens;
import com.tortatix.esports.TestServer;
import com.tortatix.esports.ui.data.equip.model.ItemRankModel;
import com.tortatix.esports.ui.data.equip.view.ItemDetailHomeActivity;
import com.tortatix.esports.ui.data.equip.view.ItemListActivity;
import com.tortatix.esports.ui.data.equip.view.ItemRankListFragment;
import com.tortatix.esports.ui.data.equip.view.ItemStaticsFragment;
import com.tortatix.esports.ui.data.hero.model.HeroModel;
import com.tortatix.esports.ui.data.hero.view.HeroDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;

import static com.tortatix.esports.Screens.lastBody;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The item ranking and an item's detail with the heroes that use it. */
@RunWith(AppTestRunner.class)
public class ItemTest {

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
    }

    @Test
    public void itemRankingListsItemsAndOpensOne() throws Exception {
        // The win rate 0.5234 is expected as "52.3%".
        TestServer.answer("self/item/rank", TestServer.ok("{\"list\":[{\"id\":\"40\",\"name\":\"跳刀\","
                + "\"winRate\":0.5234,\"games\":123456}]}"));
        ItemListActivity activity = Screens.start(ItemListActivity.class, new Intent());
        View page = Screens.fragment(activity, ItemRankListFragment.class).getView();
        Screens.waitForText(page, "跳刀", "52.3%");
        // The default request asks for range 1, ordered by games, 300 rows on one page.
        assertEquals("dataRange=1&orderKey=games&orderType=1&page=1&size=300", lastBody("self/item/rank"));

        Screens.row((RecyclerView) page.findViewById(R.id.recycler), 0).performClick();
        Intent detail = Screens.nextStarted(activity);
        assertEquals(ItemDetailHomeActivity.class.getName(), detail.getComponent().getClassName());
        // The detail page receives the clicked row's model under "equip".
        assertEquals("40", ((ItemRankModel) Parcels.unwrap(detail.getParcelableExtra("equip"))).id);
    }

    @Test
    public void aFailedRangeSwitchKeepsTheRowsAndChecksTheOldRangeAgain() throws Exception {
        TestServer.answer("self/item/rank", TestServer.ok("{\"list\":[{\"id\":\"40\",\"name\":\"跳刀\"}]}"));
        ItemListActivity activity = Screens.start(ItemListActivity.class, new Intent());
        View page = Screens.fragment(activity, ItemRankListFragment.class).getView();
        Screens.waitForText(page, "跳刀");

        // This raw answer is not wrapped by ok() and carries code 500, so the next request is
        // treated as failed.
        TestServer.answer("self/item/rank", "{\"code\":500,\"msg\":\"服务器忙\"}");
        // The 90-day radio is checked as soon as it is tapped. When its request with dataRange=3
        // fails, the 7-day radio is checked again and the earlier rows stay.
        page.findViewById(R.id.day90Radio).performClick();
        assertTrue(((RadioButton) page.findViewById(R.id.day90Radio)).isChecked());
        TestServer.waitFor(() -> lastBody("self/item/rank").startsWith("dataRange=3&"));
        TestServer.waitFor(() -> ((RadioButton) page.findViewById(R.id.day7Radio)).isChecked());
        Screens.waitForText(page, "跳刀");
    }

    @Test
    public void itemDetailShowsTheItemAndTheHeroesUsingIt() throws Exception {
        TestServer.answer("self/item/batchGetItem", TestServer.ok("[{\"id\":\"40\",\"name\":\"跳刀\",\"alias\":\"Blink\"}]"));
        // The use rate 0.1234 is expected with two decimals, "12.34%", and the win rate 0.55 with
        // one, "55.0%".
        TestServer.answer("self/item/usedAnalyse/40", TestServer.ok("{\"list\":[{\"id\":\"5\",\"name\":\"斧王\","
                + "\"useRate\":0.1234,\"winRate\":0.55}]}"));
        ItemRankModel item = new ItemRankModel();
        item.id = "40";
        ItemDetailHomeActivity activity = Screens.start(ItemDetailHomeActivity.class,
                new Intent().putExtra("equip", Parcels.wrap(item)));
        // The header shows both the name and the alias from batchGetItem.
        Screens.waitForText(activity.findViewById(R.id.header), "跳刀", "Blink");

        View page = Screens.fragment(activity, ItemStaticsFragment.class).getView();
        Screens.waitForText(page, "斧王", "12.34%", "55.0%");
        // The heroes are ordered by useRate, where the ranking was ordered by games.
        assertEquals("dataRange=1&orderKey=useRate&orderType=1&page=1&size=300", lastBody("self/item/usedAnalyse/40"));

        Screens.row((RecyclerView) page.findViewById(R.id.recycler), 0).performClick();
        Intent hero = Screens.nextStarted(activity);
        assertEquals(HeroDetailActivity.class.getName(), hero.getComponent().getClassName());
        // Tapping a hero row opens that hero's detail page with id 5.
        assertEquals("5", ((HeroModel) Parcels.unwrap(hero.getParcelableExtra("hero"))).id);
    }
}
