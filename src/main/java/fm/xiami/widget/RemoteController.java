/*
 * Receives media button broadcasts and turns their key events into the player's own broadcasts.
 * onReceive only wraps the intent in a MediaButtonTask and posts it to a main-looper handler, so
 * handleMediaButton runs later on the main thread. There, play/pause, play, pause, next, previous
 * and stop act when the key is released, and the headset hook acts when it is pressed. Each one
 * sends a single intent that uses the application's secret as the required receiver permission.
 */
package fm.xiami.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import fm.xiami.app.FmApplication;

public class RemoteController extends BroadcastReceiver {

	/**
	 * Bound to the main looper, so posted tasks run on the main thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public void onReceive(Context context, Intent intent) {
		handler.post(new MediaButtonTask(this, context, intent));
	}

	final void handleMediaButton(Context context, Intent intent) {
		String intentAction = intent.getAction();
		// Any other action, and an intent with no key event, is ignored.
		if (!Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
			return;
		}
		KeyEvent event = (KeyEvent) intent
				.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		if (null == event) {
			return;
		}
		// Assumes the application object is an FmApplication; the cast fails otherwise.
		FmApplication app = (FmApplication) context.getApplicationContext();
		// Passed as the receiver permission, so only receivers holding it get the player
		// broadcasts.
		String appsecret = app.getAppSecret();
		if (event.getAction() == KeyEvent.ACTION_UP) {
			int keyCode = event.getKeyCode();
			// Play, pause and play/pause all send the same toggle broadcast.
			if (KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE == keyCode
					|| KeyEvent.KEYCODE_MEDIA_PAUSE == keyCode
					|| KeyEvent.KEYCODE_MEDIA_PLAY == keyCode) {
				context.sendBroadcast(new Intent(
						"fm.xiami.bc.player.playpause"), appsecret);
			} else if (KeyEvent.KEYCODE_MEDIA_NEXT == keyCode) {
				context.sendBroadcast(new Intent(
						"fm.xiami.bc.player.playnext"), appsecret);
			} else if (KeyEvent.KEYCODE_MEDIA_PREVIOUS == keyCode) {
				context.sendBroadcast(new Intent(
						"fm.xiami.bc.player.playprev"), appsecret);
			} else if (KeyEvent.KEYCODE_MEDIA_STOP == keyCode) {
				context.sendBroadcast(new Intent(
						"fm.xiami.bc.player.playstop"), appsecret);
			}

		} else if (event.getAction() == KeyEvent.ACTION_DOWN) {
			int keyCode = event.getKeyCode();
			if (KeyEvent.KEYCODE_HEADSETHOOK == keyCode) {
				context.sendBroadcast(new Intent(
						"fm.xiami.bc.player.headsethook"), appsecret);
			}
		}

	}

}
