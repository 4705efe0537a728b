/*
 * Dialog handler that passes the activity's play service to AppFlags.bindPlayService and then
 * calls the activity's superOnBackPressed.
 */
package com.selvanix.tv.activities;

import android.content.DialogInterface;

import com.selvanix.tv.utils.AppFlags;

class MainPlayServiceDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainPlayServiceDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppFlags.bindPlayService(activity, activity.getPlayService());
        activity.superOnBackPressed();
    }
}
