/*
 * Passes each keyword chosen in the expanded IME view to the activity's
 * mImeKeyWordListener.onClicked; the keyword is dropped while that listener is null.
 */
package com.selvanix.tv.activities;

import com.selvanix.tv.ime.ImeExpandView;

/**
 * IME text changed listener used in SearchActivity for IME's keystrokes
 * 
 * 
 */
class SearchImeTextListener implements ImeExpandView.OnTextSelectedListener {
    final SearchActivity activity;
    SearchImeTextListener(SearchActivity activity){
        this.activity = activity;
    }
    @Override
    public void onTextSelected(String keyword) {
        if (activity.mImeKeyWordListener != null) {
            activity.mImeKeyWordListener.onClicked(keyword);
        }
    }
}
