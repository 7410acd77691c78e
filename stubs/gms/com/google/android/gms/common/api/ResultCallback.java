// Stand-in for the Play services interface ResultCallback, written for this project, with only
// the members the library calls.
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
