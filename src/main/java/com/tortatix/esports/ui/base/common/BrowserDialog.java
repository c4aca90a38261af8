/*
 * Bottom-anchored, full-width dialog offering actions on a URL: copy it to the clipboard, open it
 * in an external browser, refresh through a caller-supplied listener, or cancel. The constructor
 * builds the dialog and wires all four buttons to this object's onClick, which switches on the
 * clicked view's id. Callers then use showDialog and hideDialog. setMessage relabels the copy
 * button.
 */
package com.tortatix.esports.ui.base.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tools.utils.ClipboardUtil;
import com.tools.utils.LayoutUtil;
import com.tools.utils.ToastUtils;
import com.tortatix.esports.R;

public class BrowserDialog implements View.OnClickListener {
    private Dialog dialog;
    private String url;
    private Context mContext;
    private TextView copyTv;
    private TextView browserTv;
    private TextView refreshTv;
    private TextView cancel;
    private View.OnClickListener refreshClick;

    public BrowserDialog(Context context, String url) {
        this.mContext = context;
        this.url = url;
        init();
    }

    private void init() {
        dialog = new Dialog(mContext, R.style.share_dialog);
        dialog.setContentView(R.layout.browser_dialog);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = dialog.getWindow()
                .getAttributes();
        // The window width is set to the screen width so the bottom dialog spans the screen
        // whatever size its style gives by default.
        params.width = LayoutUtil.getScreenWidth(mContext);
        dialog.getWindow().setAttributes(params);
        copyTv = (TextView) dialog.findViewById(R.id.copy_url_btn);
        browserTv = (TextView) dialog.findViewById(R.id.browser_btn);
        refreshTv = (TextView) dialog.findViewById(R.id.refresh_btn);
        cancel = (TextView) dialog.findViewById(R.id.cancel_btn);
        setListeners();

    }

    public void showDialog() {
        // The guard keeps a repeated show call from acting on a dialog that is already visible.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();

        }
    }

    private void setListeners() {
        copyTv.setOnClickListener(this);
        browserTv.setOnClickListener(this);
        refreshTv.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    /**
     * Changes only the copy button's label; the copied and opened URL stays the one given to the
     * constructor.
     */
    public void setMessage(String message) {
        copyTv.setText(message);
    }

    public void setMessage(int messageId) {
        copyTv.setText(messageId);
    }

    public void setRefreshClick(View.OnClickListener refreshClick) {
        this.refreshClick = refreshClick;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.cancel_btn:
                hideDialog();
                break;
            case R.id.copy_url_btn:
                ClipboardUtil.copyText2Clipboard(mContext, url);
                ToastUtils.getInstance(mContext).showToast(R.string.copy_to_clipboard);
                hideDialog();
                break;
            case R.id.browser_btn:
                // Opening the browser leaves the dialog showing, unlike the other three actions,
                // which all dismiss it.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
                break;
            case R.id.refresh_btn:
                // Refresh still closes the dialog when no listener has been set.
                if (refreshClick != null) {
                    refreshClick.onClick(v);
                }
                hideDialog();
                break;
        }
    }
}
