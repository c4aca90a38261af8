/*
 * Renders a custom picture message with one caption placed either above or below the image, plus a
 * visible time and a fixed left avatar. bindContentView copies the attachment's URL into path,
 * sizes and loads the image, then picks the caption view from the attachment's position value. The
 * image click listener is set once and reads path when tapped, so it always follows the latest
 * bind. Picture sizing caps the shorter side at maxSize while keeping the aspect ratio.
 */
package com.tortatix.esports.live.session.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.tortatix.esports.live.session.extension.PicAndTextCustomAttachment;

import java.io.File;

public class MsgViewHolderCustomPicAndText extends MsgViewHolderBase {

    protected ImageView imageView;
    /**
     * Upper bound in pixels for the shorter side of the displayed picture.
     */
    private int maxSize=600;
    /**
     * Shared between bindContentView, which writes it, and the click listener, which reads it on
     * each tap.
     */
    private String path;
    protected TextView textTop;
    protected TextView textBottom;



    public MsgViewHolderCustomPicAndText() {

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
                // Opens whatever URL the holder was last bound to.
                PwrdUtil.startImageActivity(context, path);
            }
        });
    }
    @Override
    protected void bindContentView() {
        PicAndTextCustomAttachment attachment = (PicAndTextCustomAttachment) message.getAttachment();
        path= attachment.getUrl();
        String text=attachment.getText();
        int textPos=attachment.getPos();
        int width= attachment.getWidth();
        int height= attachment.getHeight();
        if(!TextUtils.isEmpty(path)){
            loadThumbnailImage(path, width, height);

        }else{
            // A null path makes loadThumbnailImage do nothing, leaving the ImageView's size and
            // content unchanged.
            loadThumbnailImage(null, width, height);
        }
        // Only the value 1 puts the caption on top. Any other value, including 0 or negative
        // numbers, uses the bottom view.
        if(textPos==1){
            // The view that is not used is set to GONE, so a reused holder never shows both
            // captions.
            textTop.setText(text);
            textTop.setVisibility(View.VISIBLE);
            textBottom.setVisibility(View.GONE);

        }else{
            textBottom.setText(text);
            textTop.setVisibility(View.GONE);;
            textBottom.setVisibility(View.VISIBLE);
        }
    }


    private void loadThumbnailImage(String thumbnailPath, int width, int height){
        if (thumbnailPath != null) {
            RelativeLayout.LayoutParams layoutParamsPic = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
            // A landscape image taller than 600 is scaled to height 600: 1800x900 gives 1200x600.
            // A portrait or square image wider than 600 is scaled to width 600: 700x1400 gives
            // 600x1200. Anything smaller keeps its own size. Both divisors exceed maxSize, so
            // neither can be zero.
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
            imageView.setLayoutParams(layoutParamsPic);
            // Loading starts only after the layout params are set, so the image is drawn into the
            // resized view.
            ImageLoader.getInstance(context).loadImageToView(context,thumbnailPath,imageView);
        }
    }
    /**
     * 设置图片大小和位置
     */
    private void setImageSize(String thumbPath) {
        // Bounds come from decoding a local file first. Stock image or video attachment dimensions
        // are used only if decoding gives null, and with neither, no layout change is made.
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
            // ImageUtil fits the raw width and height between the max and min edges derived from
            // the screen width.
            ImageUtil.ImageSize imageSize = ImageUtil.getThumbnailDisplaySize(bounds[0], bounds[1], getImageMaxEdge(), getImageMinEdge());
            setLayoutParams(imageSize.width, imageSize.height, imageView);
        }
    }

    public static int getImageMaxEdge() {
        // Truncated to int; for a 720-pixel-wide screen this is 371.25, so 371.
        return (int) (0.515625 * ScreenUtil.screenWidth);
    }

    public static int getImageMinEdge() {
        // Truncated to int; for a 720-pixel-wide screen this is 171.
        return (int) (0.2375 * ScreenUtil.screenWidth);
    }




    @Override
    public void setNameTextView() {
        // Hidden first, yet its text is still filled with the sender account.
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
        // Only the left avatar is shown, and the fixed drawable is used when the buddy has none.
        avatarLeft.setVisibility(View.VISIBLE);
        avatarRight.setVisibility(View.GONE);
        avatarLeft.loadBuddyAvatarWithDefault(message.getFromAccount(), R.drawable.uikit_live_zhibo);
    }
}
