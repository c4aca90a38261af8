/*
 * Wraps a CustomAlertDialog, built once in the constructor, that asks the user to verify a Steam
 * account. The sure button checks login state when it is tapped, not when the dialog is built. A
 * user who logs in while the dialog exists is therefore sent to Steam verification, and otherwise
 * the login screen opens. showDialog only shows the prepared dialog.
 */
package com.tortatix.esports.ui.data.steam;

import android.content.Context;
import android.view.View;

import com.tortatix.esports.R;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.utils.SteamBindHelper;
import com.tortatix.esports.ui.base.common.CustomAlertDialog;
import com.tortatix.esports.ui.center.LoginActivity;

/**
 * 未认证 Steam 账号时不能收藏比赛：提示并引导去认证（未登录则先登录）。
 */
public class UnFavorDialog {

    private CustomAlertDialog dialog;

    public UnFavorDialog(final Context context) {
        dialog = new CustomAlertDialog(context)
                .setTitle(R.string.steam_account_verify)
                .setMessage("认证Steam账号后才能收藏比赛")
                .setCancelBtn(null)
                .setSureBtn(R.string.to_auth, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserManager.getInstance(context).isLogin()) {
                            new SteamBindHelper(context).verifySteam();
                        } else {
                            LoginActivity.start(context);
                        }
                    }
                });
    }

    public void showDialog() {
        dialog.showDialog();
    }
}
