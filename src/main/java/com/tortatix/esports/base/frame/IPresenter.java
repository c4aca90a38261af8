/*
 * Presenter lifecycle contract: start, stop, resume, destroy, view access, and saving or restoring
 * state via Bundle.
 */
package com.tortatix.esports.base.frame;

import android.os.Bundle;

import com.tortatix.esports.ui.base.IView;

public interface IPresenter {

    void start();

    void stop();

    void resume();

    void destroy();

    IView getView();

    void onSaveInstanceState(Bundle saveState);

    void restoreFromInstanceState(Bundle saveState);
}
