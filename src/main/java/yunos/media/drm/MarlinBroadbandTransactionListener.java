/*
 * Receives Wasabi DRM transaction events. Begin and progress are only logged. An end with a
 * negative result code is reported to an optional Handler as message 2, with the code in arg1 and
 * the result string in obj. Received license data is passed to a license store object. setHandler
 * must be called before a transaction ends for the failure to reach the Handler; without it the
 * failure is only logged.
 */
package yunos.media.drm;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.intertrust.wasabi.ErrorCodeException;
import com.intertrust.wasabi.drm.TransactionListener;
import com.intertrust.wasabi.drm.TransactionType;

public class MarlinBroadbandTransactionListener implements TransactionListener {
    private Handler mHandler;
    private static final String TAG = "Listener";

    @Override
    public void onTransactionBegin(TransactionType tt) {
        Log.i(TAG, "BEGIN transaction of type " + tt);
    }

    @Override
    public void onTransactionEnd(TransactionType tt, int resultCode, String resultString,
                                 String session) {
        Log.i(TAG, "END transaction of type " + tt + "\tresult code"
                + resultCode + "\tresult string " + resultString);
        // Only negative codes count as failures; zero and positive results are just logged.
        if (resultCode < 0) {
            Log.e(TAG, "Process token error,tresult code:" + resultCode);
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = 2;
                msg.arg1 = resultCode;
                msg.obj = resultString;
                mHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onTransactionProgress(TransactionType tt, int bytesSofar, int totalBytes) {
        Log.i(TAG, "PROGRESS (notification of) transaction of type " + tt);
    }

    @Override
    public void onLicenseDataReceived(byte[] licenseData) {
        try {
            com.intertrust.wasabi.licensestore.b licenseStore = new com.intertrust.wasabi.licensestore.b();
            // The license bytes become a String through the platform default charset before being
            // passed on.
            licenseStore.a(new String(licenseData), "");
            licenseStore.a();
        }
        catch(ErrorCodeException e) {
            Log.e(TAG, "Failed to create License store: " + e.getLocalizedMessage());
        }
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }
}
