/*
 * Holds the views of a three-slot bottom tab bar, looked up once from a root view, and toggles the
 * first two slots on and off. Callers get an instance only through init, then read the public view
 * fields directly or call the show and hide methods; the third slot has no divider and no toggle.
 */
package com.tortatix.esports.ui.data.career.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.esports.R;

/**
 * 底部页签
 */
public class BottomTab {
    public View firstLayout, firstDivider, secondLayout, secondDivider, thirdLayout;
    public TextView firstTv, secondTv, thirdTv;
    public ImageView firstImg, secondImg, thirdImg;

    /**
     * Private, so init is the only way to build one and every instance has its fields filled from
     * a layout.
     */
    private BottomTab(){
    }

    /**
     * The root view must contain all eleven ids; findViewById returns null for a missing one, and
     * the matching show or hide call would then throw.
     */
    public static BottomTab init(View rootView) {
        BottomTab bottomTab = new BottomTab();
        //1
        bottomTab.firstLayout = rootView.findViewById(R.id.text1_parent);
        bottomTab.firstTv = (TextView) rootView.findViewById(R.id.text1);
        bottomTab.firstImg = (ImageView) rootView.findViewById(R.id.image1);
        bottomTab.firstDivider = rootView.findViewById(R.id.divider1);
        //2
        bottomTab.secondLayout = rootView.findViewById(R.id.text2_parent);
        bottomTab.secondTv = (TextView) rootView.findViewById(R.id.text2);
        bottomTab.secondImg = (ImageView) rootView.findViewById(R.id.image2);
        bottomTab.secondDivider = rootView.findViewById(R.id.divider2);
        //3
        bottomTab.thirdLayout = rootView.findViewById(R.id.text3_parent);
        bottomTab.thirdTv = (TextView) rootView.findViewById(R.id.text3);
        bottomTab.thirdImg = (ImageView) rootView.findViewById(R.id.image3);
        return bottomTab;
    }

    public void hideFirst() {
        firstLayout.setVisibility(View.GONE);
        firstDivider.setVisibility(View.GONE);
    }

    public void showFirst() {
        firstDivider.setVisibility(View.VISIBLE);
        firstLayout.setVisibility(View.VISIBLE);
    }

    public void hideSecond() {
        secondLayout.setVisibility(View.GONE);
        secondDivider.setVisibility(View.GONE);
    }

    public void showSecond() {
        secondLayout.setVisibility(View.VISIBLE);
        secondDivider.setVisibility(View.VISIBLE);
    }

    /**
     * True shows both the first slot and its divider; false sets both to GONE so the slot takes no
     * space in the bar.
     */
    public void showFirst(boolean show){
        if(show){
            showFirst();
        }else{
            hideFirst();
        }
    }
}
