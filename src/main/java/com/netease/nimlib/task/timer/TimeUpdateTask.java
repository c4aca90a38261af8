/*
 * Runnable for a HeartbeatTimer that passes access$4700's result to access$5500, then records the
 * current time unless the timer is stopped.
 */
package com.netease.nimlib.task.timer;

final class TimeUpdateTask implements Runnable {
    final HeartbeatTimer owner;

    TimeUpdateTask(HeartbeatTimer timer) {
        owner = timer;
    }

    @Override
    public final void run() {
        HeartbeatTimer.access$5500(owner, HeartbeatTimer.access$4700(owner));
        // stopped is read after access$5500 returns, so a stop during that call leaves
        // lastUpdateTime unchanged.
        if (!owner.stopped) {
            owner.lastUpdateTime = System.currentTimeMillis();
        }
    }
}
