/*
 * Checked exception with a message; FFMediaPlayer throws it from start and stop when no player
 * exists.
 */
package fm.xiami.exception;

public class InitPlayerThreadException extends Exception{

	public InitPlayerThreadException(String detailMessage) {
		super(detailMessage);
	}

}
