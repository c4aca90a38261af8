/*
 * Uses the same centred layout as the general alert dialog at 80 percent of the screen width, all
 * built in the constructor. The setters are chainable and attach the caller's listener directly,
 * with no wrapper. Until setSureBtn runs, this class gives the sure button no listener at all. The
 * cancel button and its divider keep the layout's visibility until setCancelBtn shows them.
 */
package com.tortatix.esports.ui.center.guess.inventory;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tools.utils.LayoutUtil;
import com.tortatix.esports.R;

/**
 * 库存页的提示框：消息、取消键和可改文字的确定键。按键只调用监听，关闭由调用方决定。
 */
public class GuessAlertDialog {
    private Dialog dialog;
    private TextView titleTv;
    private TextView messageTv;
    private TextView sureBtn;
    private TextView cancelBtn;

    public GuessAlertDialog(Context context) {
        dialog = new Dialog(context, R.style.alert_dialog);
        dialog.setContentView(R.layout.custom_alert_dialog);
        dialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Example: a 720-pixel-wide screen gives a 576-pixel dialog; the int cast drops any
        // fraction.
        params.width = (int) (LayoutUtil.getScreenWidth(context) * 0.8f);
        dialog.getWindow().setAttributes(params);

        titleTv = (TextView) dialog.findViewById(R.id.alert_title_tv);
        messageTv = (TextView) dialog.findViewById(R.id.alert_message_tv);
        sureBtn = (TextView) dialog.findViewById(R.id.alert_sure_btn);
        cancelBtn = (TextView) dialog.findViewById(R.id.alert_cancel_btn);
    }

    public GuessAlertDialog hideTitleTv() {
        titleTv.setVisibility(View.GONE);
        return this;
    }

    public GuessAlertDialog setMessage(String message) {
        messageTv.setText(message);
        return this;
    }

    public GuessAlertDialog setCancelBtn(View.OnClickListener listener) {
        cancelBtn.setVisibility(View.VISIBLE);
        // The divider between the buttons is shown together with the second button.
        dialog.findViewById(R.id.alert_btn_divider).setVisibility(View.VISIBLE);
        // setOnClickListener replaces any earlier listener, so the last call wins, and passing
        // null removes it.
        cancelBtn.setOnClickListener(listener);
        return this;
    }

    public GuessAlertDialog setSureBtn(String text, View.OnClickListener listener) {
        sureBtn.setText(text);
        // The label and the listener are set together in one call; a later call replaces both.
        sureBtn.setOnClickListener(listener);
        return this;
    }

    public void showDialog() {
        // The isShowing check makes a repeated show or hide call do nothing.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hideDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
