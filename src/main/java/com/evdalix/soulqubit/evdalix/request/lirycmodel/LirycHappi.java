package com.evdalix.soulqubit.evdalix.request.lirycmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model for a happi.dev lyrics response, whose result is a single object.
 */
public class LirycHappi implements Serializable {

    private final static long serialVersionUID = -2519320480561237407L;
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("length")
    @Expose
    private Integer length;
    @SerializedName("result")
    @Expose
    private Result result;

    public LirycHappi() {
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Integer getLength() {
        return length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
