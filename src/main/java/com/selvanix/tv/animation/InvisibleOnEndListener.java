/*
 * Sets its view INVISIBLE when a view animation ends, hiding it while keeping its layout space;
 * slideOutAndHide uses it so the view stays hidden after sliding out.
 */
package com.selvanix.tv.animation;

import android.view.View;
import android.view.animation.Animation;

final class InvisibleOnEndListener implements Animation.AnimationListener
{
    final View view;

    InvisibleOnEndListener(View view)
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
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
