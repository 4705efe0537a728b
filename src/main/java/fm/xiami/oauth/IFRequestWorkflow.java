package fm.xiami.oauth;

/**
 * Runs the request. ApiRequest's version throws on failure instead of returning a status.
 */
public interface IFRequestWorkflow {
    public void makeRequest() throws AuthExpiredException, fm.xiami.oauth.exception.RequestException, fm.xiami.oauth.exception.ResponseErrorException;
}
