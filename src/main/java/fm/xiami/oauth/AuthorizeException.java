package fm.xiami.oauth;

/**
 * Checked exception with no fields or constructors of its own.
 */
public class AuthorizeException extends Exception {
}
