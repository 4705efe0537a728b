/*
 * A StorageException carrying a message; ImageDialogAsyncTask catches it around its file write.
 */
package fm.xiami.exception;

public class ExternalStorageException extends StorageException{
	private static final long serialVersionUID = -5761176468409777835L;

	public ExternalStorageException(String msg) {
		super(msg);
	}

}
