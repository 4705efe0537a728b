/*
 * Wraps android.util.Log and tags each message with the caller's file name and line number when no
 * tag is given. The static enabled flag silences debug, info, verbose and warn, and makes
 * callerTag return the fixed tag "player"; the error methods always log.
 */
package fm.xiami.util;

import android.util.Log;

public class Logger {
  public static boolean enabled = true;
  
  public static int debug(String msg) {
    return debug(callerTag(), msg);
  }
  
  public static int debug(String tag, String msg) {
    // Prepending "" turns a null message into the text "null"; the method returns 0 when logging
    // is disabled.
    return enabled ? Log.d(tag, "" + msg) : 0;
  }
  
  public static int error(String msg) {
    return error(callerTag(), msg);
  }
  
  public static int error(String tag, String msg) {
    return Log.e(tag, "" + msg);
  }

  public static int error(String msg, Throwable tr) {
    return Log.e(callerTag(), "" + msg, tr);
  }

  public static int info(String msg) {
    return info(callerTag(), msg);
  }
  
  public static int info(String tag, String msg) {
    return enabled ? Log.i(tag, "" + msg) : 0;
  }
  
  public static int verbose(String msg) {
    return verbose(callerTag(), msg);
  }
  
  public static int verbose(String tag, String msg) {
    return enabled ? Log.v(tag, "" + msg) : 0;
  }
  
  public static int warn(String msg) {
    return warn(callerTag(), msg);
  }
  
  public static int warn(String tag, String msg) {
    return enabled ? Log.w(tag, "" + msg) : 0;
  }

  protected static String callerTag() {
    String tag = "player";
    if (enabled) {
      // The fixed depth of 4 relies on callerTag being called directly by a one-argument public
      // method, so that frame is the code that called the logger; putting another wrapper in
      // between would tag the wrong frame.
      StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
      tag = "/" + caller.getFileName() + ":" + caller.getLineNumber();
    }
    return tag;
  }

  public static String getCallStack() {
    String stack = "";
    StackTraceElement[] callers = Thread.currentThread().getStackTrace();
    // Walks from the outermost frame to the innermost, building a string like
    // "/A.java:10/B.java:42"; it runs whether or not logging is enabled.
    for (int i = callers.length - 1; i >= 0; --i) {
      stack += "/" + callers[i].getFileName()
        + ":" + callers[i].getLineNumber();
    }
    return stack;
  }
}
