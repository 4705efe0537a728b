/*
 * Keeps a single process-wide count in an AtomicInteger, so any thread can change it without
 * locking; increment and decrement return the new value.
 */
package com.selvanix.tv.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the app's activities between onStart and onStop.
 */
public class ActivityCounter {
    private static final AtomicInteger count = new AtomicInteger(0);

    public static void init() {
        count.set(0);
    }

    public static int increment() {
        return count.incrementAndGet();
    }

    public static int decrement() {
        return count.decrementAndGet();
    }
}
