package com.evdalix.soulqubit.evdalix.request.searchmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model for a happi.dev music search response: a success flag, the result count and the
 * results themselves.
 */
public class SearchHappi implements Serializable {

    private final static long serialVersionUID = 4120934861723048911L;
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("length")
    @Expose
    private Integer length;
    @SerializedName("result")
    @Expose
    private List<Result> result;

    public SearchHappi() {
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

    /**
     * Null when the response had no result key.
     */
    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }
}
