/*
 * Wraps the Google Play fused location API as a tracking strategy that forwards every fix to one
 * LocationCallback. The constructor starts connecting the client at once. On connect it hands over
 * the last known location, flushes the RunnableBus queue named after this class and starts a
 * low-priority update stream. applyConfig must run before the connection completes, since that
 * stream reads the config. Later calls to applyConfig, setTrackingMode or rebuildRequest replace
 * currentRequest, and while requesting is true they re-register the listener with it.
 */
package com.selrebex.moments.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.selrebex.moments.LocationConfig;
import com.selrebex.moments.TrackingMode;
import com.selrebex.moments.dispatch.RunnableBus;

public class FusedLocationProvider implements TrackingStrategy {
    private final Context context;
    private LocationCallback listener;
    /**
     * The looper of the thread that built this object; updates are delivered on it.
     */
    private Looper looper;
    final GoogleApiClient apiClient;
    private LocationRequest request;
    protected boolean requesting;
    private GeneralLocationConfig config;
    protected float accuracy;
    protected float displacement;
    protected long interval;
    private LocationRequest currentRequest;

    public FusedLocationProvider(Context context, LocationCallback listener) {
        this.listener = listener;

        this.context = context;
        apiClient = new GoogleApiClient.Builder(this.context)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    public void onConnected(@Nullable Bundle connectionHint) {
                        try {
                            // Delivered before any update request is made, so the callback gets a
                            // first position without waiting for the first interval.
                            Location lastKnownLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
                            FusedLocationProvider.this.listener.onLocation(lastKnownLocation);
                            // Called here and on a failed connection other than an outdated Play
                            // service, so queued work under this class name is released either
                            // way.
                            RunnableBus.flushName(FusedLocationProvider.class.getName());
                            // Reads config, so it fails if applyConfig has not run yet.
                            startLocationUpdates();
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        }
                    }

                    public void onConnectionSuspended(int cause) { }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    public void onConnectionFailed(@NonNull ConnectionResult result) {
                        // Only this error gets a toast; the bus is not flushed in that case.
                        if (result.getErrorCode() == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                            Toast.makeText(FusedLocationProvider.this.context, "GooglePlay service require to be updated!", Toast.LENGTH_LONG).show();
                        } else {
                            RunnableBus.flushName(FusedLocationProvider.class.getName());
                        }
                    }
                })
                .addApi(LocationServices.API)
                .build();
        apiClient.connect();
        looper = Looper.myLooper();
    }

    /**
     * Shared by startLocationUpdates and start, so one removeLocationUpdates call in stop covers
     * both registrations.
     */
    protected LocationListener locationListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            if (listener != null) {
                listener.onLocation(location);
            }
        }
    };

    /**
     * Registers a no-power request that only receives fixes other clients cause, with interval and
     * fastest interval both set to the configured update time.
     */
    protected final void startLocationUpdates() {
        request = new LocationRequest()
                .setPriority(LocationRequest.PRIORITY_NO_POWER)
                .setInterval(config.getUpdateTime())
                .setFastestInterval(config.getUpdateTime());

        try {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, request, locationListener, looper);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final LocationConfig applyConfig(LocationConfig config) {
        // Only a GeneralLocationConfig is accepted; null or any other type throws.
        if (config != null && (config instanceof GeneralLocationConfig)) {
            this.config = (GeneralLocationConfig) config;
        } else {
            throw new IllegalArgumentException("Invalid config");
        }

        // Displacement 0 and a 1000 ms interval are the starting values that rebuildRequest turns
        // into a request.
        accuracy = this.config.accuracyThreshold;
        displacement = 0;
        interval = 1000;
        // Builds currentRequest for the configured mode, so start has a request to register.
        setTrackingMode(this.config.getCurrentMode());

        return this.config;
    }

    @Override
    public final void start() {
        // Set before registering, so the flag stays true even if the SecurityException below is
        // caught.
        requesting = true;

        try {
            // Registering the same listener again replaces its earlier request, which lets
            // rebuildRequest and setTrackingMode restart with a new request.
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, currentRequest, locationListener, looper);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void stop() {
        requesting = false;
        LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, locationListener);
    }

    @Override
    public final boolean isRequesting() {
        return requesting;
    }

    @Override
    public final void rebuildRequest() {
        LocationRequest request = new LocationRequest();

        // Example: accuracy 1500 gives low power, 500 gives balanced and 50 gives high accuracy.
        if (accuracy > 1000) {
            request.setPriority(LocationRequest.PRIORITY_LOW_POWER);
        } else if (accuracy > 100) {
            request.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        } else {
            request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        }

        if (displacement > 0) {
            request.setSmallestDisplacement(displacement);
        }

        // A zero or negative interval falls back to 1000 ms.
        if (interval > 0) {
            request.setInterval(interval);
        } else {
            request.setInterval(1000);
        }

        // LocationRequest equality compares its settings, so an unchanged request does not restart
        // updates.
        if (!request.equals(currentRequest)) {
            currentRequest = request;
            if (requesting) {
                start();
            }
        }
    }

    @Override
    public final void setTrackingMode(TrackingMode mode) {
        LocationRequest request = new LocationRequest();

        // All four active modes share the same high-accuracy settings from the config; only MANUAL
        // differs.
        switch (mode) {
            case ROUTE:
            case HAWK_EYE:
            case STAY_DETECTION:
            case MINIMAL_POWER:
                request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                request.setFastestInterval(config.fastestRequestInterval);
                request.setInterval(config.activeRequestInterval);
                request.setSmallestDisplacement(config.smallestDisplacement);
                break;
            case MANUAL:
                request.setPriority(LocationRequest.PRIORITY_NO_POWER);
                request.setFastestInterval(config.getUpdateTime());
                break;
            default:
                // The request keeps its default settings, and the comparison below can still make
                // it the current request.
                Log.e("GPLocationProvider", "Unsupported tracking mode: " + mode.toString());
        }

        if (!request.equals(currentRequest)) {
            currentRequest = request;
            if (requesting) {
                start();
            }
        }
    }
}
