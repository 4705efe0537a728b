/*
 * Checked exception whose single constructor keeps a causing throwable.
 */
package fm.xiami.oauth.exception;

public class RequestException extends Exception {

	public RequestException(Throwable e) {
		super(e);
	}
}
