/*
 * Exposes the logging switch held in AndroidLifeCycleImpl through a public static accessor.
 */
package com.github.renratia.androidlifecycle;

public class AndroidLifeCycle {
    public static boolean loggable() {
        return AndroidLifeCycleImpl.loggable;
    }
}
