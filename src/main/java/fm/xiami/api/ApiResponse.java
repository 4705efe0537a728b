/*
 * Holds the result of one API call as a status string, a JSON payload and an error message. The
 * static helpers build failed results, and isSuccess treats only the exact status "ok" as success.
 */
package fm.xiami.api;

import com.google.gson.JsonElement;

import java.io.Serializable;

public class ApiResponse implements Serializable {
    private static final long serialVersionUID = 7244092548780513597L;

    private String status;

    private JsonElement data;

    private String err;

    /**
     * Takes the exception's message as the error text, which is null when the exception carries no
     * message.
     */
    public static ApiResponse getFailedResponse(Exception e) {
        ApiResponse response = new ApiResponse();
        response.status = "failed";
        response.err = e.getMessage();
        return response;
    }

    public static ApiResponse getFailedResponse(String err) {
        ApiResponse response = new ApiResponse();
        response.status = "failed";
        response.err = err;
        return response;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }

    public void setErr(String err) {
        this.err = err;
    }

    public String getStatus() {
        return status;
    }

    public JsonElement getData() {
        return data;
    }

    public String getErr() {
        return err;
    }


    public boolean isSuccess() {
        return "ok".equals(status);
    }

    /**
     * Marks a response whose payload is missing or JSON null as failed. Callers that check
     * isSuccess afterwards then see an error even if the status was "ok".
     */
    public void failIfNull() {
        if(data == null || data.isJsonNull()) {
            status = "failed";
            err = "response is null";
        }
    }
}
