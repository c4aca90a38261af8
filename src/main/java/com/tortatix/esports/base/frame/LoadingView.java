package com.tortatix.esports.base.frame;

/**
 * 每个View对应一个单独的状态，确保状态的一致性
 */
public interface LoadingView extends MVPView {
    /**
     * 重置状态为正在加载状态
     */
    void loading();

    /**
     * 是否处于正在加载状态
     */
    boolean isLoading();

    /**
     * 重置状态为加载成功状态
     */
    void loadSuc();

    /**
     * 重置状态为空状态
     */
    void loadEmpty();

    /**
     * 重置状态为加载失败状态
     */
    void loadFail(String errMsg);

    /**
     * 刷新
     */
    void refresh();

    /**
     * 刷新完成
     */
    void refreshComplete();

    /**
     * 加载更多错误
     */
    void loadMoreError();

    /**
     * 加载更多完成
     */
    void loadMoreComplete();

    /**
     * 没有更多可以加载了
     */
    void loadNoMore();

    /**
     * 加载更多
     */
    void loadMore();
}
