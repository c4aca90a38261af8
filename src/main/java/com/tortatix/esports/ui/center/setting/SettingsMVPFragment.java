/*
 * Shows the same settings controls, with its own title bar whose back button finishes the
 * activity. It hands every action to a SettingConstract.Presenter built in init and receives
 * results through the SettingConstract.View methods. init runs from onActivityCreated because it
 * looks up views in the layout that onCreateView inflated. The image switch still reads its start
 * state directly from SettingManager, while toggles go to the presenter. presenter.start() is
 * called last, after every view and listener is bound.
 */
package com.tortatix.esports.ui.center.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tools.customview.widget.SlipSwitch;
import com.tortatix.esports.R;
import com.tortatix.esports.base.frame.IPresenter;
import com.tortatix.esports.base.frame.MVPFragment;
import com.tortatix.esports.base.manager.SettingManager;
import com.tortatix.esports.base.utils.ProgressUtils;
import com.tortatix.esports.ui.base.common.CustomAlertDialog;
import com.tortatix.esports.ui.base.ui.top.TopBar;

public class SettingsMVPFragment extends MVPFragment implements View.OnClickListener, SettingConstract.View {

  private SettingConstract.Presenter presenter;

  private SlipSwitch imageSwitch;
  private TextView pushSetting;
  private TextView cache;
  private RelativeLayout clearCache;
  private TextView feedback;
  private TextView versionCodeTv;//版本号
  private Button updateBtn;
  private ImageView updateDot;//版本更新后的小红点
  private View updateLayout;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.settings_with_title_layout, container, false);
    return rootView;
  }

  @Override
  public void onActivityCreated(Bundle outState) {
    super.onActivityCreated(outState);
    // The views exist by now, since onCreateView has already returned the inflated root.
    init();
  }


  protected void init() {
    TopBar topBar = new TopBar(getView());
    topBar.setTitle(R.string.setting);
    topBar.setOnBackClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().finish();
      }
    });

    // Created before the listeners are set, because the switch and click handlers call it.
    presenter = new SettingsPresenter(getActivity(), this);
    imageSwitch = (SlipSwitch) findViewById(R.id.image_switch);
    pushSetting = (TextView) findViewById(R.id.push);
    cache = (TextView) findViewById(R.id.cache_size_tv);
    clearCache = (RelativeLayout) findViewById(R.id.clear_cache_rl);
    feedback = (TextView) findViewById(R.id.feedback);
    versionCodeTv = (TextView) findViewById(R.id.version_code);
    updateBtn = (Button) findViewById(R.id.version_update);
    updateDot = (ImageView)findViewById(R.id.version_dot);
    updateLayout = findViewById(R.id.versionLayout);
    imageSwitch.setSwitchState(SettingManager.getInstance(getActivity()).isShowImage());
    setListeners();

    // Called only after every view field is assigned, so any View method the presenter calls from
    // start finds the views ready.
    presenter.start();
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
        presenter.toggleShowInfoImage(isSwitchOn);
      }
    });
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    switch (id) {
      case R.id.feedback:
        presenter.sartFeedbackAct();
        break;
      case R.id.push:
        presenter.startPushAct();
        break;
      // The fragment shows the alert itself; only the alert's confirm button reaches the
      // presenter.
      case R.id.clear_cache_rl:
        showClearCacheAlert();
        break;
      case R.id.versionLayout:
      case R.id.version_update:
        presenter.checkUpdate();
        break;
    }
  }

  @Override
  public IPresenter getPresenter() {
    // Null until init has run from onActivityCreated.
    return presenter;
  }

  @Override
  public void toggleShowInfoImage(boolean isShowInfoImage) {

  }

  @Override
  public void showUpdateVersion(String verionName) {
    // Shows whichever name the presenter passes, together with the red dot and the update button.
    versionCodeTv.setText(verionName);
    updateDot.setVisibility(View.VISIBLE);
    updateBtn.setVisibility(View.VISIBLE);
  }

  @Override
  public void showNotUpdateVersion(String versionName) {
    versionCodeTv.setText(versionName);
    updateDot.setVisibility(View.GONE);
    updateBtn.setVisibility(View.GONE);
  }

  @Override
  public void showCacheSize(String cacheSize) {
    cache.setText(cacheSize);
  }

  @Override
  public void showClearCacheAlert() {
    CustomAlertDialog dialog = new CustomAlertDialog(getActivity());
    dialog.hideTitleTv();
    dialog.setMessage(R.string.clear_cache_alert);
    dialog.setSureBtn(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        presenter.clearCache();
      }
    });
    dialog.showDialog();
  }

  @Override
  public void showProgressDialog(String msg) {
    ProgressUtils.showProgress(getActivity(), msg, true);
  }

  @Override
  public void hideProgressDialog() {
    ProgressUtils.dismissProgress();
  }
}
