/*
 * Shows a full-width, bottom-anchored dialog with male, female and cancel rows, and sends the
 * chosen gender to the user API. The constructor builds the dialog and wires all three rows to
 * this object's onClick, so showDialog can be called any time after construction. Picking a gender
 * row shows a progress indicator and runs changeGenderRequest. On success the same gender string
 * is saved through UserManager and the dialog is hidden; on failure only the progress indicator is
 * removed and the dialog stays open.
 */
package com.tortatix.esports.ui.center.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.tools.utils.LayoutUtil;
import com.tools.utils.ToastUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.utils.ProgressUtils;
import com.tortatix.esports.bean.UserBean;
import com.tortatix.esports.ui.base.SimpleView;

public class GenderDialogFragment extends SimpleView implements View.OnClickListener {
    private RelativeLayout layout_male, layout_female, layout_cancel;
    private Dialog genderDialog;
    private Context mContext;

    /**
     * The context is kept for the dialog, string resources, progress, toasts and user storage, and
     * init runs immediately, so the dialog and its listeners exist before any showDialog call.
     */
    public GenderDialogFragment(Context mContext) {
        this.mContext = mContext;
        init();
    }

    private void init() {
        genderDialog = new Dialog(mContext, R.style.share_dialog);
        genderDialog.setContentView(R.layout.dialog_gender);
        genderDialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = genderDialog.getWindow().getAttributes();
        // Setting the window width to the screen width makes the bottom sheet span edge to edge;
        // the changed attributes take effect only once written back with setAttributes.
        p.width = LayoutUtil.getScreenWidth(mContext);
        genderDialog.getWindow().setAttributes(p);
        layout_male = (RelativeLayout) genderDialog.findViewById(R.id.layout_male);
        layout_female = (RelativeLayout) genderDialog.findViewById(R.id.layout_female);
        layout_cancel = (RelativeLayout) genderDialog.findViewById(R.id.layout_cancel);
        setListeners();
    }

    public void showDialog() {
        // The isShowing check keeps repeated calls from re-showing a dialog that is already
        // visible.
        if (genderDialog != null && !genderDialog.isShowing()) {
            genderDialog.show();
        }
    }

    private void setListeners() {
        layout_male.setOnClickListener(this);
        layout_female.setOnClickListener(this);
        layout_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.layout_male:
                // The male row sends "1" and the female row "2"; the string sent here is also the
                // value stored locally when the request succeeds.
                changeGenderRequest("1");
                break;
            case R.id.layout_female:
                changeGenderRequest("2");
                break;
            case R.id.layout_cancel:
                if (genderDialog != null && genderDialog.isShowing()) {
                    genderDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    private void changeGenderRequest(final String gender) {
        ProgressUtils.showProgress(mContext, mContext.getString(R.string.process_register));
        String netTag = "set_info";
        // The tag "set_info" is given to both the observable and the subscriber, and this view is
        // passed as the subscriber's host.
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(mContext).getUserAPIService().changeGender(gender), netTag, false)
                .subscribe(new SimpleNetSubscriber<UserBean>(this, netTag) {
                    @Override
                    protected void success(UserBean userBean, String msg) {
                        super.success(userBean, msg);
                        ProgressUtils.dismissProgress();
                        ToastUtils.getInstance(mContext).showToast(msg);
                        UserManager.getInstance(mContext).saveUserGender(gender);
                        // The dialog is hidden rather than dismissed, so the same Dialog instance
                        // can be shown again through showDialog.
                        genderDialog.hide();
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        ProgressUtils.dismissProgress();
                    }
                });
    }

    /**
     * Returns the context passed to the constructor.
     */
    @Override
    public Context getContext() {
        return mContext;
    }
}
