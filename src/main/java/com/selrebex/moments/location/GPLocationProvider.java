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
import com.selrebex.moments.TrackingConfig;
import com.selrebex.moments.TrackingMode;
import com.selrebex.moments.dispatch.RunnableBus;

/**
 * Location provider backed by the Google Play fused location API.
 */

public class GPLocationProvider implements TrackingStrategy {
    protected boolean tracking;
    protected LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (callback != null) callback.onLocation(location);
        }
    };
    protected float accuracy;
    protected float displacement;
    protected long interval;

    private LocationCallback callback;
    private GeneralLocationConfig config;
    private LocationRequest request;
    private final Context context;
    final GoogleApiClient apiClient;
    private Looper looper;

    private LocationRequest currentRequest;

    public GPLocationProvider(Context context, LocationCallback callback) {
        this.callback = callback;
        this.context = context;
        this.apiClient = new GoogleApiClient.Builder(this.context).addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(@Nullable Bundle bundle) {
                try {
                    Location lastKnownLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
                    callback.onLocation(lastKnownLocation);
                    RunnableBus.flushName(GPLocationProvider.class.getName());

                    startLocationUpdates();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onConnectionSuspended(int i) {

            }
        }).addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                if (connectionResult.getErrorCode() == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                    Toast.makeText(context, "GooglePlay service require to be updated!", Toast.LENGTH_LONG).show();
                } else {
                    RunnableBus.flushName(GPLocationProvider.class.getName());
                }
            }
        }).addApi(LocationServices.API).build();
        this.apiClient.connect();
        this.looper = Looper.myLooper();
    }

    protected void startLocationUpdates() {
        currentRequest = new LocationRequest()
                .setPriority(LocationRequest.PRIORITY_NO_POWER)
                .setInterval(this.config.getUpdateTime())
                .setFastestInterval(this.config.getUpdateTime());
        try {
            LocationServices.FusedLocationApi.requestLocationUpdates(this.apiClient, currentRequest, this.locationListener, this.looper);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final LocationConfig applyConfig(LocationConfig config) {
        if (config == null || !(config instanceof GeneralLocationConfig)) {
            throw new IllegalArgumentException("Invalid config");
        } else {
            this.config = (GeneralLocationConfig) config;
            this.accuracy = this.config.speedThreshold;
            this.displacement = 0.0F;
            this.interval = 1000L;
            this.setTrackingMode(this.config.getCurrentMode());
            return this.config;
        }
    }

    @Override
    public final void start() {
        this.tracking = true;
        try {
            LocationServices.FusedLocationApi.requestLocationUpdates(this.apiClient, this.request, this.locationListener, this.looper);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void stop() {
        this.tracking = false;
        LocationServices.FusedLocationApi.removeLocationUpdates(this.apiClient, this.locationListener);
    }

    @Override
    public final boolean isRequesting() {
        return this.tracking;
    }

    @Override
    public final void rebuildRequest() {
        LocationRequest request = new LocationRequest();
        if (this.accuracy > 1000.0F) {
            request.setPriority(LocationRequest.PRIORITY_LOW_POWER);
        } else if (this.accuracy > 100.0F) {
            request.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        } else {
            request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        }

        if (this.displacement > 0.0F) {
            request.setSmallestDisplacement(this.displacement);
        }

        if (this.interval > 0L) {
            request.setInterval(this.interval);
        } else {
            request.setInterval(1000L);
        }

        if (!request.equals(this.request)) {
            this.request = request;
            if (this.tracking) {
                this.start();
            }

        }
    }

    @Override
    public final void setTrackingMode(TrackingMode mode) {
        LocationRequest request = new LocationRequest();

        switch (mode) {
            case STAY_DETECTION:
            case ROUTE:
            case HAWK_EYE:
            case MINIMAL_POWER:
                request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                request.setFastestInterval(this.config.fastestRequestInterval);
                request.setInterval(this.config.activeRequestInterval);
                request.setSmallestDisplacement(this.config.smallestDisplacement);
                break;

            case MANUAL:
                request.setPriority(LocationRequest.PRIORITY_NO_POWER);
                request.setFastestInterval(this.config.getUpdateTime());
                break;

            default:
                Log.e("GPLocationProvider", "Unsupported tracking mode: " + mode.toString());
        }

        if (!request.equals(this.request)) {
            this.request = request;
            if (this.tracking) {
                this.start();
            }

        }
    }
}
