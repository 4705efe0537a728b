/*
 * Runs LyricView updates on the looper given at construction, choosing the update by msg.what. 4
 * installs a new lyric and reformats it; 3 sets a state code from arg1, drops the lyric and both
 * bitmap resources, and redraws; 2 starts a format task; 5 recomputes; 1 sets the text size. It
 * writes the view's fields directly, so these changes happen on that looper's thread.
 */
package com.selvanix.tv.ttpod;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

class LyricViewHandler extends Handler {
	final LyricView view;

	LyricViewHandler(LyricView view, Looper looper) {
		super(looper);
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// new lyric content
		case 4:
			view.mLyric = (Lyric) msg.obj;
			view.mFormattedLyric = null;
			view.mState = 0;
			view.mStateString = view.mStateStringTTPod;
			view.reformatLyric();
			break;

		// state change
		case 3:
			view.mState = msg.arg1;
			view.mLyric = null;
			view.mFormattedLyric = null;
			// State 1 uses the TTPod string, 2 to 8 keep whatever state string was already set,
			// and any other code shows the "unknow state" text.
			switch (view.mState) {
			case 1:
				view.mStateString = view.mStateStringTTPod;
				break;
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				break;
			default:
				view.mStateString = "unknow state";
				break;
			}
			view.recycleMtvBitmapResource(true);
			view.recycleMtvBitmapResource(false);
			view.redrawLyric(true);
			break;
		// format the lyric
		case 2:
			try {
				// Each format request first increments mCurFormattedLyricVersion, then hands the
				// new value to the task along with the current lyric.
				view.new LyricFormatTask(view.mLyric, ++view.mCurFormattedLyricVersion).execute();
			} catch (NoClassDefFoundError e) {
				Log.d("LyricView", "lyric format error: no class def found, reason:"
						+ e.toString());
			}
			break;
		case 5: {
			view.doRecomputeLyric(false);
			break;
		}
		case 1: {
			view.innerSetTextSize(msg.arg1);
			break;
		}
		}
	}

}
