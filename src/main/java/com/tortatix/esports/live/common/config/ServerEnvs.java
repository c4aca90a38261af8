/*
 * Fixes the server environment as a constant; release makes testServer false.
 */
package com.tortatix.esports.live.common.config;

final class ServerEnvs {

    static final ServerConfig.ServerEnv SERVER = ServerConfig.ServerEnv.REL;
}
