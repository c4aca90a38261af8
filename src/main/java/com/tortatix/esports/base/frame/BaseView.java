/*
 * Marks a view whose getPresenter returns a specific presenter subtype T.
 */
package com.tortatix.esports.base.frame;

import com.tortatix.esports.ui.base.IView;

public interface BaseView<T extends IPresenter> extends IView {
    T getPresenter();
}
