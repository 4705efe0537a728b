// Stand-in for the TV platform's focus callback: an item of a focus container gained or lost focus.
package com.yunos.tv.app.widget.focus.listener;

import android.view.View;

public interface ItemSelectedListener {
    void onItemSelected(View item, int position, boolean isSelected, View parent);
}
