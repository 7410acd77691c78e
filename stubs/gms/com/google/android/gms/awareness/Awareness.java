// Stand-in for the Play services class Awareness, written for this project, with only the members
// the library calls, plus setDeviceState, through which a test hands in what the "device" reports.
package com.google.android.gms.awareness;

import com.google.android.gms.awareness.state.BeaconState;
import com.google.android.gms.awareness.state.Weather;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.location.DetectedActivity;

import java.util.List;

public final class Awareness {
    public static final Api<Api.ApiOptions.NoOptions> API =
            new Api<Api.ApiOptions.NoOptions>();

    public static final SnapshotApi SnapshotApi = new DeviceSnapshotApi();

    private Awareness() {
    }

    /**
     * Sets what later snapshots report: nearby beacons, detected activities (most probable first)
     * and the weather. Null lists count as empty; null weather means none. Until called, there
     * are no beacons, no activities and no weather.
     */
    public static void setDeviceState(List<BeaconState.BeaconInfo> beacons,
            List<DetectedActivity> activities, Weather weather) {
        DeviceSnapshotApi.set(beacons, activities, weather);
    }
}
