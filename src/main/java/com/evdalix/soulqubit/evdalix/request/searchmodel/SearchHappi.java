/*
 * Models the top level of a search response. Parsed with plain Gson, the result must be a JSON
 * array. Through ArrayAdapterFactory a lone object is also accepted and becomes a one-element
 * list.
 */
package com.evdalix.soulqubit.evdalix.request.searchmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model for a happi.dev music search response; only its results are read.
 */
public class SearchHappi implements Serializable {

    private final static long serialVersionUID = 4120934861723048911L;
    @SerializedName("result")
    @Expose
    private List<Result> result;

    /**
     * Null when the response had no result key.
     */
    public List<Result> getResult() {
        return result;
    }
}
