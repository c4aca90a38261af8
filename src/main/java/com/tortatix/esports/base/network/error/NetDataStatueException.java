/*
 * Checked exception for problems with network data. Its constructors take a message, a cause,
 * both, or neither.
 */
package com.tortatix.esports.base.network.error;

public class NetDataStatueException extends Exception {
    public NetDataStatueException() {
    }

    public NetDataStatueException(String detailMessage) {
        super(detailMessage);
    }

    public NetDataStatueException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public NetDataStatueException(Throwable throwable) {
        super(throwable);
    }
}
