/*
 * Immutable event value; the one-argument constructor leaves the message null.
 */
package com.tortatix.esports.base.rx.rxBus;

/**
 * Bus event: an event type code and an optional message.
 * Codes in use: 1 logged in, 3 gallery photos loading, 4 gallery photos loaded, 5 photo choice
 * confirmed, 6 video chosen (url), 7 tags chosen (list), 9 match tab tapped again, 10 match
 * reminders changed, 11 logged out or player compare list changed, 12 team compare list changed.
 */
public class RxEvent<T> {
    /**
     * Any int is accepted here.
     */
    private final int eventType;
    private final T message;
    /**
     * An immediate event is consumed by RxPresenter on arrival, even while it is stopped.
     */
    private final boolean immediate;

    public RxEvent(int eventType) {
        this(eventType, null);
    }

    /**
     * Both constructors set immediate to false, so isImmediate() is false for every event built
     * through them.
     */
    public RxEvent(int eventType, T message) {
        this.eventType = eventType;
        this.message = message;
        this.immediate = false;
    }

    public int getEventType() {
        return eventType;
    }

    public T getMessage() {
        return message;
    }

    public boolean isImmediate() {
        return immediate;
    }
}
