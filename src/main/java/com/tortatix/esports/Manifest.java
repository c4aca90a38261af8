/*
 * Exposes the custom message-receiving permission name as a constant.
 */
package com.tortatix.esports;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String RECEIVE_MSG="com.netease.nim.demo.permission.RECEIVE_MSG";
    }
}
