package fm.xiami.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

import fm.xiami.util.CommonUtil;
import fm.xiami.util.Logger;

/**
 * LinearLayout that acts as a radio group over Checkable children. The selection is tracked by
 * child id, and clicking a child checks it and unchecks the previous one.
 */
public class RadioLinearLayout extends LinearLayout implements View.OnClickListener {

    // holds the checked id; the selection is empty by default
    private int mCheckedId = -1;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private OnRecheckListener mOnRecheckListener;
    private PassThroughListener mPassThroughListener;

    public RadioLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    
    
    public RadioLinearLayout(Context context) {
        super(context);
        init();
    }



    private void init() {
        mPassThroughListener = new PassThroughListener();
        // Installed through super so that the public setter below wraps the caller's listener
        // instead of replacing this one.
        super.setOnHierarchyChangeListener(mPassThroughListener);
    }
    
    public void setOnRecheckListener(OnRecheckListener listener){
        mOnRecheckListener = listener;
    }
    
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        // the user listener is delegated to our pass-through listener
        mPassThroughListener.wrappedListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // checks the appropriate child if one is already marked as checked
        if (mCheckedId != -1) {
            // Children that arrived already checked were recorded in addView; this re-applies
            // their checked state after inflation.
            setCheckedStateForView(mCheckedId, true);
            setCheckedId(mCheckedId);
        }
    }
    
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof Checkable) {
            if (((Checkable) child).isChecked()) {
                // A child added already checked takes the selection without notifying the change
                // listener. Its id is read before super.addView generates a missing one, so a
                // checked child without an id leaves the selection at -1.
                if (mCheckedId != -1) {
                    setCheckedStateForView(mCheckedId, false);
                }
                setCheckedId(child.getId());
            }
            child.setFocusable(true);
            child.setOnClickListener(this);
        }
        super.addView(child, index, params);
    }
    
    /**
     * <p>Sets the selection to the child whose identifier is passed in
     * parameter. Using -1 as the selection identifier clears the selection.</p>
     *
     * @param id the unique id of the child to select in this group
     * @param isSame whether the recheck listener is notified when the id is already checked
     *
     * @see #getCheckedChildId()
     * @see #clearCheck()
     */
    public void check(int id, boolean isSame) {
        // don't even bother
        if (id != -1 && (id == mCheckedId)) {
            // Re-asserts the checked state, since a click may have toggled the view off. onRecheck
            // fires only when isSame is true.
            setCheckedStateForView(id, true);
            if(isSame && mOnRecheckListener != null){
                mOnRecheckListener.onRecheck(id);
            }
            return;
        }

        Logger.verbose("check");
        if (mCheckedId != -1) {
            setCheckedStateForView(mCheckedId, false);
        }

        if (id != -1) {
            setCheckedStateForView(id, true);
        }

        setCheckedId(id);
        if(mOnCheckedChangeListener != null){
            // Receives the new id, or -1 when the selection was cleared.
            mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
        }
    }

    private void setCheckedId(int id) {
        mCheckedId = id;
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        View checkedView = findViewById(viewId);
        if (checkedView != null && checkedView instanceof Checkable) {
            ((Checkable) checkedView).setChecked(checked);
        }
    }

    /**
     * <p>Returns the identifier of the selected child in this group.
     * Upon empty selection, the returned value is -1.</p>
     *
     * @return the unique id of the selected child in this group
     *
     * @see #check(int, boolean)
     * @see #clearCheck()
     */
    public int getCheckedChildId() {
        return mCheckedId;
    }

    /**
     * <p>Clears the selection. When the selection is cleared, no child
     * in this group is checked and {@link #getCheckedChildId()} returns
     * -1.</p>
     *
     * @see #check(int, boolean)
     * @see #getCheckedChildId()
     */
    public void clearCheck() {
        // Unchecks every Checkable child, not only the tracked one, and does not notify the change
        // listener.
        final int count = getChildCount();
        for (int i=0; i<count; i++) {
            final View v = getChildAt(i);
            if (v instanceof Checkable){
                ((Checkable) v).setChecked(false);
            }
        }
        setCheckedId(-1);
    }

    /**
     * <p>Register a callback to be invoked when the checked child
     * changed in this group.</p>
     *
     * @param listener the callback to call on checked state change
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    
    @Override
    public RadioLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new RadioLayoutParams(getContext(), attrs);
    }
    
    @Override
    protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams p) {
        return p instanceof RadioLayoutParams;
    }

    @Override
    protected android.widget.LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new RadioLayoutParams(RadioLayoutParams.WRAP_CONTENT, RadioLayoutParams.WRAP_CONTENT);
    }

    /**
     * <p>This set of layout parameters defaults the width and the height of
     * the children to {@link #WRAP_CONTENT} when they are not specified in the
     * XML file. Otherwise, this class uses the value read from the XML file.</p>
     */
    public static class RadioLayoutParams extends LinearLayout.LayoutParams {
        public RadioLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public RadioLayoutParams(int w, int h) {
            super(w, h);
        }

        @Override
        protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {

            // A missing layout_width or layout_height defaults to WRAP_CONTENT instead of failing
            // as plain layout params would.
            if (a.hasValue(widthAttr)) {
                width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                width = WRAP_CONTENT;
            }

            if (a.hasValue(heightAttr)) {
                height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                height =  WRAP_CONTENT;
            }
            
        }
    }

    /**
     * <p>Interface definition for a callback to be invoked when the checked
     * child changed in this group.</p>
     */
    public static interface OnCheckedChangeListener {
        /**
         * <p>Called when the checked child has changed. When the
         * selection is cleared, checkedId is -1.</p>
         *
         * @param group the group in which the checked child has changed
         * @param checkedId the unique identifier of the newly checked child
         */
        public void onCheckedChanged(RadioLinearLayout group, int checkedId);
    }

    private class PassThroughListener implements ViewGroup.OnHierarchyChangeListener {
        /**
         * The user's OnHierarchyChangeListener that we pass events to.
         */
        private ViewGroup.OnHierarchyChangeListener wrappedListener;

        public void onChildViewAdded(View parent, View child) {
            if (parent == RadioLinearLayout.this) {
                int id = child.getId();
                // generates an id if it's missing
                if (id == View.NO_ID) {
                    id = CommonUtil.nextId();
                    child.setId(id);
                }
                if (child instanceof Checkable) {
                    child.setOnClickListener(RadioLinearLayout.this);
                }
            }
            if (wrappedListener != null) {
                wrappedListener.onChildViewAdded(parent, child);
            }
        }

        public void onChildViewRemoved(View parent, View child) {
            if (parent == RadioLinearLayout.this && child instanceof Checkable) {
                child.setOnClickListener(null);
            }

            if (wrappedListener != null) {
                wrappedListener.onChildViewRemoved(parent, child);
            }
        }
    }
    
    public interface OnRecheckListener {
        public void onRecheck(int checkedId);
    }

    @Override
    public void onClick(View v) {
        // Passing false means a click on the current child never fires onRecheck.
        check(v.getId(), false);
    }
}
