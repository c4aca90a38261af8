/*
 * Builds a centred dialog at 80 percent of the screen width, with chainable setters for the title,
 * message and buttons that each return this. Every button click goes through setButtonListener,
 * which runs the caller's listener first and then closes the dialog, so listeners never dismiss it
 * themselves. The sure button gets this wrapper at construction, so it closes even without a
 * listener. The cancel button and its divider keep the layout's visibility until setCancelBtn
 * shows them.
 */
package com.tortatix.esports.ui.base.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tools.utils.LayoutUtil;
import com.tortatix.esports.R;

/**
 * Centred alert with a title, a message, a sure button and, once setCancelBtn is called, a cancel
 * button. Either button closes the dialog after running its listener.
 */
public class CustomAlertDialog {
    private Dialog dialog;
    private Context mContext;
    private TextView titleTv;
    private TextView messageTv;
    private TextView sureBtn;
    private TextView cancelBtn;
    private View btnDivider;

    public CustomAlertDialog(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        dialog = new Dialog(mContext, R.style.alert_dialog);
        dialog.setContentView(R.layout.custom_alert_dialog);
        dialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Example: on a 1080-pixel-wide screen the dialog is 864 pixels wide; the int cast drops
        // any fraction.
        params.width = (int) (LayoutUtil.getScreenWidth(mContext) * 0.8f);
        dialog.getWindow().setAttributes(params);

        titleTv = (TextView) dialog.findViewById(R.id.alert_title_tv);
        messageTv = (TextView) dialog.findViewById(R.id.alert_message_tv);
        sureBtn = (TextView) dialog.findViewById(R.id.alert_sure_btn);
        cancelBtn = (TextView) dialog.findViewById(R.id.alert_cancel_btn);
        btnDivider = dialog.findViewById(R.id.alert_btn_divider);
        // Gives the sure button a close-only action from the start, so a dialog built without
        // setSureBtn can still be dismissed.
        setButtonListener(sureBtn, null);
    }

    public CustomAlertDialog setTitle(int titleId) {
        titleTv.setText(titleId);
        // Shows the title again, so of setTitle and hideTitleTv, whichever is called last decides.
        titleTv.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomAlertDialog hideTitleTv() {
        titleTv.setVisibility(View.GONE);
        return this;
    }

    public CustomAlertDialog setMessage(int messageId) {
        messageTv.setText(messageId);
        return this;
    }

    public CustomAlertDialog setMessage(String message) {
        messageTv.setText(message);
        return this;
    }

    public CustomAlertDialog setSureBtn(View.OnClickListener listener) {
        setButtonListener(sureBtn, listener);
        return this;
    }

    public CustomAlertDialog setSureBtn(int textId, View.OnClickListener listener) {
        // Changes the label, then delegates so the listener still gets the close-after-click
        // wrapping.
        sureBtn.setText(textId);
        return setSureBtn(listener);
    }

    /**
     * Shows the cancel button; a null listener just closes the dialog.
     */
    public CustomAlertDialog setCancelBtn(View.OnClickListener listener) {
        cancelBtn.setVisibility(View.VISIBLE);
        btnDivider.setVisibility(View.VISIBLE);
        setButtonListener(cancelBtn, listener);
        return this;
    }

    /**
     * Each call replaces the button's earlier listener, so for a given button the last setter
     * wins.
     */
    private void setButtonListener(View button, final View.OnClickListener listener) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the click only closes the dialog.
                if (listener != null) {
                    listener.onClick(v);
                }
                // Runs after the listener on every click, so the dialog closes whichever button
                // was pressed.
                hideDialog();
            }
        });
    }

    public void showDialog() {
        // The isShowing check makes a second show or hide call do nothing.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
