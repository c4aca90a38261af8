/*
 * Shows a three-page onboarding pager. Each page is built from the background image, content
 * image, title and description at the same index in four parallel arrays. The adapter inflates
 * every page fresh and highlights the matching dot in that page's own dot row. Only the last page
 * shows an enter button, which opens HomeActivity and finishes the guide. The adapter adds pages
 * to and removes them from the pager container itself.
 */
package com.tortatix.esports.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.ui.base.ui.BaseActivity;
import com.tortatix.esports.ui.home.main.HomeActivity;

public class GuideActivity extends BaseActivity {
    private ViewPager viewPager;
    private int[] guideBgArr;
    private int[] guideContentArr;
    private String[] guideTitleArr;
    private String[] guideDesArr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_activity_layout);
        // All four arrays are indexed by page position, so each needs at least getCount() entries;
        // a shorter string array from resources would throw when a later page is built.
        guideBgArr = new int[]{R.drawable.guide_bg1, R.drawable.guide_bg2, R.drawable.guide_bg3};
        guideContentArr = new int[]{R.drawable.guide__content1, R.drawable.guide__content2, R.drawable.guide__content3};
        guideTitleArr = getResources().getStringArray(R.array.guide_title);
        guideDesArr = getResources().getStringArray(R.array.guide_des);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new ImageAdapter(this));


    }

    class ImageAdapter extends PagerAdapter {
        private Context context;

        public ImageAdapter(Context context) {
            super();
            this.context = context;
        }

        @Override
        public int getCount() {
            // A fixed page count that must match the array lengths and the check for position 2
            // below.
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity
            // comparison is enough.
            return view == object;
        }
        private int screenHeight ;
        private int screenWidth;
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = View.inflate(GuideActivity.this, R.layout.guide_item, null);
            ImageView bg = (ImageView) view.findViewById(R.id.guide_image_bg);
            ImageView content = (ImageView) view.findViewById(R.id.guide_content_image);
            TextView title = (TextView) view.findViewById(R.id.guide_title_tv);
            TextView des = (TextView) view.findViewById(R.id.guide_des_tv);
            TextView enter = (TextView) view.findViewById(R.id.enter_btn);
            LinearLayout pointLayout= (LinearLayout) view.findViewById(R.id.point_layout);
            bg.setImageResource(guideBgArr[position]);
            content.setImageResource(guideContentArr[position]);
            title.setText(guideTitleArr[position]);
            des.setText(guideDesArr[position]);
            // Position 2 is the last of the three pages, the only one that lets the user leave the
            // guide.
            if (position == 2) {
                enter.setVisibility(View.VISIBLE);
                enter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomeActivity.start(GuideActivity.this);
                        finish();
                    }
                });
            }else {
                // INVISIBLE rather than GONE keeps the button's space, so the layout stays the
                // same on every page.
                enter.setVisibility(View.INVISIBLE);
            }
            // Each page carries its own dot row, and the dot whose index equals the page position
            // gets the selected icon. For example, on position 1 the second dot is selected and
            // the other dots get the plain icon.
            int childCount=pointLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if(i==position){
                    pointLayout.getChildAt(i).setBackgroundResource(R.drawable.guide_point_select_icon);
                }else {
                    pointLayout.getChildAt(i).setBackgroundResource(R.drawable.guide_point_icon);
                }
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view added in instantiateItem, so pages the pager drops also leave the
            // container.
            container.removeView((View) object);
        }
    }

}
