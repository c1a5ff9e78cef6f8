/*
 * A static holder for one flag shared across the process; the private constructor blocks
 * instances.
 */
package com.github.renratia.androidlifecycle;

/**
 * Holds the lifecycle logging switch read by AndroidLifeCycle.loggable(); off unless set.
 */
class AndroidLifeCycleImpl {
    /**
     * volatile makes a write from any thread visible to later reads on other threads without
     * locking.
     */
    static volatile boolean loggable = false;

    private AndroidLifeCycleImpl() {
    }
}
