package fm.xiami.oauth;

/**
 * Checked exception that ApiRequest.makeRequest passes through unwrapped, unlike other failures.
 */
public class AuthExpiredException extends Exception {

    private static final long serialVersionUID = -4286132428882881785L;

}
