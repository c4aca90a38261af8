/*
 * View contract that hands back the untyped IPresenter driving this page.
 */
package com.tortatix.esports.base.frame;

import com.tortatix.esports.ui.base.IView;

public interface MVPView extends IView {
    /**
     * 返回当前页面的 IPresenter
     */
    IPresenter getPresenter();
}
