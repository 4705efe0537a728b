/*
 * Shows a full-screen splash without an action bar and polls every 50 ms until LoadResourceUtil
 * reports resources loaded. It then opens MainActivity with a fade and finishes, so back does not
 * return to the splash.
 */
package com.selvanix.tv.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;

import com.selvanix.tv.R;
import com.selvanix.tv.utils.ActivityLifecycleTracker;
import com.selvanix.tv.utils.LoadResourceUtil;

import java.io.File;

public class StartActivity extends Activity implements Runnable {
    private static final int DELAYEDTIME = 50;
    Handler mHandler = new Handler();

    private ImageView mSplashView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
        	actionBar.hide();
        }
        setContentView(R.layout.start);
        mSplashView = (ImageView)findViewById(R.id.splash);
        final StringBuilder imgPath = new StringBuilder(getCacheDir().getAbsolutePath());
        imgPath.append("/img").append(File.separator).append("splash");
    }
    
	@Override
    protected void onDestroy() {
        super.onDestroy();

        mHandler.removeCallbacks(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Removing before posting keeps only one pending poll however often resume runs; onDestroy
        // removes it so polling stops with the activity.
        mHandler.removeCallbacks(this);
        mHandler.postDelayed(this, DELAYEDTIME);
        ActivityLifecycleTracker.trackResumed(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        ActivityLifecycleTracker.trackPaused(this);
    } 
    
	@Override
	public void run() {
		if (LoadResourceUtil.getInstance().isLoaded()) {
			Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
		} else {
			// Not loaded yet, so the check reposts itself for another try after the same delay.
			mHandler.removeCallbacks(this);
			mHandler.postDelayed(this, DELAYEDTIME);
		}
	}
}
