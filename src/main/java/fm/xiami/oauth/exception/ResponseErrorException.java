/*
 * Checked exception whose single constructor uses an error string as its message.
 */
package fm.xiami.oauth.exception;

public class ResponseErrorException extends Exception {

	public ResponseErrorException(String error) {
		super(error);
	}
}
