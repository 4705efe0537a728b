/*
 * Applies IME actions to the search box and keeps the results in step. onClicked appends a keyword
 * and searches the whole text. onDelete drops the last character and searches again, or clears
 * results once the text is empty. onClear empties the text, the hint and the results.
 */
package com.selvanix.tv.activities;

import android.text.Selection;
import android.text.Spannable;

/**
 * IME text changed listener used in SearchActivity for IME's keystrokes
 * 
 * 
 */
class SearchKeyWordListener implements
        SearchActivity.OnKeyWordDetermineListener {
    final SearchActivity activity;
    SearchKeyWordListener(SearchActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClicked(String keyword) {
        activity.etKey.setHint("");
        // A null Editable is treated as empty, so the first keyword becomes the whole text.
        activity.etKey.setText((activity.etKey.getText() == null ? "" : activity.etKey
                .getText().toString()) + keyword);
        Spannable spanText = activity.etKey.getText();
        // Places the cursor after the last character so the next keyword follows the new text.
        Selection.setSelection(spanText, spanText.length());
        activity.doSearch(activity.etKey.getText().toString());
    }

    @Override
    public void onDelete() {
        String editStr = (activity.etKey.getText() == null ? "" : activity.etKey.getText()
                .toString());
        if (editStr.length() > 0) {
            if (editStr.length() >= 1) {
                editStr = editStr.substring(0, editStr.length() - 1);
                if (editStr.length() != 0) {
                    activity.doSearch(editStr);
                } else {
                    // Trace: "ab" becomes "a", which is searched; deleting again gives "", and the
                    // results are cleared instead of searching an empty string.
                    activity.clearResult();
                }
            }
            activity.etKey.setText(editStr);
            Spannable spanText = activity.etKey.getText();
            Selection.setSelection(spanText, spanText.length());
        } else {
            // With the text already empty, a non-empty hint still makes the results clear before
            // the hint is blanked below.
            if (activity.etKey.getHint() != null
                    && activity.etKey.getHint().length() != 0) {
                activity.clearResult();
            }
        }
        activity.etKey.setHint("");
    }

    @Override
    public void onClear() {
        if (activity.etKey != null && activity.etKey.getText() != null
                && activity.etKey.getHint() != null) {
            // Clearing happens only when the text or the hint is non-empty, so a clear on an
            // already blank box skips clearResult.
            if (!com.google.api.client.util.Strings
                    .isNullOrEmpty(activity.etKey.getText().toString())
                    || !com.google.api.client.util.Strings
                            .isNullOrEmpty(activity.etKey.getHint().toString())) {
                activity.etKey.setText("");
                activity.etKey.setHint("");
                activity.clearResult();
            }
        }
    }
}
