package com.selvanix.tv.entities.oneid;

import com.google.gson.JsonElement;

/**
 * Answer of Oneid.get: success flag, state code (23104 = no account) and the result object.
 */
public class OneIDResponse {
    private boolean success;
    private int state;
    private JsonElement result;

    public boolean isSuccess() {
        return success;
    }

    public int getState() {
        return state;
    }

    public JsonElement getResult() {
        return result;
    }
}
