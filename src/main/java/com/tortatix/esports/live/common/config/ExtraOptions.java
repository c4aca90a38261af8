/*
 * Declares one static method, provide, whose body is empty.
 */
package com.tortatix.esports.live.common.config;

public class ExtraOptions {

    static public void provide() {
    }

}
