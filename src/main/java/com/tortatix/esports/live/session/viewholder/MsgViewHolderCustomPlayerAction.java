/*
 * Renders a system-style live event card about a player: name, action text, avatar, team colour,
 * and a detail area that varies with the attachment's action type. bindContentView reads the
 * fields directly from the attachment, resets the action colour, and chooses the side colour and
 * background from player_side. It then switches visibility and content of the detail text, flag
 * and image by action_type, values 1 to 5. Detail strings for types 2 and 4 pack two values
 * separated by "##".
 */
package com.tortatix.esports.live.session.viewholder;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.live.session.extension.PlayerActionCustomAttachment;

public class MsgViewHolderCustomPlayerAction extends MsgViewHolderBase {

    protected LinearLayout layout_root;
    protected RelativeLayout layout_detail;
    protected ImageView image_side;
    protected ImageView image_player;
    protected ImageView image_detail;
    protected TextView text_name;
    protected TextView text_action;
    protected TextView text_detail;
    protected TextView text_flag;

    public MsgViewHolderCustomPlayerAction() {

    }

    @Override
    protected int getContentResId() {
        return R.layout.custom_message_item_player_action;
    }

    @Override
    protected void onItemClick() {

    }

    @Override
    protected void inflateContentView() {
        layout_root = (LinearLayout) findViewById(R.id.layout_root);
        layout_detail = (RelativeLayout) findViewById(R.id.layout_detail);
        image_side = (ImageView) findViewById(R.id.image_side);
        image_player = (ImageView) findViewById(R.id.image_player);
        image_detail = (ImageView) findViewById(R.id.image_detail);
        text_name = (TextView) findViewById(R.id.text_name);
        text_action = (TextView) findViewById(R.id.text_action);
        text_detail = (TextView) findViewById(R.id.text_detail);
        text_flag = (TextView) findViewById(R.id.text_flag);
    }
    @Override
    protected void bindContentView() {
        // Fields are read directly from the attachment rather than through getters.
        PlayerActionCustomAttachment attachment = (PlayerActionCustomAttachment) message.getAttachment();
        String player_name = attachment.player_name;
        String action = attachment.action;
        String detail = attachment.detail;
        String avatar = attachment.player_avatar;
        String action_image = attachment.action_image;
        int player_side = attachment.player_side;
        int action_type = attachment.action_type;
        text_name.setText(player_name);
        text_action.setText(action);
        // Reset on every bind because type 5 turns this text green and the holder is reused.
        text_action.setTextColor(context.getResources().getColor(R.color.white_30));

        ImageLoader.getInstance(context).loadAvatar(context,avatar,image_player);
        // Side 1 gives red tint and background. Every other value, including 0, gives blue.
        if(player_side == 1){
            image_side.setColorFilter(context.getResources().getColor(R.color.red_ff2e2f));
            layout_root.setBackgroundResource(R.drawable.background_live_red);
        }else{
            image_side.setColorFilter(context.getResources().getColor(R.color.blue_10afcc));
            layout_root.setBackgroundResource(R.drawable.background_live_blue);
        }

        // Type 1 shows the detail text alongside the action image, with no flag.
        if(action_type == 1){
            text_flag.setVisibility(View.GONE);
            text_detail.setVisibility(View.VISIBLE);
            text_detail.setText(detail);
            layout_detail.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(context).loadImageToView(context,action_image,image_detail);
        }else if(action_type == 2){
            text_flag.setVisibility(View.GONE);
            layout_detail.setVisibility(View.GONE);
            // Type 2 requires detail in the form "A##B" with both parts present. For example,
            // "5##6" becomes "Lv.5 -> Lv.6".
            String level1 = "Lv."+detail.split("##")[0];
            String level2 = "Lv."+detail.split("##")[1];
            String text = level1 + " -> " + level2;
            SpannableStringBuilder builder=new SpannableStringBuilder(text);
            ForegroundColorSpan forenSpan1 = new ForegroundColorSpan(context.getResources().getColor(R.color.white));
            ForegroundColorSpan forenSpan2 = new ForegroundColorSpan(context.getResources().getColor(R.color.white_30));
            ForegroundColorSpan forenSpan3 = new ForegroundColorSpan(context.getResources().getColor(R.color.green_00ff02));
            // Offsets rely on "Lv." being 3 characters and " -> " being 4. For "5##6" the spans
            // are 0–4 white, 4–8 white_30 and 8–12 green.
            builder.setSpan(forenSpan1, 0, detail.split("##")[0].length()+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(forenSpan2, detail.split("##")[0].length()+3, detail.split("##")[0].length()+7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(forenSpan3, detail.split("##")[0].length()+7, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text_detail.setVisibility(View.VISIBLE);
            text_detail.setText(builder);
        }else if(action_type ==3){
            text_flag.setVisibility(View.GONE);
            layout_detail.setVisibility(View.VISIBLE);
            text_detail.setVisibility(View.GONE);
            ImageLoader.getInstance(context).loadImageToView(context,action_image,image_detail);
        }else if(action_type ==4){
            text_detail.setVisibility(View.VISIBLE);
            text_flag.setVisibility(View.VISIBLE);
            text_detail.setText(detail.split("##")[0]);
            text_flag.setText(detail.split("##")[1]);
            layout_detail.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(context).loadImageToView(context,action_image,image_detail);
        }else if(action_type ==5){
            text_flag.setVisibility(View.GONE);
            layout_detail.setVisibility(View.GONE);
            text_detail.setVisibility(View.GONE);
            text_action.setTextColor(context.getResources().getColor(R.color.green_00ff02));
        }
    }


    @Override
    public void setNameTextView() {
        // The system sender's account is set into a name view that stays hidden.
        nameTextView.setVisibility(View.GONE);
        //设置昵称
        nameTextView.setText(message.getFromAccount());

    }

    @Override
    public void setHeadImageView() {
        // Cards are always shown on the left with a system default avatar.
        avatarLeft.setVisibility(View.VISIBLE);
        avatarRight.setVisibility(View.GONE);
        avatarLeft.loadBuddyAvatarWithDefault(message.getFromAccount(),R.drawable.uikit_live_system);
    }
}
