/*
 * Pairs the settings screen's display callbacks (View) with the user actions a presenter handles
 * (Presenter). SettingsMVPFragment implements View and forwards taps and switch changes to
 * Presenter, whose results come back as View calls.
 */
package com.tortatix.esports.ui.center.setting;

import com.tortatix.esports.base.frame.IPresenter;
import com.tortatix.esports.base.frame.MVPView;

public interface SettingConstract {

  interface View extends MVPView {
    void toggleShowInfoImage(boolean isShowInfoImage);

    void showUpdateVersion(String verionName);

    void showNotUpdateVersion(String versionName);

    void showCacheSize(String cacheSize);

    void showClearCacheAlert();

    void showProgressDialog(String msg);

    void hideProgressDialog();
  }

  interface Presenter extends IPresenter {
    void toggleShowInfoImage(boolean isShowInfoImage);

    void sartFeedbackAct();

    void startPushAct();

    void checkUpdate();

    void clearCache();
  }

}
