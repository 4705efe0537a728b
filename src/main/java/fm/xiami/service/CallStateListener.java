/*
 * Forwards telephony call states to the service: ringing or off-hook calls onCallStarted at once,
 * while idle posts ServiceHandler message 4, which runs onCallEnded, 1.5 seconds later.
 */
package fm.xiami.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener {

	final AbstractMusicService service;

	CallStateListener(AbstractMusicService service) {
		this.service = service;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {

		if (state != TelephonyManager.CALL_STATE_IDLE) {
			service.onCallStarted();
		} else if (state == TelephonyManager.CALL_STATE_IDLE) {
			service.handler.sendEmptyMessageDelayed(4, 1500);
		}

		super.onCallStateChanged(state, incomingNumber);
	}

}
