/*
 * Checked exception that carries only a message.
 */
package fm.xiami.exception;

public class CommonException extends Exception{

	public CommonException(String message) {
		super(message);
	}
	
}
