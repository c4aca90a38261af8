/*
 * Forwards the fragment's lifecycle to the IPresenter that getPresenter() returns, in the same
 * order as MVPActivity: restore then start, resume after the fragment, stop and destroy before it,
 * save after it. Each call is skipped while getPresenter() returns null.
 */
package com.tortatix.esports.base.frame;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tortatix.esports.ui.base.ui.BaseFragment;

/**
 * Fragment that drives its presenter's lifecycle. A presenter built while the view is created is
 * restored and started in onActivityCreated; one built later is started by the subclass itself.
 */
public abstract class MVPFragment extends BaseFragment implements MVPView {

    @Override
    public abstract IPresenter getPresenter();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // onActivityCreated follows onCreateView and the host activity's creation;
        // savedInstanceState is null on a first start and reaches the presenter unchanged.
        super.onActivityCreated(savedInstanceState);
        IPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.restoreFromInstanceState(savedInstanceState);
            presenter.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getPresenter() != null) {
            getPresenter().resume();
        }
    }

    @Override
    public void onStop() {
        if (getPresenter() != null) {
            getPresenter().stop();
        }
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (getPresenter() != null) {
            getPresenter().onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {
        // getPresenter() is asked afresh on each call, so a presenter set after start is still
        // stopped and destroyed.
        if (getPresenter() != null) {
            getPresenter().destroy();
        }
        super.onDestroy();
    }
}
