/*
 * Reports whether the build targets the test environment by comparing the fixed ServerEnvs choice
 * with TEST.
 */
package com.tortatix.esports.live.common.config;

final class ServerConfig {

    public static boolean testServer() {
        return ServerEnvs.SERVER == ServerEnv.TEST;
    }

    public enum ServerEnv {
        TEST("t"),//开发/测试环境
        PRE_REL("p"),//预发布环境
        REL("r");//发布环境

        String tag;

        ServerEnv(String tag) {
            this.tag = tag;
        }

    }

}
