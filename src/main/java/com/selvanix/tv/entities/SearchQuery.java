/*
 * Holds one search string that Gson reads from the JSON key "query".
 */
package com.selvanix.tv.entities;

import com.google.gson.annotations.SerializedName;

public class SearchQuery {
    @SerializedName("query")
    private String query;

    public String getQuery() {
        return query;
    }
}
