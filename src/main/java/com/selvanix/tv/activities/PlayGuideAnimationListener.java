/*
 * When the play guide's entry animation ends, sets isEntry on the activity. It then shows the
 * album background from ImageHelper, keyed by the intent's album_id extra, with a fade.
 */
package com.selvanix.tv.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.selvanix.tv.animation.ViewAnimations;
import com.selvanix.tv.images.ImageHelper;

class PlayGuideAnimationListener implements AnimationListener {

    final PlayGuideActivity activity;

    PlayGuideAnimationListener(PlayGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.isEntry = true;
        Intent intent = activity.getIntent();
        // A missing album_id extra yields 0.
        long albumId = intent.getLongExtra("album_id", 0L);
        Bitmap bmp = ImageHelper.getAlbumBackground(albumId);
        // Skipped when there is no bitmap or no background view, or when the view is already
        // visible, so the fade-in happens at most once per shown background.
        if(bmp!=null && activity.mBlurBackground!=null && activity.mBlurBackground.getVisibility()!=View.VISIBLE) {
            activity.mBlurBackground.setImageBitmap(bmp);
            ViewAnimations.fadeIn(activity.mBlurBackground);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
