// Stand-in for the TV platform's focus list: a ListView that reports item focus through the
// platform's listeners (ItemSelectedListener, FocusStateListener, platform AdapterView callbacks).
package com.yunos.tv.app.widget.focus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.yunos.tv.app.widget.focus.listener.FocusStateListener;
import com.yunos.tv.app.widget.focus.listener.ItemSelectedListener;
import com.yunos.tv.app.widget.focus.params.Params;

public class FocusListView extends ListView implements com.yunos.tv.app.widget.AdapterView<ListAdapter> {
    private final Params params = new Params();
    private ItemSelectedListener itemSelectedListener;
    private FocusStateListener focusStateListener;
    private View lastSelected;

    public FocusListView(Context context) {
        this(context, null);
    }

    public FocusListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public FocusListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle == 0 ? android.R.attr.listViewStyle : defStyle);
        setFocusable(true);
        super.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                selectionChanged(view, position);
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
            }
        });
    }

    void selectionChanged(View view, int position) {
        View old = lastSelected;
        lastSelected = view;
        if (focusStateListener != null) focusStateListener.onFocusStart(old, this);
        if (itemSelectedListener != null) {
            if (old != null && old != view) itemSelectedListener.onItemSelected(old, -1, false, this);
            if (view != null) itemSelectedListener.onItemSelected(view, position, hasFocus(), this);
        }
        if (focusStateListener != null && view != null) focusStateListener.onFocusFinished(view, this);
    }

    public Params getParams() {
        return params;
    }

    /** Clears the list; public so that subclasses may override it. */
    public void resetList() {
        lastSelected = null;
    }

    /** Whether the items draw their own focus background instead of the manager's selector. */
    public boolean isFocusBackground() {
        return false;
    }

    @Override
    public void layoutChildren() {
        super.layoutChildren();
    }

    public void setOnItemSelectedListener(ItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    public void setOnFocusStateListener(FocusStateListener listener) {
        focusStateListener = listener;
    }

    public void setOnItemClickListener(final com.yunos.tv.app.widget.AdapterView.OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(FocusListView.this, view, position, id);
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        View selected = getSelectedView();
        if (itemSelectedListener != null && selected != null) {
            itemSelectedListener.onItemSelected(selected, getSelectedItemPosition(), gainFocus, this);
        }
    }
}
