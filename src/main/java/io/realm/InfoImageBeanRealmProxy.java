package io.realm;

import com.tortatix.esports.bean.InfoImageBean;

/**
 * Named in InfoImageBean's @Parcel(implementations). The in-memory store hands out plain
 * InfoImageBean instances, so this subclass adds nothing.
 */
public class InfoImageBeanRealmProxy extends InfoImageBean {
}
