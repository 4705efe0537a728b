/*
 * Base for API calls that run in two stages: makeRequest calls the subclass's execute and keeps
 * the ApiResponse, and then one of the parse methods turns that stored response into a typed value
 * through a caller-supplied parser. Callers must call makeRequest before any parse method, because
 * the parse methods only read the response field. Errors are sorted into AuthExpiredException,
 * RequestException for any other failure of execute, ResponseErrorException for a response that
 * reports failure, and ParseException for any failure while parsing.
 */
package fm.xiami.oauth;

import com.google.gson.JsonElement;

import fm.xiami.api.ApiResponse;
import fm.xiami.oauth.exception.ParseException;
import fm.xiami.oauth.exception.RequestException;
import fm.xiami.oauth.exception.ResponseErrorException;
import fm.xiami.util.Logger;

import java.io.IOException;

public abstract class ApiRequest implements IFRequestWorkflow {

    /**
     * Set by makeRequest even when the response reports failure, so it still holds the failed
     * response after a ResponseErrorException.
     */
    ApiResponse response;

    @Override
    public void makeRequest() throws AuthExpiredException, RequestException, ResponseErrorException {
        try {
            try {
                response = execute();
            } catch (AuthExpiredException e) {
                throw e;
            } catch (Exception e) {
                throw new RequestException(e);

            }
            // The check runs only after execute returned, so a failed call keeps its error text
            // from getErr in the thrown exception.
            if (!response.isSuccess())
                throw new ResponseErrorException(response.getErr());
        } catch (Throwable t) {
            // Rethrows the caught throwable unchanged, whether checked or not.
            throw ApiRequest.<RuntimeException>sneakyThrow(t);
        }

    }

    public <T> T parseResponse(IFResponseParser<T> parser)
            throws ParseException {
        try {
            Object result = parser.parse(response);
            return (T) result;
        } catch (Exception e) {
            Logger.error(e.getMessage());
            throw new ParseException(e);
        }
    }

    public <T> T parseJsonItem(IFJsonItemParser<T> parser)
            throws ParseException {
        return parseJsonItemField(parser, null);
    }

    /**
     * With a fieldName, the data must be a JSON object; otherwise Gson's getAsJsonObject throws
     * and the error becomes a ParseException. A field that is absent reaches the parser as null.
     */
    public <T> T parseJsonItemField(IFJsonItemParser<T> parser, String fieldName)
            throws ParseException {
        try {
            Object result;
            if (fieldName!=null){
                JsonElement jsonElement = response.getData().getAsJsonObject().get(fieldName);
                result = parser.parse(jsonElement);
            } else {
                result = parser.parse(response.getData());
            }
            return (T) result;
        } catch (Exception e) {
            Logger.error(e.getMessage());
            throw new ParseException(e);
        }
    }

    protected abstract ApiResponse execute() throws AuthExpiredException,
            IOException;

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
