/*
 * Translates call-state changes. Ringing or off-hook pauses at once through onCallStarted, while
 * idle defers onCallEnded by 500 ms via message 4 on the service's handler.
 */
package com.selvanix.tv.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class PhoneCallListener extends PhoneStateListener {
    final AbstractMusicService service;

    PhoneCallListener(AbstractMusicService service) {
        super();
        this.service = service;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        if (state != TelephonyManager.CALL_STATE_IDLE) {
            service.onCallStarted();
        } else if (state == TelephonyManager.CALL_STATE_IDLE) {
            // message 4 runs onCallEnded
            service.handler.sendEmptyMessageDelayed(4,
                    500);
        }
        super.onCallStateChanged(state, incomingNumber);
    }
}
