// Stand-in for the Play services interface SnapshotApi, written for this project, with only the
// members the library calls. Awareness.SnapshotApi answers from the state handed to
// Awareness.setDeviceState (see DeviceSnapshotApi).
package com.google.android.gms.awareness;

import com.google.android.gms.awareness.snapshot.BeaconStateResult;
import com.google.android.gms.awareness.snapshot.DetectedActivityResult;
import com.google.android.gms.awareness.snapshot.WeatherResult;
import com.google.android.gms.awareness.state.BeaconState;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.Collection;

public interface SnapshotApi {
    PendingResult<BeaconStateResult> getBeaconState(GoogleApiClient client,
            Collection<BeaconState.TypeFilter> beaconTypes);

    PendingResult<DetectedActivityResult> getDetectedActivity(GoogleApiClient client);

    PendingResult<WeatherResult> getWeather(GoogleApiClient client);
}
