/*
 * Builds a centered dialog, 80% of the screen wide, that offers two actions. The add-image and
 * add-role views open the search screen with type "6", and the bind-Steam layout runs
 * SteamBindHelper.verifySteam. If the user is not logged in, either action opens LoginActivity
 * instead. Login is checked at click time, and the dialog is dismissed after any of these clicks.
 */
package com.tortatix.esports.ui.data.steam;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.tools.utils.LayoutUtil;
import com.tortatix.esports.R;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.utils.StartActHelper;
import com.tortatix.esports.base.utils.SteamBindHelper;
import com.tortatix.esports.ui.center.LoginActivity;
import com.tortatix.esports.ui.data.search.ComplexSearchFragment;

public class SteamBindDialog implements View.OnClickListener {

    private Dialog dialog;
    private Context mContext;
    private View addImage;
    private View addRoleText;
    private View bindSteamLayout;
    private View.OnClickListener bindSteamClickListener;

    public SteamBindDialog(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        dialog = new Dialog(mContext, R.style.alert_dialog);
        dialog.setContentView(R.layout.steam_bind_dialog_layout);
        dialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // For example, a 1080-pixel-wide screen gives a dialog width of (int)(1080 × 0.8) = 864.
        params.width = (int) (LayoutUtil.getScreenWidth(mContext) * 0.8f);
        dialog.getWindow().setAttributes(params);

        addImage = dialog.findViewById(R.id.add_image);
        addRoleText = dialog.findViewById(R.id.add_role_text);
        bindSteamLayout = dialog.findViewById(R.id.bind_steam_layout);

        setListeners();

    }

    public void showDialog() {
        // Guarded so repeated calls are no-ops while the dialog is already visible.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void setListeners() {
        addImage.setOnClickListener(this);
        addRoleText.setOnClickListener(this);
        bindSteamLayout.setOnClickListener(this);
    }

    private View.OnClickListener addRoleClicListener;

    /**
     * Returns this so the setter calls can be chained after the constructor.
     */
    public SteamBindDialog setAddRoleListener(View.OnClickListener onClickListener) {
        addRoleClicListener = onClickListener;
        return this;
    }

    public SteamBindDialog setBindSteamListener(View.OnClickListener onClickListener) {
        bindSteamClickListener = onClickListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Both views fall through to the same handling, so the image and the text act as one
            // button.
            case R.id.add_image:
            case R.id.add_role_text:
                // Login is checked on each click rather than when the dialog is built, so a login
                // made while the dialog is open is seen.
                if (UserManager.getInstance(mContext).isLogin()) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("type", "6");
                    StartActHelper.startAct(mContext, ComplexSearchFragment.class.getName(), bundle2);
                } else {
                    LoginActivity.start(mContext);
                }
                // Dismissed in both branches, so the dialog closes whether the search screen or
                // the login screen was opened.
                dialog.dismiss();
                break;
            case R.id.bind_steam_layout:
                if (UserManager.getInstance(mContext).isLogin()) {
                    new SteamBindHelper(mContext).verifySteam();
                } else {
                    LoginActivity.start(mContext);
                }

                // As above, the dialog closes whether verification or login was started.
                dialog.dismiss();
                break;
        }
    }
}
