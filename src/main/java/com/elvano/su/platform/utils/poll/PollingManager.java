/*
 * Keeps named polling tasks on one scheduler thread, storing each task and its scheduled future
 * under the same name. addTask replaces any task of that name. stopTask and restoreTask call
 * through to the task without touching its schedule, while removeTask cancels the schedule. Every
 * method locks the manager, so the two maps change together.
 */
package com.elvano.su.platform.utils.poll;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs named PollingRunnable tasks at a fixed interval on one background thread.
 */
public class PollingManager {

    private static final PollingManager INSTANCE = new PollingManager();

    /**
     * A single thread means tasks never run at the same time, and a slow task delays the others.
     */
    private final ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor();

    private final Map<String, PollingRunnable> mTasks = new HashMap<String, PollingRunnable>();

    private final Map<String, ScheduledFuture<?>> mFutures = new HashMap<String, ScheduledFuture<?>>();

    public static PollingManager getInstance() {
        return INSTANCE;
    }

    /**
     * Adds the task under its name, replacing a task of the same name; a maxCount of 0 runs it
     * without end.
     */
    public synchronized void addTask(String name, PollingRunnable task, long intervalMillis, int maxCount) {
        // Cancelling the old schedule first leaves at most one schedule per name.
        removeTask(name);
        task.setName(name);
        task.setMaxCount(maxCount);
        mTasks.put(name, task);
        // With a fixed delay, the first run comes one interval after adding, and each later run
        // one interval after the previous run ends. With 1000 ms and runs taking 200 ms each, runs
        // start at 1000, 2200 and 3400 ms.
        mFutures.put(name, mExecutor.scheduleWithFixedDelay(task, intervalMillis, intervalMillis, TimeUnit.MILLISECONDS));
    }

    public synchronized void stopTask(String name) {
        PollingRunnable task = mTasks.get(name);
        if (task != null) {
            task.stop();
        }
    }

    public synchronized void restoreTask(String name) {
        PollingRunnable task = mTasks.get(name);
        if (task != null) {
            task.restore();
        }
    }

    public synchronized void removeTask(String name) {
        mTasks.remove(name);
        ScheduledFuture<?> future = mFutures.remove(name);
        if (future != null) {
            // cancel(false) lets a run already in progress finish; only later runs are dropped.
            future.cancel(false);
        }
    }
}
