/*
 * Checked exception whose single constructor wraps a causing throwable.
 */
package fm.xiami.oauth.exception;

public class ParseException extends Exception {

	public ParseException(Throwable e) {
		super(e);
	}
}
