/*
 * Checked exception that carries only a message, with a fixed serialVersionUID.
 */
package fm.xiami.exception;

public class LoginFailedException extends Exception {

    private static final long serialVersionUID = 1425762280687630528L;

    public LoginFailedException(String msg) {
        super(msg);
    }
}
