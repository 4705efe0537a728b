/*
 * A Runnable that cancels the Toast it was built with when it runs.
 */
package fm.xiami.util;

import android.widget.Toast;

final class ToastCanceller implements Runnable {
  final Toast toast;
  
  ToastCanceller(Toast toast) {
    this.toast = toast;
  }
  
  @Override
  public void run() {
    toast.cancel();
  }
}
