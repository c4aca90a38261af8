/*
 * Builds the settings screen. It has an image-display switch saved through SettingManager, links
 * to the push and feedback screens, a cache size that can be cleared, and a version row driven by
 * update-check results. Cache sizing and clearing run on an io thread and post their results to
 * the main thread. mOnCheckUpgradeListener saves the version state in SharedPreferencesUtil, and
 * setVersionText reads it back. init also calls setVersionText, so a stored result shows when the
 * screen opens. The listener is registered on UpgradeManager with each check tap and removed in
 * onDestroyView.
 */
package com.tortatix.esports.ui.center.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimemex.upgrade.UpgradeManager;
import com.tools.customview.widget.SlipSwitch;
import com.tools.utils.PackageUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.manager.SettingManager;
import com.tortatix.esports.base.network.CachePath;
import com.tortatix.esports.base.utils.ProgressUtils;
import com.tortatix.esports.base.utils.SharedPreferencesUtil;
import com.tortatix.esports.base.utils.TimeUtil;
import com.tortatix.esports.ui.base.common.CustomAlertDialog;
import com.tortatix.esports.ui.base.ui.BaseTitleFragment;

import java.text.DecimalFormat;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SettingsFragment extends BaseTitleFragment implements View.OnClickListener{

    private SlipSwitch imageSwitch;
    private TextView pushSetting;
    private TextView cache;
    private RelativeLayout clearCache;
    private TextView feedback;
    private TextView versionCodeTv;//版本号
    private Button updateBtn;
    private ImageView updateDot;//版本更新后的小红点
    /**
     * Installed version name; init reads it and setUpdateText shows it.
     */
    private String curVersion;//当前版本
    private View updateLayout;
    /**
     * Each outcome dismisses the progress dialog that onClick showed. The found and not-found
     * paths store the state plus a check time and redraw the version row. The error path stores
     * only the error state and shows a toast, leaving the row as it was.
     */
    private UpgradeManager.OnCheckUpgradeListener mOnCheckUpgradeListener = new UpgradeManager.OnCheckUpgradeListener() {
        @Override
        public void findNewVersionUpdate(String latestVersionName, boolean isMustUpdate) {
            ProgressUtils.dismissProgress();
            SharedPreferencesUtil.getInstance(getActivity()).saveLatestVersionName(latestVersionName);
            // A mandatory update is stored as ForceUpdate, which setVersionText has no branch for,
            // so in that case the row is left as it was.
            SharedPreferencesUtil.getInstance(getActivity()).saveCheckUpdateState(isMustUpdate
                    ? UpgradeManager.CheckUpdateState.ForceUpdate.typeCode : UpgradeManager.CheckUpdateState.NeedUpdate.typeCode);
            SharedPreferencesUtil.getInstance(getActivity()).saveCheckUpdateTime(TimeUtil.getCurrentTime());
            setVersionText();
        }

        @Override
        public void notFindNewVersionUpdate() {
            ProgressUtils.dismissProgress();
            toast(getString(R.string.latest_version));
            SharedPreferencesUtil.getInstance(getActivity()).saveCheckUpdateState(UpgradeManager.CheckUpdateState.NotNeedUpadte.typeCode);
            SharedPreferencesUtil.getInstance(getActivity()).saveCheckUpdateTime(TimeUtil.getCurrentTime());
            setVersionText();
        }

        @Override
        public void checkNewVersionError(UpgradeManager.CheckErrorCode code) {
            ProgressUtils.dismissProgress();
            SharedPreferencesUtil.getInstance(getActivity()).saveCheckUpdateState(UpgradeManager.CheckUpdateState.UpdateError.typeCode);
            String toastMsg = "";
            // NETWORK_ERROR and NETWORK_UNAVAILABLE each get their own message; every other code
            // falls back to a generic upgrade-failure message.
            switch(code) {
                case NETWORK_ERROR:
                    toastMsg = getString(R.string.network_connection_failed);
                    break;
                case NETWORK_UNAVAILABLE:
                    toastMsg = getString(R.string.no_available_net);
                    break;
                default:
                    toastMsg = getString(R.string.app_upgrade_failed);
                    break;
            }
            toast(toastMsg);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.settings_layout;
    }

    @Override
    protected void init() {
        setTitleStr(R.string.setting);
        imageSwitch = (SlipSwitch) findViewById(R.id.image_switch);
        pushSetting = (TextView) findViewById(R.id.push);
        cache = (TextView) findViewById(R.id.cache_size_tv);
        clearCache = (RelativeLayout) findViewById(R.id.clear_cache_rl);
        feedback = (TextView) findViewById(R.id.feedback);
        versionCodeTv = (TextView) findViewById(R.id.version_code);
        updateBtn = (Button) findViewById(R.id.version_update);
        updateDot = (ImageView)findViewById(R.id.version_dot);
        updateLayout = findViewById(R.id.versionLayout);
        curVersion = PackageUtils.getAppVersionName(getActivity());
        // The switch takes its start state from storage before setListeners attaches the listener,
        // so setting it here cannot trigger a write back.
        imageSwitch.setSwitchState(SettingManager.getInstance(getActivity()).isShowImage());
        setListeners();
        setCacheSize();
        setVersionText();
    }

    private void setListeners() {
        pushSetting.setOnClickListener(this);
        clearCache.setOnClickListener(this);
        feedback.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        updateBtn.setOnClickListener(this);
        imageSwitch.setOnSwitchListener(new SlipSwitch.OnSwitchListener() {
            @Override
            public void onSwitched(boolean isSwitchOn) {
                SettingManager.getInstance(getActivity()).setShowImage(isSwitchOn);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.feedback:
                FeedbackActivity.start(getActivity(), FeedbackActivity.OTHER_FEEDBACK_TYPE);
                break;
            case R.id.push:
                SetPushActivity.start(getActivity());
                break;
            case R.id.clear_cache_rl:
                // Clearing runs only from the dialog's confirm button; the tap itself only asks
                // the user.
                final CustomAlertDialog dialog = new CustomAlertDialog(getActivity());
                dialog.hideTitleTv();
                dialog.setMessage(R.string.clear_cache_alert);
                dialog.setSureBtn(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        deleteCacheSize();
                    }
                });
                dialog.showDialog();
                break;
            case R.id.versionLayout:
            case R.id.version_update:
                // The listener is set just before check on every tap, so the results come back to
                // this fragment. Whichever listener callback fires closes the progress dialog.
                ProgressUtils.showProgress(getActivity(), getString(R.string.check_updating), true);
                UpgradeManager.getInstance(getActivity()).setCheckUpgradeListener(mOnCheckUpgradeListener);
                UpgradeManager.getInstance(getActivity()).check();
                break;
        }
    }


    /**
     * 加载缓存大小
     */
    private void setCacheSize() {
        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                float size = CachePath.getSize();
                String result = "0";
                // Sizes within 0.005 of zero show as "0". Other sizes are formatted with at most
                // one decimal: 12.34 becomes "12.3" and 3.0 becomes "3". The subscriber then
                // appends "MB".
                if(size < 0.005F && size > -0.005F) {
                    result = "0";
                }else {
                    DecimalFormat df = new DecimalFormat("##.#");
                    result = df.format(size);
                }
                return result;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        cache.setText(s + "MB");
                    }
                });

    }

    /**
     * 清空缓存
     */
    private void deleteCacheSize() {
        ProgressUtils.showProgress(getActivity(), getString(R.string.clear_cache_dialog));
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return CachePath.release();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean b) {
                        // The label resets to 0MB only when release returns true; a false result
                        // leaves the old size on screen. The progress dialog closes either way.
                        if(b) {
                            cache.setText("0MB");
                        }
                        ProgressUtils.dismissProgress();
                    }
                });
    }

    /**
     * 设置TextView上的版本信息
     */
    private void setVersionText() {
        int versionState = SharedPreferencesUtil.getInstance(getActivity()).getCheckUpdateState();
        String currentVersion = PackageUtils.getAppVersionName(getActivity());
        String latestVersion = SharedPreferencesUtil.getInstance(getActivity()).getLatestVersionName();
        // NeedUpdate shows the dot and the button, and NotNeedUpadte hides them. UpdateError
        // decides from the last stored latest name: if it is absent or equals the installed name
        // there is no update, and if it differs there is one. For example, a stored "2.1" with
        // "2.0" installed shows the dot after an error. Any other state leaves the row untouched.
        if (versionState == UpgradeManager.CheckUpdateState.NeedUpdate.typeCode) {
            setUpdateText(latestVersion);
        } else if (versionState == UpgradeManager.CheckUpdateState.NotNeedUpadte.typeCode) {
            setNotNeedUpdate(currentVersion);
        } else if(versionState == UpgradeManager.CheckUpdateState.UpdateError.typeCode) {
            if(!TextUtils.isEmpty(latestVersion)) {
                if(latestVersion.equals(PackageUtils.getAppVersionName(getActivity()))) {
                    setNotNeedUpdate(currentVersion);
                }else {
                    setUpdateText(latestVersion);
                }
            }else {
                setNotNeedUpdate(currentVersion);
            }
        }
    }

    /**
     * 需要更新
     */
    private void setUpdateText(String latestVersion) {
        // Shows the installed version name, beside the dot and the update button.
        versionCodeTv.setText(curVersion);
        updateDot.setVisibility(View.VISIBLE);
        updateBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 不需要更新
     */
    private void setNotNeedUpdate(String currentVersion) {
        versionCodeTv.setText(currentVersion);
        updateDot.setVisibility(View.GONE);
        updateBtn.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Cleared before the view is destroyed, so a check still running cannot call back into
        // views that are gone.
        UpgradeManager.getInstance(getActivity()).setCheckUpgradeListener(null);
        super.onDestroyView();
    }
}
