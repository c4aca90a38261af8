/*
 * Forwards the activity's lifecycle to the IPresenter that getPresenter() returns, and skips every
 * call while it returns null. The presenter starts after its saved state is restored. It resumes
 * after the activity, is stopped and destroyed before it, and saves its state after the activity
 * has.
 */
package com.tortatix.esports.base.frame;

import android.os.Bundle;

import com.tortatix.esports.ui.base.ui.BaseActivity;

/**
 * Activity that drives its presenter's lifecycle. Subclasses build the presenter in onCreate;
 * it is restored and started once onCreate has finished.
 */
public abstract class MVPActivity extends BaseActivity implements MVPView {

    @Override
    public abstract IPresenter getPresenter();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // onPostCreate runs after the subclass's onCreate, so the presenter exists here;
        // savedInstanceState is null on a first start and is passed on as it is.
        super.onPostCreate(savedInstanceState);
        IPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.restoreFromInstanceState(savedInstanceState);
            presenter.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getPresenter() != null) {
            getPresenter().resume();
        }
    }

    @Override
    protected void onStop() {
        if (getPresenter() != null) {
            getPresenter().stop();
        }
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (getPresenter() != null) {
            getPresenter().onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        if (getPresenter() != null) {
            getPresenter().destroy();
        }
        super.onDestroy();
    }
}
