/*
 * Renders a chat message whose custom attachment carries an image URL and its pixel size as a
 * tappable picture, with a visible time and a fixed left avatar. bindContentView stores the URL in
 * the shared path field, then sizes the ImageView from the attachment's width and height and
 * passes the URL to ImageLoader. The click listener is attached once in inflateContentView and
 * reads path only when tapped, so it opens the image of whichever message was bound last. The
 * sender name is set but kept hidden.
 */
package com.tortatix.esports.live.session.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.nim.uikit.common.util.media.BitmapDecoder;
import com.netease.nim.uikit.common.util.media.ImageUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.live.session.extension.PicCustomAttachment;

import java.io.File;

public class MsgViewHolderCustomPic extends MsgViewHolderBase {

    protected ImageView imageView;
    /**
     * Pixel cap that loadThumbnailImage applies to the shorter side of the picture.
     */
    private int maxSize=600;
    /**
     * Rewritten on every bind and read by the click listener, so a reused holder opens the current
     * message's image.
     */
    private String path;


    public MsgViewHolderCustomPic() {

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
                // path is looked up at tap time, not when the listener is created.
                PwrdUtil.startImageActivity(context, path);
            }
        });
    }
    @Override
    protected void bindContentView() {
        PicCustomAttachment attachment = (PicCustomAttachment) message.getAttachment();
        path= attachment.getUrl();
        int width= attachment.getWidth();
        int height= attachment.getHeight();
        if(!TextUtils.isEmpty(path)){
            loadThumbnailImage(path, width, height);

        }else{
            // With an empty URL the helper receives null and changes neither the layout nor the
            // image.
            loadThumbnailImage(null, width, height);
        }
    }


    private void loadThumbnailImage(String thumbnailPath, int width, int height){
        if (thumbnailPath != null) {
            RelativeLayout.LayoutParams layoutParamsPic = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
            // Shrinks so the shorter side equals maxSize and keeps the aspect ratio. For example,
            // 1200x800 becomes 900x600, 800x1600 becomes 600x1200, and 500x300 stays as it is.
            // Each divisor here is above maxSize, so it is never zero.
            if(width>height&&height>maxSize){
                layoutParamsPic.width=maxSize*width/height;
                layoutParamsPic.height=maxSize;
            }else if(width<=height&&width>maxSize){
                layoutParamsPic.width=maxSize;
                layoutParamsPic.height=maxSize*height/width;
            }else{
                layoutParamsPic.width=width;
                layoutParamsPic.height=height;
            }
            // The changed params must be set back on the view before loading, or the new size is
            // not applied.
            imageView.setLayoutParams(layoutParamsPic);
            ImageLoader.getInstance(context).loadImageToView(context,thumbnailPath,imageView);
        }
    }
    /**
     * 设置图片大小和位置
     */
    private void setImageSize(String thumbPath) {
        // Prefers bounds decoded from a local file at thumbPath. When that yields null, it falls
        // back to the width and height of a stock image or video attachment, then lets ImageUtil
        // fit them between the two edge limits below.
        int[] bounds = null;

        if (thumbPath != null) {
            bounds = BitmapDecoder.decodeBound(new File(thumbPath));
        }

        if (bounds == null) {
            if (message.getMsgType() == MsgTypeEnum.image) {
                ImageAttachment attachment = (ImageAttachment) message.getAttachment();
                bounds = new int[]{attachment.getWidth(), attachment.getHeight()};
            } else if (message.getMsgType() == MsgTypeEnum.video) {
                VideoAttachment attachment = (VideoAttachment) message.getAttachment();
                bounds = new int[]{attachment.getWidth(), attachment.getHeight()};
            }
        }

        if (bounds != null) {
            ImageUtil.ImageSize imageSize = ImageUtil.getThumbnailDisplaySize(bounds[0], bounds[1], getImageMaxEdge(), getImageMinEdge());
            setLayoutParams(imageSize.width, imageSize.height, imageView);
        }
    }

    public static int getImageMaxEdge() {
        // For a 1080-pixel-wide screen, 0.515625 * 1080 = 556.875, which the cast truncates to
        // 556.
        return (int) (0.515625 * ScreenUtil.screenWidth);
    }

    public static int getImageMinEdge() {
        // For a 1080-pixel-wide screen, 0.2375 * 1080 = 256.5, which truncates to 256.
        return (int) (0.2375 * ScreenUtil.screenWidth);
    }




    @Override
    public void setNameTextView() {
        // The sender account is still written into the hidden view.
        nameTextView.setVisibility(View.GONE);
        //设置昵称
        nameTextView.setText(message.getFromAccount());

    }

    @Override
    public void setTimeTextView() {
        timeTextView.setVisibility(View.VISIBLE);
        String time = TimeUtil.getTimeShowString(message.getTime(), false);
        timeTextView.setText(time);
    }

    @Override
    public void setHeadImageView() {
        // Each message of this type is drawn as incoming, and the left avatar falls back to a
        // fixed drawable.
        avatarLeft.setVisibility(View.VISIBLE);
        avatarRight.setVisibility(View.GONE);
        avatarLeft.loadBuddyAvatarWithDefault(message.getFromAccount(), R.drawable.uikit_live_zhibo);
    }
}
