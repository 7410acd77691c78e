// Stand-in for the Play services class PendingResult, written for this project, with only the
// members the library calls.
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {
    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
