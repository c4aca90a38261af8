/*
 * Builds a full-width bottom dialog once, in the constructor. The caller then sets the button
 * label and the text to copy before showing it. Tapping copy puts the stored text on the clipboard
 * and shows a toast, and either button then closes the dialog. The text persists between shows, so
 * a reused dialog copies whatever text was set last.
 */
package com.tortatix.esports.ui.base.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tools.utils.ClipboardUtil;
import com.tools.utils.LayoutUtil;
import com.tools.utils.ToastUtils;
import com.tortatix.esports.R;

/**
 * Bottom sheet offering to copy a text to the clipboard.
 */
public class CopyDialog implements View.OnClickListener {
    private Dialog dialog;
    private Context mContext;
    private TextView copyTv;
    private String copyText;

    public CopyDialog(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        // Built at construction, so setMessage and setCopyText work before showDialog is called.
        dialog = new Dialog(mContext, R.style.share_dialog);
        dialog.setContentView(R.layout.copy_dialog);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Stretched to the full screen width, so the sheet spans the bottom edge.
        params.width = LayoutUtil.getScreenWidth(mContext);
        dialog.getWindow().setAttributes(params);
        copyTv = (TextView) dialog.findViewById(R.id.copy_btn);
        copyTv.setOnClickListener(this);
        dialog.findViewById(R.id.cancel_btn).setOnClickListener(this);
    }

    /**
     * The label of the copy button.
     */
    public void setMessage(int messageId) {
        copyTv.setText(messageId);
    }

    public void setCopyText(String text) {
        copyText = text;
    }

    public void showDialog() {
        // The isShowing guard makes a repeated show call do nothing.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hideDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // If no text has been set, copy only closes the dialog, just like cancel.
        if (v.getId() == R.id.copy_btn && copyText != null) {
            ClipboardUtil.copyText2Clipboard(mContext, copyText);
            ToastUtils.getInstance(mContext).showToast(R.string.copy_to_clipboard);
        }
        // Reached for both buttons; on copy it runs after the clipboard write and the toast.
        hideDialog();
    }
}
