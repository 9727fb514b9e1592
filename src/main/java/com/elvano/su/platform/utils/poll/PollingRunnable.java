/*
 * Runs execute() on each run() while alive and counts the calls; once maxCount calls have run,
 * later runs ask PollingManager to remove the task under its name and call maxCountOver(). stop()
 * and restore() turn execution off and on.
 */
package com.elvano.su.platform.utils.poll;

public abstract class PollingRunnable implements Runnable {

    private int count = 0;

    private int maxCount = 5;

    private String name = "";

    private boolean isAlive = true;

    void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    void setName(String name) {
        this.name = name;
    }

    void restore() {
        this.isAlive = true;
    }

    void stop() {
        this.isAlive = false;
    }

    @Override
    public void run() {
        if (isAlive) {
            // A maxCount of 0 means no limit, and count is not advanced.
            if (maxCount == 0) {
                execute();
            } else {
                if (count < maxCount) {
                    execute();
                    count++;
                } else {
                    PollingManager.getInstance().removeTask(name);
                    maxCountOver();
                }
            }
        }
    }

    public abstract void execute();

    public abstract void maxCountOver();
}
