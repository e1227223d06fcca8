/*
 * Wraps the response's result in the lyrics-model Result, a separate type from the search model's
 * Result of the same name. LirycFinalActivity reads the track, artist and lyrics from it.
 */
package com.evdalix.soulqubit.evdalix.request.lirycmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model for a happi.dev lyrics response, whose result is a single object.
 */
public class LirycHappi implements Serializable {

    private final static long serialVersionUID = -2519320480561237407L;
    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }
}
