/*
 * Checked exception that carries only a message.
 */
package fm.xiami.exception;

public class ResponseFailException extends Exception {

    public ResponseFailException(String detailMessage) {
        super(detailMessage);
    }
}
