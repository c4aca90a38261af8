/*
 * Realm-stored record of a network response: code, message, body, media type, protocol, timestamp
 * and request url, keyed by the tag field. Each realmGet$ and realmSet$ pair implements the Realm
 * proxy interface by reading or writing the matching public field directly.
 */
package com.tortatix.esports.base.db.realm;

import io.realm.RealmObject;
import io.realm.RealmResponseRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

public class RealmResponse extends RealmObject implements RealmResponseRealmProxyInterface {

    public int code;
    public String msg;
    public String body;
    public String mediaType;
    public String protocol;
    public long timestamp;
    /**
     * Primary key, so no two stored records can share a tag, and Realm uses it for lookups and
     * updates by tag.
     */
    @PrimaryKey
    public String tag;
    public String url;//接口url及参数，手机存储数据库

    /**
     * Plain field accessors; for managed objects, the generated Realm proxy subclass overrides
     * these to read from and write to the database instead.
     */
    @Override
    public String realmGet$body() {
        return body;
    }

    @Override
    public int realmGet$code() {
        return code;
    }

    @Override
    public String realmGet$mediaType() {
        return mediaType;
    }

    @Override
    public String realmGet$msg() {
        return msg;
    }

    @Override
    public String realmGet$protocol() {
        return protocol;
    }

    @Override
    public String realmGet$tag() {
        return tag;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public void realmSet$body(String body) {
        this.body = body;
    }

    @Override
    public void realmSet$code(int code) {
        this.code = code;
    }

    @Override
    public void realmSet$mediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public void realmSet$msg(String msg) {
        this.msg = msg;
    }

    @Override
    public void realmSet$protocol(String protocol) {
        this.protocol = protocol;
    }

    @Override
    public void realmSet$tag(String tag) {
        this.tag = tag;
    }

    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }

}
