/*
 * Renders a KDA attachment as a player card: a side-coloured background and icon tint, the
 * player's avatar and name, a title and a description. bindContentView reads every value from the
 * attachment and picks colours from player_side and kda_type. The sender name is hidden, and the
 * sender avatar shows on the left.
 */
package com.tortatix.esports.live.session.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.live.session.extension.KDACustomAttachment;

public class MsgViewHolderCustomKDA extends MsgViewHolderBase {

    protected LinearLayout layout_root;
    protected ImageView image_side;
    protected ImageView image_player;
    protected TextView text_name;
    protected TextView text_kda;
    protected TextView text_detail;

    @Override
    protected int getContentResId() {
        return R.layout.custom_message_item_kda;
    }

    @Override
    protected void inflateContentView() {
        layout_root = (LinearLayout) findViewById(R.id.layout_root);
        image_side = (ImageView) findViewById(R.id.image_side);
        image_player = (ImageView) findViewById(R.id.image_player);
        text_name = (TextView) findViewById(R.id.text_name);
        text_kda = (TextView) findViewById(R.id.text_kda);
        text_detail = (TextView) findViewById(R.id.text_detail);
    }

    @Override
    protected void bindContentView() {
        // Assumes the message carries a KDACustomAttachment; any other attachment type fails the
        // cast.
        KDACustomAttachment attachment = (KDACustomAttachment) message.getAttachment();
        int player_side = attachment.player_side;
        String avatar = attachment.player_avatar;
        String name = attachment.player_name;
        int type = attachment.kda_type;
        String title = attachment.kda_title;
        String desc = attachment.kda_desc;

        // Side 1 gets the red tint and red background; every other value, 0 included, falls
        // through to blue.
        if(player_side==1){
            image_side.setColorFilter(context.getResources().getColor(R.color.red_ff2e2f));
            layout_root.setBackgroundResource(R.drawable.background_live_red);
        }else {
            image_side.setColorFilter(context.getResources().getColor(R.color.blue_10afcc));
            layout_root.setBackgroundResource(R.drawable.background_live_blue);
        }
        ImageLoader.getInstance(context).loadAvatar(context, avatar, image_player);
        text_name.setText(name);
        text_kda.setText(title);
        text_detail.setText(desc);

        // Types 1, 2 and 3 give red, green and yellow title text. Any other type sets no colour,
        // so the title keeps its current colour.
        if(type==1){
            text_kda.setTextColor(context.getResources().getColor(R.color.red_e32d48));
        }else if(type==2){
            text_kda.setTextColor(context.getResources().getColor(R.color.data_green_color));
        }else if(type==3){
            text_kda.setTextColor(context.getResources().getColor(R.color.data_yellow_color));
        }

    }

    /**
     * Tapping a KDA card does nothing.
     */
    @Override
    protected void onItemClick() {

    }

    @Override
    public void setNameTextView() {
        // The name stays hidden even though its text is set.
        nameTextView.setVisibility(View.GONE);
        nameTextView.setText(message.getFromAccount());
    }

    @Override
    public void setHeadImageView() {
        avatarLeft.setVisibility(View.VISIBLE);
        avatarRight.setVisibility(View.GONE);
        avatarLeft.loadBuddyAvatarWithDefault(message.getFromAccount(), R.drawable.uikit_live_system);
    }
}
