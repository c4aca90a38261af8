// Stand-in for the NetEase IM UI kit's avatar view.
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HeadImageView extends ImageView {

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The stand-in holds no user profiles, so every account shows the given default picture.
     */
    public void loadBuddyAvatarWithDefault(String account, int defResId) {
        setImageResource(defResId);
    }
}
