/*
 * Builds a bottom sheet of share and report buttons on a plain Dialog; despite the name it is not
 * an Android Fragment. The constructor creates the dialog at once and wires every button to this
 * object's onClick. Callers then toggle it with showDialog and hideDialog, which keep the same
 * dialog instance across uses.
 */
package com.tortatix.esports.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.tools.utils.LayoutUtil;
import com.tortatix.esports.R;

public class ShareDialogFragment implements View.OnClickListener {

    private Dialog shareDialog;
    private Button wechatBtn, circleBtn, weiboBtn, qqBtn, zoneBtn, copyBtn, reportBtn, cancel;
    private Context mContext;

    public ShareDialogFragment(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        shareDialog = new Dialog(mContext,
                R.style.share_dialog);
        shareDialog.setContentView(R.layout.share_layout);
        // BOTTOM gravity together with a width equal to the screen width makes the dialog span the
        // full width along the bottom edge.
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = shareDialog.getWindow()
                .getAttributes();
        lp.width = LayoutUtil.getScreenWidth(mContext);
        shareDialog.getWindow().setAttributes(lp);

        wechatBtn = (Button) shareDialog.findViewById(R.id.wechat_btn);
        circleBtn = (Button) shareDialog.findViewById(R.id.wx_circle_btn);
        weiboBtn = (Button) shareDialog.findViewById(R.id.weibo_btn);
        qqBtn = (Button) shareDialog.findViewById(R.id.qq_btn);
        zoneBtn = (Button) shareDialog.findViewById(R.id.qq_zone_btn);
        copyBtn = (Button) shareDialog.findViewById(R.id.copy_url_btn);
        reportBtn = (Button) shareDialog.findViewById(R.id.report_btn);
        cancel = (Button) shareDialog.findViewById(R.id.cancel_btn);

        setListeners();
    }

    public void showDialog() {
        // The isShowing check makes repeated calls harmless instead of showing the dialog again.
        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    public void hideDialog() {
        if (shareDialog != null && shareDialog.isShowing()) {
            // hide keeps the dialog and its views alive, so showDialog can show it again without
            // calling init.
            shareDialog.hide();
        }
    }

    private void setListeners() {
        wechatBtn.setOnClickListener(this);
        circleBtn.setOnClickListener(this);
        weiboBtn.setOnClickListener(this);
        qqBtn.setOnClickListener(this);
        zoneBtn.setOnClickListener(this);
        copyBtn.setOnClickListener(this);
        reportBtn.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves all eight buttons, so the action is chosen by view id; the cancel
        // button hides the dialog.
        switch (v.getId()) {
            case R.id.cancel_btn:
                shareDialog.hide();
                break;

        }

    }

}
