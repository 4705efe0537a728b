/*
 * Writes each int frame of a ValueAnimator into its view's layout width, so createWidthAnimator
 * can expand or collapse the view horizontally.
 */
package com.selvanix.tv.animation;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

final class WidthUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    final View view;

    WidthUpdateListener(View view)
    {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator)
    {
        int val = (Integer)valueAnimator.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = val;
        // Setting the params back triggers a layout pass; mutating the field alone would leave the
        // old width on screen.
        view.setLayoutParams(layoutParams);
    }
}
