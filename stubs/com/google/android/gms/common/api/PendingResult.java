// Stand-in for play-services-base's PendingResult: delivers its result to a callback later.
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {

    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
