/*
 * Gets snapshot context from Google Play Services Awareness. The constructor builds a client with
 * the Awareness and ActivityRecognition APIs and starts an asynchronous connect. Each request
 * method issues a one-off snapshot, and its result callback writes back into the fields this
 * provider inherits. Results therefore arrive after refresh has returned.
 */
package com.selrebex.moments.contextaware;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.awareness.Awareness;
import com.google.android.gms.awareness.state.BeaconState;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognition;

import java.util.Arrays;
import java.util.List;

public class GoogleAwareProvider extends BaseContextProvider {
    static final String TAG = GoogleAwareProvider.class.getSimpleName();
    private final GoogleApiClient apiClient;
    private final List<BeaconState.TypeFilter> beaconFilters;

    public GoogleAwareProvider(Context context) {
        super(context);
        // Beacon snapshots report only beacons that match one of these namespace and
        // attachment-type pairs.
        beaconFilters = Arrays.asList(
                BeaconState.TypeFilter.with("my.beacon.namespace", "my-attachment-type"),
                BeaconState.TypeFilter.with("my.other.namespace", "my-attachment-type")
        );
        apiClient = new GoogleApiClient.Builder(context)
                .addApi(Awareness.API)
                .addApi(ActivityRecognition.API)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(@Nullable Bundle connectionHint) {
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult result) {
                        Log.e(TAG, new StringBuilder("GoogleAware failed: ").append(result.toString()).toString());
                    }
                })
                .build();
        // connect returns at once, and the connection callbacks do nothing, so no request waits
        // for the connection.
        apiClient.connect();
    }

    @Override
    protected final void requestBeacons() {
        try {
            // A SecurityException from a missing permission is logged, and the beacon list keeps
            // its previous contents.
            Awareness.SnapshotApi.getBeaconState(apiClient, beaconFilters)
                    .setResultCallback(new BeaconCallback(this));
        } catch (SecurityException e) {
            Log.e(TAG, "Permission not granted to get beacon");
        }
    }

    @Override
    protected final void requestActivity() {
        // This request has no SecurityException handler, so such an exception propagates out of
        // refresh.
        Awareness.SnapshotApi.getDetectedActivity(apiClient)
                .setResultCallback(new ActivityCallback(this));
    }

    @Override
    protected final void requestWeather() {
        try {
            // Weather results go to WeatherCallback, which replaces sensorData.
            Awareness.SnapshotApi.getWeather(apiClient)
                .setResultCallback(new WeatherCallback(this));
        } catch (SecurityException e) {
            Log.e(TAG, "Permission not granted to get weather information");
        }
    }
}
