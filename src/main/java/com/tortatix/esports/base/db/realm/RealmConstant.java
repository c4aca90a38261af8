/*
 * Holds the Realm database file name and schema version as constants.
 */
package com.tortatix.esports.base.db.realm;

public class RealmConstant {
    //数据库名
    public static final String FileName = "esport.realm";

    //数据库版本号
    public static final int Version = 4;
}
