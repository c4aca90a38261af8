/*
 * Realm table of message ids marked as read and keyed by msgId. save upserts an id, and isSaved
 * checks whether it exists; each opens and closes the default Realm.
 */
package com.tortatix.esports.base.db.realm.dao;

import io.realm.MessageReadDaoRealmProxyInterface;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

public class MessageReadDao extends RealmObject implements MessageReadDaoRealmProxyInterface {

    @PrimaryKey
    private String msgId;

    public String getMsgId() {
        return realmGet$msgId();
    }

    public void setMsgId(String msgId) {
        realmSet$msgId(msgId);
    }

    public static void save(String msgId) {
        // The object is built unmanaged, then copied in; copyToRealmOrUpdate replaces any row with
        // the same msgId, so saving twice keeps one row.
        MessageReadDao messageReadDao = new MessageReadDao();
        messageReadDao.setMsgId(msgId);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(messageReadDao);
        realm.commitTransaction();
        realm.close();
    }

    public static boolean isSaved(String msgId) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<MessageReadDao> results = realm.where(MessageReadDao.class)
                .equalTo("msgId", msgId)
                .findAll();
        // The count is taken before close, since the results cannot be used after the Realm
        // closes.
        boolean saved = results.size() != 0;
        realm.close();
        return saved;
    }

    @Override
    public String realmGet$msgId() {
        return msgId;
    }

    @Override
    public void realmSet$msgId(String msgId) {
        this.msgId = msgId;
    }

}
