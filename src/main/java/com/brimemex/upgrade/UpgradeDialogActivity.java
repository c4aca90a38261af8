/*
 * Runs an upgrade through a chain of dialogs. The found dialog shows the version, an optional
 * force-update warning and the description. Confirming starts UpgradeManager's download and shows
 * a progress dialog, which mOnFileDownloadListener, registered in onCreate, updates. On completion
 * that listener swaps in a completion dialog, and on error it shows a toast. Dismissing the
 * progress dialog for any reason reopens the found dialog, so the user can retry or cancel. Each
 * dialog is built once and reused. Cancelling a forced update exits the app.
 */
package com.brimemex.upgrade;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tools.utils.NetworkUtil;
import com.tools.utils.ToastUtils;

import java.text.NumberFormat;
import java.util.Locale;

public class UpgradeDialogActivity extends AppCompatActivity {
    private static final String INTENT_VERSION_NAME = "versionName";
    private static final String INTENT_DESCRIPTION = "description";
    private static final String INTENT_FORCE_UPDATE = "isForceUpdate";

    private Dialog mFoundDialog;
    private Dialog mUpgradeProgressDialog;
    private Dialog mCompleteDialog;

    private ProgressBar mProgressBar;
    private TextView mProgressTitleTv;

    private String mLatestVersionName;
    private String mNewVersionDescription;
    private boolean isForceUpdate;

    private NumberFormat mProgressPercentFormat = NumberFormat.getPercentInstance();

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this activity, and
     * FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing instance in its task.
     */
    public static Intent getIntent(Context context, String latestVersionName, String newVersionDescription, boolean isForceUpdate) {
        Intent intent = new Intent(context, UpgradeDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(INTENT_VERSION_NAME, latestVersionName);
        intent.putExtra(INTENT_DESCRIPTION, newVersionDescription);
        intent.putExtra(INTENT_FORCE_UPDATE, isForceUpdate);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();

        // 沉浸式状态栏和导航栏
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lays content under the status and navigation bars and draws a semi-transparent black
            // navigation bar; KitKat only gets a translucent navigation bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(0x99000000);
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        Intent intent = getIntent();
        mLatestVersionName = intent.getStringExtra(INTENT_VERSION_NAME);
        mNewVersionDescription = intent.getStringExtra(INTENT_DESCRIPTION);
        // A missing extra means the update is not forced.
        isForceUpdate = intent.getBooleanExtra(INTENT_FORCE_UPDATE, false);
        mProgressPercentFormat.setMaximumFractionDigits(0);
        // Registered before any dialog appears, so download callbacks reach this activity from the
        // first one.
        UpgradeManager.getInstance(this).setFileDownloadListener(mOnFileDownloadListener);
        showFoundDialog();
    }

    private void showFoundDialog() {
        // Built only on the first call; later calls, such as the one after the progress dialog
        // closes, just show it again.
        if (mFoundDialog == null) {
            // The red warning is empty unless the update is forced, and a null description is
            // printed as "null" by String.format.
            String msg = String.format("版本号：<b>%s</b>" + "<br/><font color='#af1e18'>%s</font><br/>%s<br/>%s", mLatestVersionName, (isForceUpdate ? getString(R.string.upgrade_invalided) : ""), getResources().getString(R.string.upgrade_content), mNewVersionDescription);
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.upgrade_checked)
                    .setMessage(Html.fromHtml(msg))
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            finish();
                            // Runs after finish(), so a forced update still exits the app even
                            // though this activity is closing.
                            checkIsExitApplication();
                        }
                    }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // Shown before download() so mProgressBar exists when the first
                            // progress callback dereferences it.
                            showProgressDialog();
                            UpgradeManager.getInstance(getApplicationContext()).download();
                        }
                    });
            mFoundDialog = builder.create();
            // Not cancelable, so Back cannot close it without choosing a button.
            mFoundDialog.setCancelable(false);
        }
        if (!isFinishing()) {
            mFoundDialog.show();
        }
    }

    private void showProgressDialog() {
        if (mUpgradeProgressDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            View view = LayoutInflater.from(this).inflate(R.layout.upgrade_alert_dialog_progress_upgrade, null);
            mProgressBar = (ProgressBar) view.findViewById(R.id.progress);
            mProgressTitleTv = (TextView) view.findViewById(R.id.progress_title);
            view.findViewById(R.id.cancelImg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancels the download first; the dismiss that follows fires the dismiss
                    // listener, which brings back the found dialog.
                    UpgradeManager.getInstance(getApplicationContext()).cancelDownload();
                    if (!UpgradeDialogActivity.this.isFinishing() && mUpgradeProgressDialog != null && mUpgradeProgressDialog.isShowing()) {
                        mUpgradeProgressDialog.dismiss();
                    }
                }
            });
            builder.setView(view);
            mUpgradeProgressDialog = builder.create();
            // Fires on every dismissal: user cancel, finished download or error.
            mUpgradeProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showFoundDialog();
                }
            });
        }
        if (!isFinishing()) {
            // Reset on each show because an earlier attempt may have left the bar determinate at
            // some value.
            mProgressBar.setIndeterminate(true);
            mProgressTitleTv.setText(String.format(Locale.getDefault(), getString(R.string.upgrading), mLatestVersionName));
            mUpgradeProgressDialog.show();
        }
    }

    private void showCompleteDialog() {
        if (mCompleteDialog == null) {
            // Has no buttons and cannot be cancelled, so it closes only through the post in
            // onFileDownloaded.
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(LayoutInflater.from(this).inflate(R.layout.upgrade_alert_dialog_complete, null));
            mCompleteDialog = builder.create();
            mCompleteDialog.setCancelable(false);
        }
        if (!isFinishing()) {
            mCompleteDialog.show();
        }
    }

    private UpgradeManager.OnUpgradeFileDownloadListener mOnFileDownloadListener = new UpgradeManager.OnUpgradeFileDownloadListener() {
        @Override
        public void onFileDownloaded() {
            // This dismiss also reopens the found dialog through its dismiss listener, before the
            // completion dialog is shown.
            mUpgradeProgressDialog.dismiss();
            showCompleteDialog();
            // new Handler() uses the calling thread's Looper, so the completion dialog closes once
            // messages already queued there have run.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (!UpgradeDialogActivity.this.isFinishing() && mCompleteDialog != null && mCompleteDialog.isShowing()) {
                        mCompleteDialog.dismiss();
                    }
                }
            });
        }

        @Override
        public void onDownloadProgress(int max, int progress) {
            // The first callback switches the bar from indeterminate to determinate, e.g. max
            // 2000000 and progress 500000 show a quarter-filled bar.
            mProgressBar.setIndeterminate(false);
            mProgressBar.setMax(max);
            mProgressBar.setProgress(progress);
        }

        // Converts byte counts to megabytes with two decimals in the default locale, e.g.
        // p=1048576, m=5242880 gives "1.00MB/5.00MB".
        public String format(int p, int m) {
            return String.format("%.2fMB/%.2fMB", p / (1024.0 * 1024.0), m / (1024.0 * 1024.0));
        }

        @Override
        public void onDownloadError() {
            // Network down gives one toast, and a network that checkNetworkState accepts gives
            // another; otherwise no toast is shown.
            if (!NetworkUtil.getInstance(UpgradeDialogActivity.this).isNetworkOK()) {
                ToastUtils.getInstance(UpgradeDialogActivity.this).showToast(R.string.network_connection_failed);
            } else if (NetworkUtil.getInstance(UpgradeDialogActivity.this).checkNetworkState()) {
                ToastUtils.getInstance(UpgradeDialogActivity.this).showToast(R.string.check_net_is_available);
            }
            // Dismissing returns the user to the found dialog, from which they can retry.
            mUpgradeProgressDialog.dismiss();
        }
    };

    private void checkIsExitApplication() {
        // A non-forced update does nothing here; the caller has already called finish().
        if (isForceUpdate) {
            Toast.makeText(this, R.string.use_only_upgrade, Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs after 1000 ms so the toast is visible before the app exits.
                    UpgradeManager.getInstance(getApplication()).forceExitApplication();
                }
            }, 1000);
        }
    }
}
