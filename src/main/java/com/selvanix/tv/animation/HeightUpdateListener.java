/*
 * Applies each int frame of a ValueAnimator to its view's layout height, so createHeightAnimator
 * can grow or shrink the view step by step.
 */
package com.selvanix.tv.animation;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    final View view;

    HeightUpdateListener(View view)
    {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator)
    {
        int val = (Integer)valueAnimator.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = val;
        // Reassigning the params requests a new layout; changing the height field alone would not
        // re-measure the view.
        view.setLayoutParams(layoutParams);
    }
}
