/*
 * A tri-state sort toggle that inflates a text and an icon into this layout. It takes its initial
 * text and state from XML attributes, or starts unchecked. Clicks cycle the state held in
 * checkState, redraw the icon and report the new state with the view id to an optional listener.
 * isChecked() derives its answer from checkState, not from the boolean field.
 */
package com.tortatix.esports.ui.widget.cradiogroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortatix.esports.R;

public class CRadioButton extends LinearLayout
{

    private boolean isChecked;
    private CheckState checkState;
    private TextView textView;
    private ImageView imageView;
    private CheckChangeListener checkChangeListener;

    public CRadioButton(Context context)
    {
        super(context);
        init(null);
    }

    public CRadioButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public CRadioButton(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs)
    {
        LayoutInflater.from(getContext()).inflate(R.layout.c_radio_button_layout, this, true);

        textView = (TextView) findViewById(R.id.radio_button_text);
        imageView = (ImageView) findViewById(R.id.radio_button_image);

        if (attrs != null)
        {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CRadioButton);

            // Indexes 0 and 1 are the first two attributes of the CRadioButton styleable, read
            // here as the label text and the starting state.
            String controlText = array.getString(0);
            // An absent state attribute reads as 0, which maps to unchecked; the values 0, 1 and 2
            // map to none, ascending and descending.
            int defultState = array.getInt(1, 0);

            switch (defultState)
            {
                case 0:
                    checkState = CheckState.NO_CHECKED;
                    break;
                case 1:
                    checkState = CheckState.ASC_CHECKED;
                    break;
                case 2:
                    checkState = CheckState.DESC_CHECKED;
                    break;
            }
            textView.setText(controlText);
            // The TypedArray is recycled once both values have been read, as the framework
            // requires.
            array.recycle();
        }
        else
        {
            checkState = CheckState.NO_CHECKED;
        }
        updateDrawable(checkState);

        // unchecked and ascending switch to descending, descending switches to ascending
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Starting unchecked, repeated clicks give descending, ascending, descending and
                // so on; unchecked is never reached by clicking.
                if (checkState == CheckState.NO_CHECKED)
                {
                    checkState = CheckState.DESC_CHECKED;
                }
                else if (checkState == CheckState.ASC_CHECKED)
                {
                    checkState = CheckState.DESC_CHECKED;
                }
                else
                {
                    checkState = CheckState.ASC_CHECKED;
                }
                updateDrawable(checkState);
                if (checkChangeListener != null)
                {
                    // The view id is passed so a single listener can tell apart several buttons
                    // that share it.
                    checkChangeListener.onCheckChanged(getId(), checkState);
                }
            }
        });
    }

    private void updateDrawable(CheckState checkState)
    {
        switch (checkState)
        {
            case NO_CHECKED:
                imageView.setImageResource(R.drawable.default_sort_icon);
                break;
            case DESC_CHECKED:
                imageView.setImageResource(R.drawable.desc_sort_icon);
                break;
            case ASC_CHECKED:
                imageView.setImageResource(R.drawable.asc_sort_icon);
                break;
        }
    }

    /**
     * true always means descending and false means unchecked. Unlike a click, this does not notify
     * the listener.
     */
    public void setChecked(final boolean checked)
    {
        this.isChecked = checked;
        if (checked)
        {
            checkState = CheckState.DESC_CHECKED;
        }
        else
        {
            checkState = CheckState.NO_CHECKED;
        }
        updateDrawable(checkState);
    }

    public boolean isChecked()
    {
        // Both ascending and descending count as checked.
        return checkState != CheckState.NO_CHECKED;
    }

    public CheckState getCheckState()
    {
        return checkState;
    }

    public void setOnCheckChangeListener(CheckChangeListener listener)
    {
        this.checkChangeListener = listener;
    }

    public void setText(String text)
    {
        textView.setText(text);
    }

    public void setText(@StringRes int resId)
    {
        textView.setText(resId);
    }

    public interface CheckChangeListener
    {
        void onCheckChanged(int id, CheckState checkState);
    }

    public enum CheckState
    {
        NO_CHECKED, ASC_CHECKED, DESC_CHECKED
    }
}
