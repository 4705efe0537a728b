/*
 * Logs every focus change it receives. For the IME board or the hot words view, it hides the
 * activity's focus drawable while that view has focus and shows it again when focus leaves.
 */
package com.selvanix.tv.activities;

import android.view.View;
import android.view.View.OnFocusChangeListener;

import fm.xiami.util.Logger;

class SearchFocusChangeListener implements OnFocusChangeListener {

    final SearchActivity activity;

    SearchFocusChangeListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Logger.debug("onFocusChange  v:" + v + ", hasFocus:" + hasFocus);
        if (v == activity.mImeBoard || v == activity.mHotWords) {
            activity.setFocusDrawableVisible(!hasFocus);
        }
    }

}
