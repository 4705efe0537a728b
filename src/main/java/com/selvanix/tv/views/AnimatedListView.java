/*
 * A ListView that widens an indent_block child inside the selected row while the list has focus,
 * and shrinks it again when the selection moves, focus leaves or nothing is selected. The list
 * registers itself as its own focus and item-selected listener. Its callbacks share
 * mLastSelectedView, the row whose indent block was last expanded or is waiting to be. Outside
 * code gets selection events through setOnAnimatedListItemSelectedListener, which is called only
 * after the indent animations have started.
 */
package com.selvanix.tv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selvanix.tv.R;
import com.selvanix.tv.animation.ViewAnimations;

public class AnimatedListView extends ListView implements View.OnFocusChangeListener, AdapterView.OnItemSelectedListener {
    public interface OnAnimatedListItemSelectedListener {
        void onItemSelected(AdapterView<?> parent, View view, int position);
    }

    private OnAnimatedListItemSelectedListener mListener;
    /**
     * Null until the first selection, so onFocusChange does nothing before any item has been
     * selected; it is not cleared by onNothingSelected.
     */
    private View mLastSelectedView;

    public AnimatedListView(Context context) {
        this(context, null);
    }

    public AnimatedListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public AnimatedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Calling setOnFocusChangeListener or setOnItemSelectedListener from outside would replace
        // these handlers and stop the animation.
        this.setOnFocusChangeListener(this);
        this.setOnItemSelectedListener(this);
    }

    public void setOnAnimatedListItemSelectedListener(OnAnimatedListItemSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (mLastSelectedView == null) {
            return;
        }
        // On focus loss the row's selected state is cleared so it draws unselected, and the
        // remembered row's indent is collapsed.
        if (!hasFocus) {
            View selectedView = getSelectedView();
            if (selectedView != null) {
                selectedView.setSelected(false);
            }
            View indentView = mLastSelectedView.findViewById(R.id.indent_block);
            ViewAnimations.collapseWidth(indentView);
        } else {
            // Expand only if the remembered row is still the current selected view; if the
            // selection changed, onItemSelected handles the new row.
            if (mLastSelectedView.equals(getSelectedView())) {
                View indentView = mLastSelectedView.findViewById(R.id.indent_block);
                ViewAnimations.expandWidth(indentView, getContext().getResources().getDimensionPixelSize(R.dimen.indent_block_width));
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Collapse the previous row before replacing the reference, otherwise its indent stays
        // expanded.
        if (mLastSelectedView != null) {
            View indentView = mLastSelectedView.findViewById(R.id.indent_block);
            ViewAnimations.collapseWidth(indentView);
        }
        mLastSelectedView = view;
        // Selections made while unfocused are only recorded; onFocusChange expands them once focus
        // arrives.
        if (parent.isFocused()) {
            View indentView = mLastSelectedView.findViewById(R.id.indent_block);
            ViewAnimations.expandWidth(indentView, getContext().getResources().getDimensionPixelSize(R.dimen.indent_block_width));
        }
        // The listener is notified whether or not the list has focus.
        if (mListener != null) {
            mListener.onItemSelected(parent, view, position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        if (mLastSelectedView != null) {
            View indentView = mLastSelectedView.findViewById(R.id.indent_block);
            ViewAnimations.collapseWidth(indentView);
        }
    }
}
