// Stand-in for the Play services interface Result, written for this project, with only the
// members the library calls.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
