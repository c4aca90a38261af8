/*
 * Shows an image with a caption above or below it. bindContentView reads url, text, pos, width and
 * height from message.content and keeps url in the path field. It then passes the parsed size to
 * loadThumbnailImage, which limits the layout size and starts the image load. The click listener
 * installed in inflateContentView hands path to PwrdUtil.startImageActivity when clicked, so it
 * uses the url from the latest bind.
 */
package com.tortatix.esports.live.chatroom.history;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.utils.PwrdUtil;

import java.util.Map;

public class HistoryViewHolderPicAndText extends HistoryViewHolderBase {

    protected ImageView imageView;
    protected TextView textTop;
    protected TextView textBottom;
    /**
     * Serves as the default size when width or height is unusable, and as the cap on the shorter
     * side in loadThumbnailImage.
     */
    private int maxSize = 600;
    private Context mContext;
    /**
     * Written on each bind and read by the click listener only at click time.
     */
    String path;

    public HistoryViewHolderPicAndText(View itemView, Context context) {
        super(itemView);
        mContext = context;
    }

    @Override
    protected int getContentResId() {
        return R.layout.custom_message_item_pic_text;
    }

    @Override
    protected void onItemClick() {

    }

    @Override
    protected void inflateContentView() {
        imageView = (ImageView) findViewById(R.id.message_image);
        textTop = (TextView) findViewById(R.id.text_top);
        textBottom = (TextView) findViewById(R.id.text_bottom);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PwrdUtil.startImageActivity(mContext, path);
            }
        });
    }

    @Override
    protected void bindContentView() {
        Map<String, Object> map = message.content;
        String json = map.toString();
        path = (String)map.get("url");
        String text = (String)map.get("text");
        String pos = (String)map.get("pos");
        String sw= (String)map.get("width");
        String sh = (String)map.get("height");
        // Only non-empty, all-digit strings are parsed, so a missing or malformed value falls back
        // to maxSize instead of throwing.
        int width = maxSize;
        int height = maxSize;
        if (!TextUtils.isEmpty(sw) && TextUtils.isDigitsOnly(sw)) {
            width = Integer.valueOf(sw);
        }
        if (!TextUtils.isEmpty(sh) && TextUtils.isDigitsOnly(sh)) {
            height = Integer.valueOf(sh);
        }

        // For an empty or missing url, null is passed, and loadThumbnailImage then changes neither
        // the view's size nor its image.
        if (!TextUtils.isEmpty(path)) {
            loadThumbnailImage(path, width, height);
        } else {
            loadThumbnailImage(null, width, height);
        }
        // pos must be present. "0" shows the caption in the top text and hides the bottom one, and
        // any other value does the reverse.
        if (pos.equals("0")) {
            textTop.setText(text);
            textTop.setVisibility(View.VISIBLE);
            textBottom.setVisibility(View.GONE);
        } else {
            textBottom.setText(text);
            textTop.setVisibility(View.GONE);
            textBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When the shorter side exceeds maxSize, it becomes maxSize and the other side keeps the ratio
     * with integer division: 1200x800 becomes 900x600, and 800x1600 becomes 600x1200. Otherwise
     * the given size is used as is, so 400x1000 stays 400x1000. Each branch divides only by a side
     * already above maxSize, so no division is by zero.
     */
    private void loadThumbnailImage(String path, int width, int height) {
        if (path != null) {
            // The cast requires the image view's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            if(width > height && height > maxSize){
                params.width = maxSize * width / height;
                params.height = maxSize;
            }else if(width <= height && width > maxSize){
                params.width = maxSize;
                params.height = maxSize * height / width;
            }else{
                params.width = width;
                params.height = height;
            }
            imageView.setLayoutParams(params);
            ImageLoader.getInstance(mContext).loadImageToView(mContext, path, imageView);
        }
    }

    /**
     * Shows the left avatar from avatar_url with uikit_live_zhibo as the drawable argument, and
     * hides the right one.
     */
    @Override
    public void setHeadImageView() {
        avatarLeft.setVisibility(View.VISIBLE);
        avatarRight.setVisibility(View.GONE);
        ImageLoader.getInstance(mContext).loadCircleImageToView(mContext, message.avatar_url, avatarLeft,
                R.drawable.uikit_live_zhibo);
    }
}
