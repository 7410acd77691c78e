/*
 * Tracks location through the platform LocationManager. start registers one listener on the
 * passive, network and GPS providers. Each fix goes to the LocationCallback on the looper of the
 * thread that built the object. Interval and displacement come only from applyConfig, because
 * rebuildRequest and setTrackingMode do nothing here.
 */
package com.selrebex.moments.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.selrebex.moments.LocationConfig;
import com.selrebex.moments.TrackingMode;

public final class PlatformLocationProvider implements TrackingStrategy {
    private final Context context;
    LocationCallback listener;
    private Looper looper;
    protected LocationManager locationManager;
    protected boolean requesting;
    private GeneralLocationConfig config;
    protected float accuracy;
    protected float displacement;
    protected long interval;

    public PlatformLocationProvider(Context context, LocationCallback listener) {
        this.listener = listener;
        this.context = context;
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        // Stays null if the constructing thread has no looper.
        looper = Looper.myLooper();
    }

    protected LocationListener locationListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            if (listener != null) {
                listener.onLocation(location);
            }
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) { }

        public void onProviderDisabled(String provider) { }
    };

    @Override
    public LocationConfig applyConfig(LocationConfig config) {
        if (config != null && (config instanceof GeneralLocationConfig)) {
            this.config = (GeneralLocationConfig) config;
        } else {
            throw new IllegalArgumentException("Invalid config");
        }

        // With these values start asks each provider for updates at least 1000 ms apart with no
        // minimum distance.
        accuracy = this.config.accuracyThreshold;
        displacement = 0;
        interval = 1000;

        return this.config;
    }

    @Override
    public void rebuildRequest() {
    }

    @Override
    public void setTrackingMode(TrackingMode mode) {
    }

    @Override
    public void start() {
        // If no provider is available, this must be considered as a programming error
        int numProviders = 0;
        // A SecurityException jumps past the remaining registrations; if it comes from the first,
        // the count stays 0 and the exception below is thrown.
        try {
            // Each provider gets its own catch, so one absent provider does not prevent
            // registering the others.
            try {
                locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, interval, displacement, locationListener, looper);
                // Counted only after requestLocationUpdates returns without throwing.
                numProviders++;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            try {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, interval, displacement, locationListener, looper);
                numProviders++;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            try {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval, displacement, locationListener, looper);
                numProviders++;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        // requesting stays false when this throws.
        if (numProviders == 0) {
            throw new IllegalStateException("No location provider available (passive, network, GPS)!");
        }

        requesting = true;
    }

    @Override
    public void stop() {
        try {
            locationManager.removeUpdates(locationListener);
            // Left true if removeUpdates throws a SecurityException.
            requesting = false;
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isRequesting() {
        return requesting;
    }
}
