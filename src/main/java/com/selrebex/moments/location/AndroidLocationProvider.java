package com.selrebex.moments.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.selrebex.moments.LocationConfig;
import com.selrebex.moments.TrackingConfig;
import com.selrebex.moments.TrackingMode;

/**
 * Location provider backed by the platform LocationManager.
 */

public final class AndroidLocationProvider implements TrackingStrategy {
    LocationCallback callback;
    private GeneralLocationConfig config;
    private final Context context;
    private Looper looper;

    protected LocationManager locationManager;
    protected boolean tracking;
    protected LocationListener listener = new LocationListener() {
        public void onLocationChanged(Location loc) {
            if (callback != null) {
                callback.onLocation(loc);
            }

        }

        public void onProviderDisabled(String name) {
        }

        public void onProviderEnabled(String name) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    protected float accuracy;
    protected float displacement;
    protected long interval;

    public AndroidLocationProvider(Context context, LocationCallback callback) {
        this.callback = callback;
        this.context = context;
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        this.looper = Looper.myLooper();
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
            return this.config;
        }
    }

    @Override
    public final void rebuildRequest() {
        // do nothing
    }

    @Override
    public final void setTrackingMode(TrackingMode mode) {
        // do nothing
    }

    @Override
    public final void start() {
        int count = 0;

        try {
            try {
                this.locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, this.interval, this.displacement, this.listener, this.looper);
                ++count;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            try {
                this.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, this.interval, this.displacement, this.listener, this.looper);
                ++count;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            try {
                this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, this.interval, this.displacement, this.listener, this.looper);
                ++count;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        if (count == 0) {
            throw new IllegalStateException("No location provider available (passive, network, GPS)!");
        } else {
            this.tracking = true;
        }
    }

    @Override
    public final void stop() {
        try {
            this.locationManager.removeUpdates(this.listener);
            this.tracking = false;
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean isRequesting() {
        return this.tracking;
    }
}
