/*
 * A Callable of Bundle whose call delegates to getBundle, which throws IllegalStateException
 * unconditionally, so invoking it yields no Bundle.
 */
package com.aliyun.ams.tyid;

import android.os.Bundle;

import java.util.concurrent.Callable;

class EmptyBundleCallable implements Callable<Bundle> {
    private final TYIDManager manager;

    EmptyBundleCallable(TYIDManager manager) {
        this.manager = manager;
    }

    @Override
    public Bundle call() {
        return getBundle();
    }

    public Bundle getBundle() {
        throw new IllegalStateException("this should never be called");
    }
}
