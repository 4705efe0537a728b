/*
 * Gives each thread its own FocusFinder, built by createFocusFinder on that thread's first get().
 */
package com.yunos.tv.app.widget;

final class FocusFinderThreadLocal extends ThreadLocal {
    @Override
    protected Object initialValue() {
        return createFocusFinder();
    }

    protected FocusFinder createFocusFinder() {
        return new FocusFinder();
    }
}
