/*
 * Keeps an offset in seconds between the local and server clocks, set through setServerOffset, and
 * derives server time from it. It also formats durations and pulls calendar fields out of epoch
 * milliseconds in the default time zone.
 */
package fm.xiami.util;

import java.util.Calendar;

public class TimeUtil {
  /**
   * The offset is in seconds; getServerTimeMillis scales it by 1000.
   */
  private static long serverOffset = 0;
  
  public static void setServerOffset(long serverOffset) {
    TimeUtil.serverOffset = serverOffset;
  }
  
  public static long getServerTimeSeconds() {
    return serverOffset + (System.currentTimeMillis() / 1000);
  }
  
  public static long getServerTimeMillis() {
    return serverOffset * 1000 + System.currentTimeMillis();
  }
  
  public static String formatDuration(long duration) {
    // Converts milliseconds to mm:ss without wrapping minutes at 60: 125000 gives "02:05" and
    // 3725000 gives "62:05".
    int second = (int) (duration / 1000);
    int minute = second / 60;
    second = second % 60;
    String minuteStr = (minute < 10 ? ("0" + minute) : String.valueOf(minute));
    String secondStr = (second < 10 ? ("0" + second) : String.valueOf(second));
    return String.format("%s:%s", minuteStr, secondStr);
  }
  
  public static int getYear(long time) {
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(time);
    return cal.get(Calendar.YEAR);
  }
  
  public static int getMonth(long time) {
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(time);
    // Calendar.MONTH is zero-based, so January returns 0.
    return cal.get(Calendar.MONTH);
  }
}
