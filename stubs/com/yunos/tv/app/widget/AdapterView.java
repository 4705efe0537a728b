// Stand-in for the TV platform's AdapterView: the accessors and callbacks the app uses. The focus
// list and grid stand-ins implement it (android.widget.AdapterView already has the accessors).
package com.yunos.tv.app.widget;

import android.view.View;
import android.widget.Adapter;

public interface AdapterView<T extends Adapter> {

    T getAdapter();

    Object getItemAtPosition(int position);

    Object getSelectedItem();

    long getSelectedItemId();

    interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    interface OnItemSelectedListener {
        void onItemSelected(AdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(AdapterView<?> parent);
    }
}
