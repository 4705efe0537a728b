/*
 * Checked base exception with a message, extended by ExternalStorageException.
 */
package fm.xiami.exception;

public class StorageException extends Exception{

	public StorageException(String msg) {
		super(msg);
	}

}
