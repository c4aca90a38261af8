package io.realm;

import com.tortatix.esports.bean.InfoVideoBean;

/**
 * Named in InfoVideoBean's @Parcel(implementations). The in-memory store hands out plain
 * InfoVideoBean instances, so this subclass adds nothing.
 */
public class InfoVideoBeanRealmProxy extends InfoVideoBean {
}
