package io.realm;

import com.tortatix.esports.base.db.realm.RealmString;

/**
 * Named in RealmString's @Parcel(implementations). The in-memory store hands out plain
 * RealmString instances, so this subclass adds nothing.
 */
public class RealmStringRealmProxy extends RealmString {
}
