/*
 * Coordinates CRadioButtons placed anywhere under this layout. When a button reports a check
 * change, the group walks the view tree, unchecks every other button, and then passes the id and
 * the state on to its own listener. Buttons are hooked up in addView, which also descends into any
 * nested groups the added view already holds.
 */
package com.tortatix.esports.ui.widget.cradiogroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Groups the CRadioButtons inside it, at any depth: clicking one unchecks the others and reports
 * the clicked button's id and its new sort state.
 */
public class CRadioGroup extends LinearLayout {
    private OnCheckedChangeListener mListener;

    /**
     * One shared listener serves every button. The reporting button is left as it set itself, and
     * only the other buttons are changed.
     */
    private final CRadioButton.CheckChangeListener mChildListener = new CRadioButton.CheckChangeListener() {
        @Override
        public void onCheckChanged(int id, CRadioButton.CheckState checkState) {
            uncheckOthers(CRadioGroup.this, id);
            if (mListener != null) {
                mListener.onCheckedChanged(id, checkState);
            }
        }
    };

    public CRadioGroup(Context context) {
        super(context);
    }

    public CRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Runs for every add, including children inflated from XML, so a button inside a
        // sub-layout is attached when that sub-layout is added.
        attach(child);
    }

    private void attach(View view) {
        if (view instanceof CRadioButton) {
            ((CRadioButton) view).setOnCheckChangeListener(mChildListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attach(group.getChildAt(i));
            }
        }
    }

    private void uncheckOthers(ViewGroup group, int checkedId) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CRadioButton) {
                // Buttons are matched by view id, so every button needs its own id for the others
                // to be cleared.
                if (child.getId() != checkedId) {
                    ((CRadioButton) child).setChecked(false);
                }
            } else if (child instanceof ViewGroup) {
                uncheckOthers((ViewGroup) child, checkedId);
            }
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(int checkedId, CRadioButton.CheckState checkState);
    }
}
