package io.realm;

import com.tortatix.esports.bean.HomeListBean;

/**
 * Named in HomeListBean's @Parcel(implementations). The in-memory store hands out plain
 * HomeListBean instances, so this subclass adds nothing.
 */
public class HomeListBeanRealmProxy extends HomeListBean {
}
