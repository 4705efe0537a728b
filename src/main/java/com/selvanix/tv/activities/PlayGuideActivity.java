/*
 * Shows a full-screen guide over an album background. Its content slides in on each resume; once
 * isEntry is true, any key release slides it out through PlayGuideExitListener. It registers with
 * the default EventBus in onCreate, unregisters in onDestroy, and takes its blurred background
 * from AlbumBitmapEvent.
 */
package com.selvanix.tv.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.selvanix.tv.R;
import com.selvanix.tv.animation.ViewAnimations;
import com.selvanix.tv.events.AlbumBitmapEvent;

import de.greenrobot.event.EventBus;

public class PlayGuideActivity extends Activity {

	View mAnimateContent;
	ImageView mBlurBackground;
    boolean isEntry = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_guide);
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
        	actionBar.hide();
        }

        mAnimateContent = findViewById(R.id.guid_content);
        mBlurBackground = (ImageView)findViewById(R.id.blur_background);

        EventBus.getDefault().register(this);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
        Animation slide = AnimationUtils.loadAnimation(this, R.anim.menu_slide_in);
        slide.setAnimationListener(new PlayGuideAnimationListener(this));
        mAnimateContent.startAnimation(slide);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    
    /**
     * Returns true for every key without calling super, so Back is consumed too, and releases
     * before isEntry is true do nothing.
     */
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (isEntry) {
			Animation slide = AnimationUtils.loadAnimation(this, R.anim.menu_slide_out);
			slide.setAnimationListener(new PlayGuideExitListener(this));
			mAnimateContent.startAnimation(slide);
		}
		return true;
	}
    
    public void onEventMainThread(AlbumBitmapEvent event) {
		if (event.getBitmap() != null) {
			// A bitmap is applied only while the background view is not yet visible, so later
			// events do not replace it.
			if (mBlurBackground.getVisibility() != View.VISIBLE) {
				mBlurBackground.setImageBitmap(event.getBitmap());
				ViewAnimations.fadeIn(mBlurBackground);
			}
		}
	}
}
