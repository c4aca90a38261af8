/*
 * Renders a history chat entry for a KDA event. inflateContentView looks up the row's views, and
 * bindContentView fills them from string fields in message.content: the player's avatar, name,
 * title and description. bindContentView also colours the row by player_side and the title by
 * kda_type. The message's own avatar is always shown on the left. bindContentView uses the view
 * fields set by inflateContentView, so those lookups must have run before any bind.
 */
package com.tortatix.esports.live.chatroom.history;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;

import java.util.Map;

public class HistoryViewHolderKDA extends HistoryViewHolderBase {

    protected LinearLayout layout_root;
    protected ImageView image_side;
    protected ImageView image_player;
    protected TextView text_name;
    protected TextView text_kda;
    protected TextView text_detail;
    /**
     * Kept so that every bind can resolve colours and pass a context to ImageLoader.
     */
    private Context context;

    public HistoryViewHolderKDA(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    @Override
    protected int getContentResId() {
        return R.layout.custom_message_item_kda;
    }

    @Override
    protected void onItemClick() {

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
        // Each value is cast straight to String, so every key read here must hold a String or the
        // cast throws ClassCastException; player_side and kda_type must also be present, since
        // equals is called on them.
        Map<String, Object> map = message.content;
        String json = map.toString();
        //2：蓝色，1：红色
        String player_side = (String)map.get("player_side");
        String kda_type = (String)map.get("kda_type");
        String avatar = (String)map.get("player_avatar");
        String name = (String)map.get("player_name");
        String title = (String)map.get("kda_title");
        String desc = (String)map.get("kda_desc");

        // Only "1" selects red, and "2" or any other value falls to blue. Both branches set the
        // tint and the background, so each bind overwrites the colours left by an earlier one.
        if (player_side.equals("1")) {
            image_side.setColorFilter(context.getResources().getColor(R.color.red_ff2e2f));
            layout_root.setBackgroundResource(R.drawable.background_live_red);
        } else {
            image_side.setColorFilter(context.getResources().getColor(R.color.blue_10afcc));
            layout_root.setBackgroundResource(R.drawable.background_live_blue);
        }
        ImageLoader.getInstance(context).loadAvatar(context, avatar, image_player);
        text_name.setText(name);
        text_kda.setText(title);
        text_detail.setText(desc);

        // "1" gives red_e32d48 title text, "2" green, and any other value yellow.
        if (kda_type.equals("1")) {
            text_kda.setTextColor(context.getResources().getColor(R.color.red_e32d48));
        } else if (kda_type.equals("2")) {
            text_kda.setTextColor(context.getResources().getColor(R.color.data_green_color));
        } else {
            text_kda.setTextColor(context.getResources().getColor(R.color.data_yellow_color));
        }
    }

    @Override
    public void setHeadImageView() {
        avatarLeft.setVisibility(View.VISIBLE);
        avatarRight.setVisibility(View.GONE);
        ImageLoader.getInstance(context).loadCircleImageToView(context, message.avatar_url, avatarLeft,
                R.drawable.uikit_live_system);
    }
}
