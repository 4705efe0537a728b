/*
 * Hides a view with GONE when a property animator ends, so it stops taking layout space;
 * collapseWidth attaches it after shrinking the width to 0.
 */
package com.selvanix.tv.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class GoneOnAnimatorEndListener extends AnimatorListenerAdapter
{
    final View view;

    GoneOnAnimatorEndListener(View view)
    {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        view.setVisibility(View.GONE);
    }
}
