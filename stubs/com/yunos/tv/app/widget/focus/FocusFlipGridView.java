// Stand-in for the TV platform's flipping focus grid: a GridView that reports layout, focus and
// edge events through the platform's listeners; the in/out "flip" animations are fades.
package com.yunos.tv.app.widget.focus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.yunos.tv.app.widget.focus.listener.FocusStateListener;
import com.yunos.tv.app.widget.focus.params.Params;

public class FocusFlipGridView extends GridView implements com.yunos.tv.app.widget.AdapterView<ListAdapter> {

    public interface OnFocusFlipGridViewListener {
        void onLayoutDone(boolean isFirstLayout);

        void onOutAnimationDone();

        void onReachGridViewTop();

        void onReachGridViewBottom();
    }

    private final Params params = new Params();
    private OnFocusFlipGridViewListener flipListener;
    private FocusStateListener focusStateListener;
    private com.yunos.tv.app.widget.AdapterView.OnItemSelectedListener itemSelectedListener;
    private boolean firstLayout = true;
    private Animation outAnimation;
    private View lastSelected;

    public FocusFlipGridView(Context context) {
        this(context, null);
    }

    public FocusFlipGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusFlipGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(true);
        super.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                View old = lastSelected;
                lastSelected = view;
                if (focusStateListener != null) focusStateListener.onFocusStart(old, FocusFlipGridView.this);
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(FocusFlipGridView.this, view, position, id);
                }
                if (focusStateListener != null && view != null) {
                    focusStateListener.onFocusFinished(view, FocusFlipGridView.this);
                }
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
                if (itemSelectedListener != null) itemSelectedListener.onNothingSelected(FocusFlipGridView.this);
            }
        });
    }

    public Params getParams() {
        return params;
    }

    public void resetFocusParam() {
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        onLayoutChildrenDone();
    }

    /** Called after each layout of the children; reports it to the flip listener. */
    protected void onLayoutChildrenDone() {
        if (flipListener != null && getChildCount() > 0) {
            boolean first = firstLayout;
            firstLayout = false;
            flipListener.onLayoutDone(first);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        firstLayout = true;
        super.setAdapter(adapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int pos = getSelectedItemPosition();
        int columns = Math.max(1, getNumColumns());
        if (flipListener != null && pos >= 0) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP && pos < columns) {
                flipListener.onReachGridViewTop();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && pos / columns == (getCount() - 1) / columns) {
                flipListener.onReachGridViewBottom();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setOnFocusFlipGridViewListener(OnFocusFlipGridViewListener listener) {
        flipListener = listener;
    }

    public void setOnFocusStateListener(FocusStateListener listener) {
        focusStateListener = listener;
    }

    public void setOnItemSelectedListener(com.yunos.tv.app.widget.AdapterView.OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    public void setOnItemClickListener(final com.yunos.tv.app.widget.AdapterView.OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(FocusFlipGridView.this, view, position, id);
            }
        });
    }

    public void startInAnimation() {
        AlphaAnimation in = new AlphaAnimation(0f, 1f);
        in.setDuration(300);
        startAnimation(in);
    }

    public void startOutAnimation() {
        outAnimation = new AlphaAnimation(1f, 0f);
        outAnimation.setDuration(300);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animation == outAnimation && flipListener != null) flipListener.onOutAnimationDone();
                outAnimation = null;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(outAnimation);
    }

    public void stopOutAnimation() {
        if (outAnimation != null) {
            outAnimation = null;
            clearAnimation();
        }
    }

    public void stopFlip() {
        clearAnimation();
    }
}
