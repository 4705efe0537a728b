package com.selvanix.tv.ime;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvanix.tv.R;

/**
 * The keypad's letter popup (root of R.layout.ime_expand_view): the key's digit in the centre and
 * its letters above, left, right and below. A direction key picks the letter on that side, OK picks
 * the digit, a touch picks the touched one; the pick closes the popup and goes to the listener.
 */
public class ImeExpandView extends RelativeLayout implements View.OnClickListener {

    public interface OnTextSelectedListener {
        void onTextSelected(String text);
    }

    private PopupWindow mWindow;
    private OnTextSelectedListener mListener;
    private TextView mUp, mLeft, mCenter, mRight, mDown;

    public ImeExpandView(Context context) {
        this(context, null);
    }

    public ImeExpandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImeExpandView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mUp = bind(R.id.ime_expand_up);
        mLeft = bind(R.id.ime_expand_left);
        mCenter = bind(R.id.ime_expand_center);
        mRight = bind(R.id.ime_expand_right);
        mDown = bind(R.id.ime_expand_down);
    }

    private TextView bind(int id) {
        TextView v = (TextView) findViewById(id);
        v.setOnClickListener(this);
        return v;
    }

    /** Shows item's digit and letters; a pick dismisses window and is passed to listener. */
    public void setParams(PopupWindow window, ImeGridItem item, OnTextSelectedListener listener) {
        mWindow = window;
        mListener = listener;
        show(mUp, item.up);
        show(mLeft, item.left);
        show(mCenter, item.text);
        show(mRight, item.right);
        show(mDown, item.down);
    }

    private static void show(TextView v, String text) {
        v.setText(text);
        v.setVisibility(text == null ? INVISIBLE : VISIBLE);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        TextView picked;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP: picked = mUp; break;
            case KeyEvent.KEYCODE_DPAD_LEFT: picked = mLeft; break;
            case KeyEvent.KEYCODE_DPAD_RIGHT: picked = mRight; break;
            case KeyEvent.KEYCODE_DPAD_DOWN: picked = mDown; break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER: picked = mCenter; break;
            default: return super.dispatchKeyEvent(event);
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            pick(picked);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        pick((TextView) v);
    }

    private void pick(TextView v) {
        if (v.getVisibility() != VISIBLE) {
            return;
        }
        if (mWindow != null) {
            mWindow.dismiss();
        }
        if (mListener != null) {
            mListener.onTextSelected(v.getText().toString());
        }
    }
}
