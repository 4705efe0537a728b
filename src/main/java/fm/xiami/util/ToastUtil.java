/*
 * Shows toasts centred on screen, defaulting to a 1500 ms duration, and attaches one click
 * listener to several views. For a text resource, a duration other than the LENGTH_SHORT or
 * LENGTH_LONG constants is treated as milliseconds. The toast is shown and then cancelled after
 * that delay by a posted ToastCanceller.
 */
package fm.xiami.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class ToastUtil {
  public static Toast showToast(Context context, int textId, int duration) {
    return showToast(context, textId, duration, Gravity.CENTER, 0, 0);
  }
  
  public static Toast showToast(Context context, CharSequence text, int duration) {
    return showToast(context, text, duration, Gravity.CENTER, 0, 0);
  }
  
  public static Toast showToast(Context context, int textId) {
    return showToast(context, textId, 1500);
  }
  
  public static Toast showToast(Context context, CharSequence text) {
    return showToast(context, text, 1500);
  }
  
  public static Toast showToast(Context context, int textId, int duration, int gravity, int xOffset, int yOffset) {
    if (context == null) {
      return null;
    }
    Toast toast = Toast.makeText(context, textId, duration);
    toast.setGravity(gravity, xOffset, yOffset);
    toast.show();
    
    // custom durations: cancel the toast after the given milliseconds
    if (duration != Toast.LENGTH_LONG && duration != Toast.LENGTH_SHORT) {
      // new Handler() binds to the calling thread's Looper, so this must run on a thread that has
      // one, normally the UI thread; with the default 1500 the toast is cancelled after 1.5 s.
      Handler mHandler = new Handler();
      mHandler.postDelayed(new ToastCanceller(toast), duration);
    }
    return toast;
  }
  
  public static Toast showToast(Context context, CharSequence text, int duration, int gravity, int xOffset, int yOffset) {
    // This overload has no null-context check and schedules no cancel; the duration goes straight
    // to makeText.
    Toast toast = Toast.makeText(context, text, duration);
    toast.setGravity(gravity, xOffset, yOffset);
    toast.show();
    return toast;
  }

  /*
   * @param activity, clickListener, [vIds]
   */
  public static void setClickListeners(Activity activity,
      View.OnClickListener clickListener, int... vIds) {
    for (int id : vIds) {
      View v = activity.findViewById(id);
      // Ids with no matching view in the activity are skipped.
      if (v != null) {
        v.setOnClickListener(clickListener);
      }
    }
  }
}
