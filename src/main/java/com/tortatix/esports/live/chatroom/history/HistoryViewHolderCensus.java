/*
 * Renders a team comparison message between a radiant and a dire side. bindContentView reads gold,
 * experience and comma-separated kill/death/assist totals from the content map. For each metric it
 * picks an icon, side label, colour and status text from which side leads, sets the number labels
 * and fills a progress bar with radiant's share. setTimeTextView is overridden to always show the
 * time plus the interval from the content map, and the avatar is always shown on the left. The
 * interval field is shared between those two methods.
 */
package com.tortatix.esports.live.chatroom.history;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.utils.PwrdUtil;

public class HistoryViewHolderCensus extends HistoryViewHolderBase {
    protected ImageView image_money;
    protected TextView text_name_money;
    protected TextView text_state_money;
    protected TextView text_radiantMoney;
    protected TextView text_direMoney;
    protected ProgressBar progress_money;
    protected ImageView image_xp;
    protected TextView text_name_xp;
    protected TextView text_state_xp;
    protected TextView text_radiantXp;
    protected TextView text_direXp;
    protected ProgressBar progress_xp;
    protected ImageView image_kda;
    protected TextView text_name_kda;
    protected TextView text_state_kda;
    protected LinearLayout layout_kda_left;
    protected TextView text_k_left;
    protected TextView text_d_left;
    protected TextView text_a_left;
    protected LinearLayout layout_kda_right;
    protected TextView text_k_right;
    protected TextView text_d_right;
    protected TextView text_a_right;

    /**
     * Assigned after super returns, so it is still null while the base constructor runs
     * inflateContentView.
     */
    private Context context;

    public HistoryViewHolderCensus(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    @Override
    protected int getContentResId() {
        return R.layout.custom_message_item_census;
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
    }

    @Override
    protected void inflateContentView() {
        image_money = (ImageView) findViewById(R.id.image_money);
        text_name_money = (TextView) findViewById(R.id.text_name_money);
        text_state_money = (TextView) findViewById(R.id.text_state_money);
        text_radiantMoney = (TextView) findViewById(R.id.text_radiantMoney);
        text_direMoney = (TextView) findViewById(R.id.text_direMoney);
        progress_money = (ProgressBar) findViewById(R.id.progress_money);
        image_xp = (ImageView) findViewById(R.id.image_xp);
        text_name_xp = (TextView) findViewById(R.id.text_name_xp);
        text_state_xp = (TextView) findViewById(R.id.text_state_xp);
        text_radiantXp = (TextView) findViewById(R.id.text_radiantXp);
        text_direXp = (TextView) findViewById(R.id.text_direXp);
        progress_xp = (ProgressBar) findViewById(R.id.progress_xp);
        image_kda = (ImageView) findViewById(R.id.image_kda);
        text_name_kda = (TextView) findViewById(R.id.text_name_kda);
        text_state_kda = (TextView) findViewById(R.id.text_state_kda);
        layout_kda_left = (LinearLayout) findViewById(R.id.layout_kda_left);
        layout_kda_right = (LinearLayout) findViewById(R.id.layout_kda_right);
        text_k_left = (TextView) findViewById(R.id.text_k_left);
        text_d_left = (TextView) findViewById(R.id.text_d_left);
        text_a_left = (TextView) findViewById(R.id.text_a_left);
        text_k_right = (TextView) findViewById(R.id.text_k_right);
        text_d_right = (TextView) findViewById(R.id.text_d_right);
        text_a_right = (TextView) findViewById(R.id.text_a_right);
    }

    /**
     * Set from the content map in both setTimeTextView and bindContentView, so it holds the
     * current message's value once bound.
     */
    protected String interval;

    @Override
    protected void bindContentView() {
        message.content.toString();
        String rad = (String) message.content.get("radiantMoney");
        // Each numeric value must be stored as a String that Double.valueOf can parse. A missing
        // key yields null and throws, and a value stored as a non-String fails the cast.
        double radiantMoney = Double.valueOf(rad);
        String _dir = (String) message.content.get("direMoney");
        double direMoney = Double.valueOf(_dir);
        String _rad = (String) message.content.get("radiantXP");
        double radiantXP = Double.valueOf(_rad);
        String _dir2 = (String) message.content.get("direXP");
        double direXP = Double.valueOf(_dir2);
        String radiantKDA = (String) message.content.get("radiantKDA");
        String direKDA = (String) message.content.get("direKDA");
        interval = (String) message.content.get("interval");

        // The three-way choice repeated for each metric: equal values give the balance icon, the
        // both_side label and white text; a radiant lead gives the radiant icon and blue;
        // otherwise the dire icon and red. The status text is white when tied and white_30 when
        // one side leads.
        image_money.setImageResource(radiantMoney == direMoney ? R.drawable.icon_balance : (radiantMoney > direMoney ? R.drawable.icon_radiant : R.drawable.icon_dire));
        text_name_money.setText(radiantMoney == direMoney ? context.getString(R.string.both_side) : (radiantMoney > direMoney ? context.getString(R.string.radiant_side) : context.getString(R.string.dire_side)));
        text_name_money.setTextColor(radiantMoney == direMoney ? context.getResources().getColor(R.color.white) : (radiantMoney > direMoney ? context.getResources().getColor(R.color.blue_10afcc) : context.getResources().getColor(R.color.red_ff2e2f)));
        text_state_money.setText(radiantMoney == direMoney ? "整体经济持平" : "整体经济暂时领先");
        text_state_money.setTextColor(radiantMoney == direMoney ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.white_30));
        // Radiant's share as a truncated percentage: with radiant 12000 and dire 8000 this is
        // 12000 / 20000 * 100 = 60, so the bar shows 60. If both are 0 the division gives NaN,
        // which the int cast turns into 0.
        double progress = (double) radiantMoney / (double) (radiantMoney + direMoney) * 100;
        int pro = (int) progress;
        text_radiantMoney.setText(PwrdUtil.numToK(radiantMoney));
        text_direMoney.setText(PwrdUtil.numToK(direMoney));
        progress_money.setProgress(pro);

        image_xp.setImageResource(radiantXP == direXP ? R.drawable.icon_balance : (radiantXP > direXP ? R.drawable.icon_radiant : R.drawable.icon_dire));
        text_name_xp.setText(radiantXP == direXP ? context.getString(R.string.both_side) : (radiantXP > direXP ? context.getString(R.string.radiant_side) : context.getString(R.string.dire_side)));
        text_name_xp.setTextColor(radiantXP == direXP ? context.getResources().getColor(R.color.white) : (radiantXP > direXP ? context.getResources().getColor(R.color.blue_10afcc) : context.getResources().getColor(R.color.red_ff2e2f)));
        text_state_xp.setText(radiantXP == direXP ? "整体经验持平" : "整体经验暂时领先");
        text_state_xp.setTextColor(radiantXP == direXP ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.white_30));
        double rate_xp = (double) radiantXP / (double) (radiantXP + direXP) * 100;
        int pro_xp = (int) rate_xp;
        text_radiantXp.setText(PwrdUtil.numToK(radiantXP));
        text_direXp.setText(PwrdUtil.numToK(direXP));
        progress_xp.setProgress(pro_xp);

        // Each KDA string is read as kills,deaths,assists, for example "25,10,40"; a null string
        // throws here.
        String[] _radiantKDA = radiantKDA.split(",");
        String[] _direKDA = direKDA.split(",");

        if (_radiantKDA == null || _direKDA == null) {
            return;
        }
        // With fewer than three parts on either side the KDA views are left untouched, so a
        // recycled holder keeps the previous message's values there.
        if (_radiantKDA.length > 2 && _direKDA.length > 2) {
            // Only kills decide the leader; deaths and assists are displayed but not compared.
            double radiantKill = Double.valueOf(_radiantKDA[0]);
            double direKill = Double.valueOf(_direKDA[0]);
            image_kda.setImageResource(radiantKill == direKill ? R.drawable.icon_balance : (radiantKill > direKill ? R.drawable.icon_radiant : R.drawable.icon_dire));
            text_name_kda.setText(radiantKill == direKill ? context.getString(R.string.both_side) : (radiantKill > direKill ? context.getString(R.string.radiant_side) : context.getString(R.string.dire_side)));
            text_name_kda.setTextColor(radiantKill == direKill ? context.getResources().getColor(R.color.white) : (radiantKill > direKill ? context.getResources().getColor(R.color.blue_10afcc) : context.getResources().getColor(R.color.red_ff2e2f)));
            text_state_kda.setText(radiantKill == direKill ? "人头持平" : "人头数暂时领先");
            text_state_kda.setTextColor(radiantKill == direKill ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.white_30));
            // The leading side's KDA row stays opaque and the trailing one drops to half alpha:
            // for "25,10,40" against "20,12,30", left is 1 and right is 0.5. A tie keeps both at
            // 1.
            if (radiantKill > direKill) {
                layout_kda_left.setAlpha(1);
                layout_kda_right.setAlpha((float) 0.5);
            } else if (radiantKill < direKill) {
                layout_kda_left.setAlpha((float) 0.5);
                layout_kda_right.setAlpha(1);
            } else {
                layout_kda_left.setAlpha(1);
                layout_kda_right.setAlpha(1);
            }
            text_k_left.setText(PwrdUtil.formatNum3(_radiantKDA[0]));
            text_d_left.setText(PwrdUtil.formatNum3(_radiantKDA[1]));
            text_a_left.setText(PwrdUtil.formatNum3(_radiantKDA[2]));
            text_k_right.setText(PwrdUtil.formatNum3(_direKDA[0]));
            text_d_right.setText(PwrdUtil.formatNum3(_direKDA[1]));
            text_a_right.setText(PwrdUtil.formatNum3(_direKDA[2]));
        }
    }

    @Override
    public void setTimeTextView() {
        // Unlike the base version, the time line is always visible, with no gap check against
        // lastShowTime.
        timeTextView.setVisibility(View.VISIBLE);
        String showText = TimeUtil.getTimeShowString(message.time_stamp * 1000l, false);
        // Read here: the time line is set before bindContentView.
        interval = (String) message.content.get("interval");
        // For interval "10" this produces the formatted time, two spaces, then "10分钟团队数据对比"; a
        // missing interval key is concatenated as "null".
        timeTextView.setText(showText + "  " + interval + "分钟团队数据对比");
    }

    @Override
    public void setHeadImageView() {
        // Always uses the left avatar, whatever isReceivedMessage or isMiddleItem return, and
        // loads avatar_url as a circle with uikit_live_system passed as the drawable argument.
        avatarLeft.setVisibility(View.VISIBLE);
        avatarRight.setVisibility(View.GONE);
        ImageLoader.getInstance(context).loadCircleImageToView(context, message.avatar_url, avatarLeft, R.drawable.uikit_live_system);
    }
}
