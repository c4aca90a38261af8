/*
 * Checked exception that carries problems with disk-cached data to
 * AbstractDiskDataSubscriber.error, either with a message or wrapping the cause.
 */
package com.tortatix.esports.base.network.disk;

public class DiskDataStatueException extends Exception {
    public DiskDataStatueException() {
    }

    public DiskDataStatueException(String detailMessage) {
        super(detailMessage);
    }

    public DiskDataStatueException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public DiskDataStatueException(Throwable throwable) {
        super(throwable);
    }
}
