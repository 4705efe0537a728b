/*
 * Forwards a click on the current-play control to the activity's handlerCommand as
 * Command.currentPlay, with a null argument.
 */
package com.selvanix.tv.activities;

import android.view.View;

class PlayCurrentClickListener implements View.OnClickListener {
    final AbstractPlayActivity activity;
    PlayCurrentClickListener(AbstractPlayActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.handlerCommand(AbstractBaseActivity.Command.currentPlay, null);
    }
}
