/*
 * Renders a census attachment as a three-row team comparison card for money, experience and KDA.
 * bindContentView reads the attachment and, for each row, picks an icon, a side label, colours and
 * a status text from which side is ahead, fills in both values and sets a progress bar to the
 * radiant share. The KDA row is filled only when both comma-separated strings have at least three
 * parts. setTimeTextView builds the header from the message time and the interval.
 */
package com.tortatix.esports.live.session.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.tortatix.esports.R;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.live.session.extension.CensusCustomAttachment;

public class MsgViewHolderCustomCensus extends MsgViewHolderBase {

    /**
     * Copied from the attachment in both bindContentView and setTimeTextView; each reads it
     * afresh, so neither depends on the other having run.
     */
    protected String interval;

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
    /**
     * Containers for each side's three KDA numbers, dimmed to show which side is behind.
     */
    protected LinearLayout layout_kda_left;
    protected LinearLayout layout_kda_right;
    protected TextView text_k_left;
    protected TextView text_d_left;
    protected TextView text_a_left;
    protected TextView text_k_right;
    protected TextView text_d_right;
    protected TextView text_a_right;

    @Override
    protected int getContentResId() {
        return R.layout.custom_message_item_census;
    }

    @Override
    protected void inflateContentView() {
        // Each id must exist in custom_message_item_census; otherwise findViewById returns null
        // and the later binding calls fail on that field.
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

    @Override
    protected void bindContentView() {
        // The cast assumes this holder is bound only to messages whose attachment is a
        // CensusCustomAttachment.
        CensusCustomAttachment attachment = (CensusCustomAttachment) message.getAttachment();

        int radiantMoney = attachment.radiantMoney;
        int direMoney = attachment.direMoney;
        int radiantXP = attachment.radiantXP;
        int direXP = attachment.direXP;
        String radiantKDA = attachment.radiantKDA;
        String direKDA = attachment.direKDA;
        interval = attachment.interval;

        // The same three-way choice is used in every row. Equal values give the balance icon, a
        // white both-side label and white status text. Otherwise the larger side's icon and label
        // colour are used (radiant blue, dire red), with a dimmed status colour.
        image_money.setImageResource(radiantMoney==direMoney ? R.drawable.icon_balance : radiantMoney>direMoney ? R.drawable.icon_radiant : R.drawable.icon_dire);
        text_name_money.setText(radiantMoney==direMoney ? context.getString(R.string.both_side) : radiantMoney>direMoney ? context.getString(R.string.radiant_side) : context.getString(R.string.dire_side));
        text_name_money.setTextColor(radiantMoney==direMoney ? context.getResources().getColor(R.color.white) : radiantMoney>direMoney ? context.getResources().getColor(R.color.blue_10afcc) : context.getResources().getColor(R.color.red_ff2e2f));
        // The status text only tells a level score from a lead; which side leads is shown by
        // text_name_money.
        text_state_money.setText(radiantMoney==direMoney ? "整体经济持平" : "整体经济暂时领先");
        text_state_money.setTextColor(radiantMoney==direMoney ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.white_30));

        // Radiant share as a percentage, truncated toward zero: radiant 30000 and dire 10000 give
        // 75.0 and a progress of 75. If both are 0, the division is 0.0/0.0 = NaN, and (int)NaN
        // becomes 0.
        double rateMoney = ((double)radiantMoney/(double)(radiantMoney+direMoney))*100d;
        int progressMoney = (int)rateMoney;
        text_radiantMoney.setText(PwrdUtil.numToK(radiantMoney));
        text_direMoney.setText(PwrdUtil.numToK(direMoney));
        progress_money.setProgress(progressMoney);

        image_xp.setImageResource(radiantXP==direXP ? R.drawable.icon_balance : radiantXP>direXP ? R.drawable.icon_radiant : R.drawable.icon_dire);
        text_name_xp.setText(radiantXP==direXP ? context.getString(R.string.both_side) : radiantXP>direXP ? context.getString(R.string.radiant_side) : context.getString(R.string.dire_side));
        text_name_xp.setTextColor(radiantXP==direXP ? context.getResources().getColor(R.color.white) : radiantXP>direXP ? context.getResources().getColor(R.color.blue_10afcc) : context.getResources().getColor(R.color.red_ff2e2f));
        text_state_xp.setText(radiantXP==direXP ? "整体经验持平" : "整体经验暂时领先");
        text_state_xp.setTextColor(radiantXP==direXP ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.white_30));
        // Same percentage rule as for money: radiant 9000 and dire 3000 give 75, and both at 0
        // gives 0.
        double rateXP= ((double)radiantXP/(double)(radiantXP+direXP))*100d;
        int progressXP = (int)rateXP;
        text_radiantXp.setText(PwrdUtil.numToK(radiantXP));
        text_direXp.setText(PwrdUtil.numToK(direXP));
        progress_xp.setProgress(progressXP);

        // Each KDA string is split on commas; for example, "12,3,20" gives ["12","3","20"]. Index
        // 0 drives the comparison, and indexes 0 to 2 fill the labels.
        String[] radians = radiantKDA.split(",");
        String[] dires = direKDA.split(",");
        // Both sides need at least three parts; with fewer, every KDA widget keeps whatever it
        // showed before. Parts beyond the third are ignored.
        if(radians!=null&&dires!=null&&radians.length>2&&dires.length>2){
            // Only the first part decides who is ahead. Double.valueOf throws
            // NumberFormatException on a non-numeric first part, such as the empty string that
            // ",3,20" yields.
            double radiantKill =  Double.valueOf(radians[0]);
            double direKill = Double.valueOf(dires[0]);
            image_kda.setImageResource(radiantKill==direKill ? R.drawable.icon_balance : radiantKill>direKill ? R.drawable.icon_radiant : R.drawable.icon_dire);
            text_name_kda.setText(radiantKill==direKill ? context.getString(R.string.both_side) : radiantKill>direKill ? context.getString(R.string.radiant_side) : context.getString(R.string.dire_side));
            text_name_kda.setTextColor(radiantKill==direKill ? context.getResources().getColor(R.color.white) : radiantKill>direKill ? context.getResources().getColor(R.color.blue_10afcc) : context.getResources().getColor(R.color.red_ff2e2f));
            text_state_kda.setText(radiantKill==direKill ? "人头持平" : "人头数暂时领先");
            text_state_kda.setTextColor(radiantKill==direKill ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.white_30));
            // The leading side stays fully opaque and the trailing side drops to half. On a tie
            // both are set back to 1, so a value left by an earlier call does not linger.
            if(radiantKill>direKill) {
                layout_kda_left.setAlpha(1);
                layout_kda_right.setAlpha(0.5f);
            }else if(radiantKill<direKill){
                layout_kda_left.setAlpha(0.5f);
                layout_kda_right.setAlpha(1);
            }else {
                layout_kda_left.setAlpha(1);
                layout_kda_right.setAlpha(1);
            }
            // Left shows radiant and right shows dire, each in the order of the split parts;
            // formatNum3 receives the raw string parts.
            text_k_left.setText(PwrdUtil.formatNum3(radians[0]));
            text_d_left.setText(PwrdUtil.formatNum3(radians[1]));
            text_a_left.setText(PwrdUtil.formatNum3(radians[2]));
            text_k_right.setText(PwrdUtil.formatNum3(dires[0]));
            text_d_right.setText(PwrdUtil.formatNum3(dires[1]));
            text_a_right.setText(PwrdUtil.formatNum3(dires[2]));
        }

    }

    /**
     * Tapping a census card does nothing.
     */
    @Override
    protected void onItemClick() {

    }

    @Override
    public void setNameTextView() {
        // The sender name is hidden, though its text is still set to the sender account.
        nameTextView.setVisibility(View.GONE);
        nameTextView.setText(message.getFromAccount());
    }

    @Override
    public void setTimeTextView() {
        timeTextView.setVisibility(View.VISIBLE);
        String text = TimeUtil.getTimeShowString(message.getTime(), false);
        // Read here: the time line is set before bindContentView. Interval "20" gives the time,
        // two spaces, then "20分钟团队数据对比".
        interval = ((CensusCustomAttachment) message.getAttachment()).interval;
        // A null interval would print "null" before the suffix, because string concatenation
        // renders null that way.
        timeTextView.setText(text+"  "+interval+"分钟团队数据对比");
    }

    @Override
    public void setHeadImageView() {
        // Always uses the left avatar, loading the sender's avatar with the system drawable as the
        // default.
        avatarLeft.setVisibility(View.VISIBLE);
        avatarRight.setVisibility(View.GONE);
        avatarLeft.loadBuddyAvatarWithDefault(message.getFromAccount(), R.drawable.uikit_live_system);
    }
}
