/*
 * Shows a focusable popup of three radio buttons that pick a sort order and reports the pick to a
 * listener. The constructor inflates the layout, finds the group and buttons, and routes the
 * group's change events to changeStatus. changeStatus maps the checked button to one callback,
 * recolors the labels so only the checked one is white, then dismisses the popup. The listener is
 * called on every change, so it must not be null.
 */
package com.tortatix.esports.ui.home.main.guess;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tortatix.esports.R;

public class GuessOrderPopupWindow extends PopupWindow {
    private Context mContext;
    private RadioGroup mRadioGroup;
    private RadioButton mDefaultOrder;
    private RadioButton mAsc;
    private RadioButton mDesc;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Item 1 is the default order, item 2 the ascending button and item 3 the descending one, as
     * mapped in changeStatus.
     */
    public interface OnItemClickListener {
        void onItem1Click();

        void onItem2Click();

        void onItem3Click();
    }


    public GuessOrderPopupWindow(Context context, OnItemClickListener onItemClickListener) {
        // The content view is null here and is set after inflation below; the final true makes the
        // popup focusable from the start.
        super(null, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        mContext = context;
        mOnItemClickListener = onItemClickListener;
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_guess_order_popupwindow, null);
        this.setContentView(contentView);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_guess_popup_window));

        mRadioGroup = (RadioGroup) contentView.findViewById(R.id.radioGroup);
        mDefaultOrder = (RadioButton) contentView.findViewById(R.id.default_order);
        mAsc = (RadioButton) contentView.findViewById(R.id.asc);
        mDesc = (RadioButton) contentView.findViewById(R.id.desc);
        // RadioGroup reports only a change of checked id, so tapping the button that is already
        // checked calls no callback and leaves the popup open.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                changeStatus(checkedId);
            }
        });
    }


    private void changeStatus(int checkedId) {
        if (checkedId == mAsc.getId()) {
            mOnItemClickListener.onItem2Click();
            mAsc.setTextColor(mContext.getResources().getColor(R.color.white));
            mDefaultOrder.setTextColor(mContext.getResources().getColor(R.color.textColorLightGray));
            mDesc.setTextColor(mContext.getResources().getColor(R.color.textColorLightGray));
        } else if (checkedId == mDesc.getId()) {
            mOnItemClickListener.onItem3Click();
            mDesc.setTextColor(mContext.getResources().getColor(R.color.white));
            mAsc.setTextColor(mContext.getResources().getColor(R.color.textColorLightGray));
            mDefaultOrder.setTextColor(mContext.getResources().getColor(R.color.textColorLightGray));
        } else {
            mOnItemClickListener.onItem1Click();
            mDefaultOrder.setTextColor(mContext.getResources().getColor(R.color.white));
            mDesc.setTextColor(mContext.getResources().getColor(R.color.textColorLightGray));
            mAsc.setTextColor(mContext.getResources().getColor(R.color.textColorLightGray));
        }
        dismiss();
    }
}
