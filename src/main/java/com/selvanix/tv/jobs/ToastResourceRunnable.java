/*
 * Runnable that shows a toast whose text it looks up from a string resource id in the
 * application's resources when run, not when built.
 */
package com.selvanix.tv.jobs;

import com.selvanix.tv.XiamiApplication;

import fm.xiami.util.ToastUtil;

class ToastResourceRunnable implements Runnable {
    final AbstractBaseJob job;
    final int resId;

    ToastResourceRunnable(final AbstractBaseJob job,
        final int resId) {
        this.job = job;
        this.resId = resId;
    }

    @Override
    public void run() {
        ToastUtil.showToast(XiamiApplication.getInstance(), XiamiApplication.getInstance().getResources().getString(resId));
    }
}
