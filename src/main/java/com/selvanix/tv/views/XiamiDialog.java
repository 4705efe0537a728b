/*
 * Builds a yes / no question dialog in code: a vertical panel with padding, a dark mostly opaque
 * background, two text lines of falling size and a row of two buttons. Callers fill in the texts
 * by resource id and set a listener per button before showing it. The dialog has no title, and its
 * window background is transparent so only the panel's own colour shows.
 */
package com.selvanix.tv.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvanix.tv.R;

/**
 * The app's question dialog: a message, a smaller sub-message and yes / no buttons. Each button
 * closes the dialog after calling its listener (BUTTON_POSITIVE / BUTTON_NEGATIVE).
 */
public class XiamiDialog extends Dialog {
    private final TextView message;
    private final TextView subMessage;
    private final Button positive;
    private final Button negative;
    /**
     * Either listener may stay null; its button then only dismisses the dialog.
     */
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    public XiamiDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = context.getResources().getDimensionPixelSize(R.dimen.dialog_padding);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(0xEE202830);
        message = new TextView(context);
        message.setTextColor(Color.WHITE);
        message.setTextSize(24);
        subMessage = new TextView(context);
        subMessage.setTextColor(0xFFB0B8C0);
        subMessage.setTextSize(18);
        LinearLayout buttons = new LinearLayout(context);
        positive = new Button(context);
        positive.setText(R.string.yes);
        negative = new Button(context);
        negative.setText(R.string.no);
        buttons.addView(positive);
        buttons.addView(negative);
        root.addView(message);
        root.addView(subMessage);
        root.addView(buttons);
        // requestWindowFeature has to come before setContentView, which is why the title is turned
        // off here and not earlier or later.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs with the dialog already dismissed.
                dismiss();
                if (positiveListener != null) positiveListener.onClick(XiamiDialog.this, BUTTON_POSITIVE);
            }
        });
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (negativeListener != null) negativeListener.onClick(XiamiDialog.this, BUTTON_NEGATIVE);
            }
        });
        // Focus starts on the yes button, so pressing the D-pad centre right away confirms.
        positive.requestFocus();
    }

    /**
     * Both text setters take string resource ids, not plain text.
     */
    public void setMessage(int resId) {
        message.setText(resId);
    }

    public void setSubMessage(int resId) {
        subMessage.setText(resId);
    }

    public void setPositiveButtonOnClickListener(DialogInterface.OnClickListener listener) {
        positiveListener = listener;
    }

    public void setNegativeClickListener(DialogInterface.OnClickListener listener) {
        negativeListener = listener;
    }
}
