// Stand-in for the Play services interface BeaconStateResult, written for this project, with only
// the members the library calls.
package com.google.android.gms.awareness.snapshot;

import com.google.android.gms.awareness.state.BeaconState;
import com.google.android.gms.common.api.Result;

public interface BeaconStateResult extends Result {
    BeaconState getBeaconState();
}
