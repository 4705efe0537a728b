/*
 * Runnable that shows a toast with a fixed message, using the application instance as the context.
 */
package com.selvanix.tv.jobs;

import com.selvanix.tv.XiamiApplication;

import fm.xiami.util.ToastUtil;

class ToastTextRunnable implements Runnable {
    final AbstractBaseJob job;
    final String message;

    ToastTextRunnable(final AbstractBaseJob job,
            final String message) {
        this.job = job;
        this.message = message;
    }

    @Override
    public void run() {
        ToastUtil.showToast(XiamiApplication.getInstance(), message);
    }
}
