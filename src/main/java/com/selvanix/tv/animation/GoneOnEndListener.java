/*
 * Sets its view to GONE when a view animation finishes, removing it from layout; fadeOutAndHide
 * uses it so the view is gone after fading instead of being drawn again at full opacity.
 */
package com.selvanix.tv.animation;

import android.view.View;
import android.view.animation.Animation;

final class GoneOnEndListener implements Animation.AnimationListener
{
    final View view;

    GoneOnEndListener(View view)
    {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
