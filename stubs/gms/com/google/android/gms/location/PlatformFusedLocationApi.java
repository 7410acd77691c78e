// Part of the stand-in for Play services, written for this project: the object behind
// LocationServices.FusedLocationApi. It hands requests on to the platform LocationManager of the
// client's Context. Each gms listener gets one platform listener per enabled provider (gps,
// network, passive) on the given looper; a new request for the same gms listener replaces the
// old one. The passive provider also repeats fixes of the other providers, so a passive fix equal
// to the last fix already passed on for that listener is dropped.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PlatformFusedLocationApi implements FusedLocationProviderApi {
    private static final String[] PROVIDERS = {
        LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
        LocationManager.PASSIVE_PROVIDER
    };

    private final Map<LocationListener, Registration> registrations =
            new HashMap<LocationListener, Registration>();

    @Override
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = manager(client);
        Location newest = null;
        for (String provider : manager.getAllProviders()) {
            Location location;
            try {
                location = manager.getLastKnownLocation(provider);
            } catch (IllegalArgumentException e) {
                continue;
            }
            if (location != null && (newest == null || isNewer(location, newest))) {
                newest = location;
            }
        }
        return newest;
    }

    @Override
    public synchronized PendingResult<Status> requestLocationUpdates(GoogleApiClient client,
            LocationRequest request, LocationListener listener, Looper looper) {
        removeLocationUpdates(client, listener);
        if (request == null) {
            request = new LocationRequest();
        }
        if (looper == null) {
            looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        }
        Registration registration = new Registration(manager(client), listener);
        for (String provider : PROVIDERS) {
            if (!isEnabled(registration.manager, provider)) {
                continue;
            }
            android.location.LocationListener platformListener = registration.listenerFor(provider);
            try {
                registration.manager.requestLocationUpdates(provider, request.minTimeMillis(),
                        request.smallestDisplacement, platformListener, looper);
                registration.platformListeners.add(platformListener);
            } catch (IllegalArgumentException e) {
                // No such provider on this device.
            }
        }
        registrations.put(listener, registration);
        return success();
    }

    @Override
    public synchronized PendingResult<Status> removeLocationUpdates(GoogleApiClient client,
            LocationListener listener) {
        Registration registration = registrations.remove(listener);
        if (registration != null) {
            for (android.location.LocationListener platformListener
                    : registration.platformListeners) {
                registration.manager.removeUpdates(platformListener);
            }
        }
        return success();
    }

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private static boolean isEnabled(LocationManager manager, String provider) {
        try {
            return manager.isProviderEnabled(provider);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static boolean isNewer(Location a, Location b) {
        if (a.getElapsedRealtimeNanos() != 0 && b.getElapsedRealtimeNanos() != 0) {
            return a.getElapsedRealtimeNanos() > b.getElapsedRealtimeNanos();
        }
        return a.getTime() > b.getTime();
    }

    private static boolean sameFix(Location a, Location b) {
        return a != null && b != null && a.getTime() == b.getTime()
                && a.getElapsedRealtimeNanos() == b.getElapsedRealtimeNanos()
                && a.getLatitude() == b.getLatitude() && a.getLongitude() == b.getLongitude();
    }

    /** Status success; the library reads no result of these calls. */
    private static PendingResult<Status> success() {
        return new PendingResult<Status>() {
            @Override
            public void setResultCallback(ResultCallback<? super Status> callback) {
                callback.onResult(new Status(0));
            }
        };
    }

    private static final class Registration {
        final LocationManager manager;
        final LocationListener target;
        final List<android.location.LocationListener> platformListeners =
                new ArrayList<android.location.LocationListener>();
        Location lastPassedOn;

        Registration(LocationManager manager, LocationListener target) {
            this.manager = manager;
            this.target = target;
        }

        android.location.LocationListener listenerFor(final String provider) {
            return new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (LocationManager.PASSIVE_PROVIDER.equals(provider)
                            && sameFix(location, lastPassedOn)) {
                        return;
                    }
                    lastPassedOn = location;
                    target.onLocationChanged(location);
                }
            };
        }
    }
}
