/*
 * Builds the base API address and its chat-room path, choosing the test or release host from the
 * build's fixed server environment.
 */
package com.tortatix.esports.live.common.config;

/**
 * Demo server addresses.
 */
public class DemoServers {

    private static final String API_SERVER = "https://app.netease.im/api/";
    private static final String API_SERVERTEST = "https://apptest.netease.im/api/";

    public static final String apiServer() {
        return ServerConfig.testServer() ? API_SERVERTEST : API_SERVER;
    }

    public static final String chatRoomAPIServer() {
        return apiServer() + "chatroom/";
    }

}
