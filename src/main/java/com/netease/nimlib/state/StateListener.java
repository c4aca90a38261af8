/*
 * Applies StateNotifier actions to the owning ConnectionController. Depending on the case an
 * action maps to, it calls ConnectionController.access$4100, resets the controller's monitor, or
 * does both.
 */
package com.netease.nimlib.state;

public final class StateListener implements StateNotifier.ActionCallback {
    final ConnectionController owner;

    public StateListener(ConnectionController controller) {
        this.owner = controller;
    }

    /**
     * An action below 1, or past the end of ConnectionController$1.a, throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public final void onAction(final int action) {
        // action 从 1 开始，经编译器生成的映射表换算
        switch (ConnectionController$1.a[action - 1]) {
            case 1:
                ConnectionController.access$4100(owner);
                break;
            case 2:
                // Resets the monitor before calling access$4100, in that order.
                owner.monitor.reset();
                ConnectionController.access$4100(owner);
                break;
            case 3:
                owner.monitor.reset();
                break;
            default:
                break;
        }
    }
}
