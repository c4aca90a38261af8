/*
 * Renders a player action event in the history list. On every bind, bindContentView sets the
 * player name, action text, avatar and side colours from message.content. action_type then chooses
 * which of the detail text, detail image block and flag are shown, and what they hold. The view
 * fields used here are assigned in inflateContentView, which must have run first.
 */
package com.tortatix.esports.live.chatroom.history;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;

import java.util.Map;

public class HistoryViewHolderPlayerAction extends HistoryViewHolderBase {
    protected LinearLayout layout_root;
    protected RelativeLayout layout_detail;
    protected ImageView image_side;
    protected ImageView image_player;
    protected ImageView image_detail;
    protected TextView text_name;
    protected TextView text_action;
    protected TextView text_detail;
    protected TextView text_flag;
    private Context mContext;

    public HistoryViewHolderPlayerAction(View itemView, Context context) {
        super(itemView);
        mContext = context;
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
        layout_detail = (RelativeLayout) findViewById(R.id.layout_detail);
        layout_root = (LinearLayout) findViewById(R.id.layout_root);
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
        // Every value is cast to String. player_side and action_type must be non-null, since
        // equals is called on them.
        Map<String, Object> map = message.content;
        String json = map.toString();
        //player_side：2：蓝色，1：红色
        String player_side = (String)map.get("player_side");
        String action_type = (String)map.get("action_type");
        String player_name = (String)map.get("player_name");
        String action = (String)map.get("action");
        // action_desc may hold two parts separated by "##"
        String detail = (String)map.get("action_desc");
        String avatar = (String)map.get("player_avatar");
        String action_image = (String)map.get("action_image");

        text_name.setText(player_name);
        text_action.setText(action);
        // These defaults are reapplied on every bind, before the type branches. Only type "4"
        // shows the flag again, and only type "5" recolours the action text, so those changes
        // never carry over to a later message.
        text_action.setTextColor(mContext.getResources().getColor(R.color.white_30));
        text_flag.setVisibility(View.GONE);
        ImageLoader.getInstance(mContext).loadAvatar(mContext, avatar, image_player);

        // "1" selects the red tint and background, and any other side value selects blue.
        if (player_side.equals("1")) {
            image_side.setColorFilter(mContext.getResources().getColor(R.color.red_ff2e2f));
            layout_root.setBackgroundResource(R.drawable.background_live_red);
        } else {
            image_side.setColorFilter(mContext.getResources().getColor(R.color.blue_10afcc));
            layout_root.setBackgroundResource(R.drawable.background_live_blue);
        }

        // Type "1" shows both the detail text and the detail image block.
        if (action_type.equals("1")) {
            text_detail.setVisibility(View.VISIBLE);
            text_detail.setText(detail);
            layout_detail.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(mContext).loadImageToView(mContext, action_image, image_detail);
        } else if (action_type.equals("2")) {
            layout_detail.setVisibility(View.GONE);
            // Type "2" needs action_desc in the form "old##new", or reading details[1] throws
            // ArrayIndexOutOfBoundsException. The built text is "Lv.<old> -> Lv.<new>", and the
            // span offsets follow its fixed parts: "Lv." adds 3 characters and " -> " adds 4 more.
            String[] details = detail.split("##");
            String levelUp = "Lv." + details[0] + " -> Lv." + details[1];
            SpannableStringBuilder builder = new SpannableStringBuilder(levelUp);
            ForegroundColorSpan span1 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.white));
            ForegroundColorSpan span2 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.white_30));
            ForegroundColorSpan span3 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.green_00ff02));
            // With old "5" and new "6", the text "Lv.5 -> Lv.6" is 12 characters long. White
            // covers 0..4 ("Lv.5"), white_30 covers 4..8 (" -> ") and green covers 8..12 ("Lv.6").
            builder.setSpan(span1, 0, details[0].length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(span2, details[0].length() + 3, details[0].length() + 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(span3, details[0].length() + 7, levelUp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text_detail.setVisibility(View.VISIBLE);
            text_detail.setText(builder);
        } else if (action_type.equals("4")) {
            text_detail.setVisibility(View.VISIBLE);
            text_flag.setVisibility(View.VISIBLE);
            text_detail.setText(detail.split("##")[0]);
            text_flag.setText(detail.split("##")[1]);
            layout_detail.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(mContext).loadImageToView(mContext, action_image, image_detail);
        } else if (action_type.equals("3")) {
            layout_detail.setVisibility(View.VISIBLE);
            text_detail.setVisibility(View.GONE);
            ImageLoader.getInstance(mContext).loadImageToView(mContext, action_image, image_detail);
        } else if (action_type.equals("5")) {
            layout_detail.setVisibility(View.GONE);
            text_detail.setVisibility(View.GONE);
            text_action.setTextColor(mContext.getResources().getColor(R.color.green_00ff02));
        }
    }

    /**
     * Shows the left avatar from avatar_url with uikit_live_system as the drawable argument, and
     * hides the right one.
     */
    @Override
    public void setHeadImageView() {
        avatarLeft.setVisibility(View.VISIBLE);
        avatarRight.setVisibility(View.GONE);
        ImageLoader.getInstance(mContext).loadCircleImageToView(mContext, message.avatar_url, avatarLeft,
                R.drawable.uikit_live_system);
    }
}
