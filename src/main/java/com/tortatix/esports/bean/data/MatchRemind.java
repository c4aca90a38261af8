/*
 * Stores in Realm whether a reminder is set for one match, keyed by matchId, together with the
 * time the record was made. The realmGet$ and realmSet$ accessors implement the Realm proxy
 * interface. equals and hashCode both go through realmGet$matchId, so two records for the same
 * match id compare equal.
 */
package com.tortatix.esports.bean.data;

import com.tortatix.esports.base.utils.TimeUtil;

import io.realm.MatchRemindRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * 赛事是否提醒。
 */
public class MatchRemind extends RealmObject implements MatchRemindRealmProxyInterface {

    @PrimaryKey
    public String matchId;
    public boolean remind;
    public long timestamp;

    /**
     * The no-argument constructor Realm needs to create instances.
     */
    public MatchRemind() {

    }

    public MatchRemind(String matchId, boolean isRemind) {
        this.matchId = matchId;
        this.remind = isRemind;
        // Stamped at construction, so a record rebuilt for the same match gets a new timestamp.
        this.timestamp = TimeUtil.getCurrentTime();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MatchRemind remind = (MatchRemind) o;
        String otherId = remind.realmGet$matchId();
        return realmGet$matchId() != null ? realmGet$matchId().equals(otherId) : otherId == null;
    }

    @Override
    public int hashCode() {
        // Requires a non-null matchId, since hashCode is called on it directly.
        return realmGet$matchId().hashCode();
    }

    @Override
    public String realmGet$matchId() {
        return matchId;
    }

    @Override
    public boolean realmGet$remind() {
        return remind;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public void realmSet$matchId(String matchId) {
        this.matchId = matchId;
    }

    @Override
    public void realmSet$remind(boolean remind) {
        this.remind = remind;
    }

    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
