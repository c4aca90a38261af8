/*
 * Adds a Realm handle to RxPresenter: start() opens the default instance, and destroy() closes it
 * only after finish() and subscription teardown have run, so subclass cleanup can still use it.
 */
package com.tortatix.esports.base.frame;

import io.realm.Realm;

public abstract class RealmPresenter extends RxPresenter{
    /**
     * 访问数据库
     */
    protected Realm realm;

    /**
     * 可以再此处初始化类<br>
     * <b>在这里创建的类一定要在{@link #destroy()}中销毁，重写时请调用super方法</b>
     */
    @Override
    public void start() {
        realm = Realm.getDefaultInstance();
        super.start();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (realm != null) {
            realm.close();
        }
    }
}
