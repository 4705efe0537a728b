/*
 * Static helpers that show and hide views with motion. The slide and fade methods run view
 * animations loaded from resources through the application context and rely on the end listeners
 * in this package to set the final visibility. The expand and collapse methods instead drive
 * layout width or height with an int ValueAnimator from the two factory methods, which share the
 * platform's short animation duration.
 */
package com.selvanix.tv.animation;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.selvanix.tv.R;
import com.selvanix.tv.XiamiApplication;

public class ViewAnimations
{
    public static void fadeOutWithDuration(View v, int duration)
    {
        if (v != null)
        {
            Animation animation = new AlphaAnimation(1.0F, 0.0F);
            animation.setDuration(duration);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.setRepeatMode(-1);
            // Hidden before the fade starts, so it ends hidden without an end listener; the
            // running animation still draws the view while its alpha falls from 1 to 0.
            v.setVisibility(View.INVISIBLE);
            v.startAnimation(animation);
        }
    }

    public static void slideIn(View view)
    {
        // Made visible first so the slide from the top is drawn from its first frame.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(AnimationUtils.loadAnimation(XiamiApplication.getInstance().getApplicationContext(), R.anim.slide_in_top));
    }

    public static void slideOutAndHide(View view)
    {
        Animation animation = AnimationUtils.loadAnimation(XiamiApplication.getInstance().getApplicationContext(), R.anim.slide_out_top);
        // Ends INVISIBLE and keeps its space, unlike fadeOutAndHide, which ends GONE.
        animation.setAnimationListener(new InvisibleOnEndListener(view));
        view.startAnimation(animation);
    }

    public static void fadeIn(View view)
    {
        view.setVisibility(View.VISIBLE);
        view.startAnimation(AnimationUtils.loadAnimation(XiamiApplication.getInstance().getApplicationContext(), android.R.anim.fade_in));
    }

    public static void fadeOutAndHide(View view)
    {
        Animation animation = AnimationUtils.loadAnimation(XiamiApplication.getInstance().getApplicationContext(), android.R.anim.fade_out);
        animation.setAnimationListener(new GoneOnEndListener(view));
        view.startAnimation(animation);
    }

    public static void expandHeight(View view, final int targetHeight)
    {
        if (view != null)
        {
            view.setVisibility(View.VISIBLE);
            // Grows from height 0 to the target, so expanding an already open view restarts from 0
            // rather than from its current height.
            createHeightAnimator(view, 0, targetHeight).start();
        }
    }

    public static void expandWidth(View view, final int targetWidth)
    {
        if (view != null)
        {
            view.setVisibility(View.VISIBLE);
            createWidthAnimator(view, 0, targetWidth).start();
        }
    }

    public static void collapseWidth(View view)
    {
        if (view != null)
        {
            // Starts from the current measured width, which is 0 if the view has not been laid
            // out; the view ends GONE with a layout width of 0.
            final int initialWidth = view.getWidth();
            ValueAnimator animator = createWidthAnimator(view, initialWidth, 0);
            animator.addListener(new GoneOnAnimatorEndListener(view));
            animator.start();
        }
    }

    public static ValueAnimator createWidthAnimator(View view, int startWidth, int endWidth)
    {
        ValueAnimator animator = ValueAnimator.ofInt(startWidth, endWidth);
        animator.setDuration(view.getResources().getInteger(android.R.integer.config_shortAnimTime));
        animator.addUpdateListener(new WidthUpdateListener(view));
        return animator;
    }

    public static ValueAnimator createHeightAnimator(View view, int from, int to)
    {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(view.getResources().getInteger(android.R.integer.config_shortAnimTime));
        animator.addUpdateListener(new HeightUpdateListener(view));
        return animator;
    }
}
