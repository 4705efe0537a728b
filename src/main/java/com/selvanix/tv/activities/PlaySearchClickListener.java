/*
 * Forwards a click on the search control to the activity's handlerCommand as Command.search, with
 * a null argument.
 */
package com.selvanix.tv.activities;

import android.view.View;

class PlaySearchClickListener implements View.OnClickListener {
    final AbstractPlayActivity activity;
    PlaySearchClickListener(AbstractPlayActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.handlerCommand(AbstractBaseActivity.Command.search, null);
    }
}
