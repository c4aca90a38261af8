/*
 * Shows a single picture message. bindContentView reads url, width and height from
 * message.content, keeps url in path, and passes the size to loadThumbnailImage. That method
 * limits the layout size before loading the image. The click listener set in inflateContentView
 * passes the current path to PwrdUtil.startImageActivity.
 */
package com.tortatix.esports.live.chatroom.history;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.utils.PwrdUtil;

import java.util.Map;

public class HistoryViewHolderPicture extends HistoryViewHolderBase {

    protected ImageView imageView;
    /**
     * Cap on the shorter side of the displayed image, in the same units as the layout params.
     */
    private int maxSize = 600;
    private Context mContext;
    /**
     * Read by the click listener when clicked, so it reflects the most recent bind.
     */
    String path;

    public HistoryViewHolderPicture(View itemView, Context context) {
        super(itemView);
        mContext = context;
    }

    @Override
    protected int getContentResId() {
        return R.layout.custom_message_item_picture;
    }

    @Override
    protected void onItemClick() {

    }

    @Override
    protected void inflateContentView() {
        imageView = (ImageView) findViewById(R.id.message_image);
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
        String sw= (String)map.get("width");
        String sh = (String)map.get("height");
        // A missing width or height falls back to WRAP_CONTENT. A present value must be a digit
        // string, since a non-numeric value throws NumberFormatException.
        int width = TextUtils.isEmpty(sw) ? RelativeLayout.LayoutParams.WRAP_CONTENT : Integer.valueOf(sw);
        int height = TextUtils.isEmpty(sh) ? RelativeLayout.LayoutParams.WRAP_CONTENT : Integer.valueOf(sh);

        // With no url, nothing is resized or loaded for this bind.
        if (!TextUtils.isEmpty(path)) {
            loadThumbnailImage(path, width,height);
        } else {
            loadThumbnailImage(null, width,height);
        }
    }

    /**
     * The shorter side is capped at maxSize, keeping the ratio: 1000x700 becomes 857x600, since
     * 600*1000/700 truncates to 857. When both sides are WRAP_CONTENT (-2), neither cap branch
     * matches, and both params become wrap content. The parent of imageView must be a
     * RelativeLayout for the cast.
     */
    private void loadThumbnailImage(String path,int width,int height) {
        if (path != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            if(width > height && height > maxSize){
                params.width = (int) (maxSize*width/height);
                params.height = maxSize;
            }else if(width <= height && width > maxSize){
                params.width = maxSize;
                params.height = (int) (maxSize * height/width);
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
     * hides the right avatar.
     */
    @Override
    public void setHeadImageView() {
        avatarLeft.setVisibility(View.VISIBLE);
        avatarRight.setVisibility(View.GONE);
        ImageLoader.getInstance(mContext).loadCircleImageToView(mContext, message.avatar_url, avatarLeft,
                R.drawable.uikit_live_zhibo);
    }
}
