/*
 * Declares a 5000 ms timeout field and two callback interfaces, one reporting a percent.
 */
package fm.xiami.util;

public class HttpGetProxy {

	private static int timeoutMillis = 5000;

	private interface OnFinishListener {
		public void onFinishListener();
	}

	public interface OnPreparedListener {
		public void onPreparedListener(int percent);
	}
}
