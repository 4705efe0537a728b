/*
 * Holds one timestamp number that Gson reads from the JSON key "timestamp".
 */
package com.selvanix.tv.entities;

import com.google.gson.annotations.SerializedName;

public class TimestampInfo {
    @SerializedName("timestamp")
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }
}
