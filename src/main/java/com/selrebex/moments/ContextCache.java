/*
 * Caches the latest geo, sensor and device readings in one TrailNode shared by the whole process,
 * and can turn the cached geo position into a street address through Android's Geocoder. Callers
 * get the single instance from getInstance and then call the getters. Every getter locks the
 * timestamp map first, and getGeoReference then also locks the cached node. Any code that touches
 * both must take them in that same order.
 */
package com.selrebex.moments;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.SystemClock;

import com.selrebex.moments.model.DeviceData;
import com.selrebex.moments.model.GeoData;
import com.selrebex.moments.model.GeoReference;
import com.selrebex.moments.model.SensorData;
import com.selrebex.moments.model.TrailNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Singleton cache of the latest geo, sensor and device data. Each entry has a timestamp in {@code ts}
 * that is checked before the cached value is handed out.
 */
public final class ContextCache {
    /**
     * Holds the keys "geo", "sensor" and "device". The map is also the lock object that every
     * getter uses.
     */
    HashMap<String, Long> ts = null;
    private List<TrailNode> trail = null;
    private static ContextCache instance = null;
    TrailNode cache = null;
    private Context context = null;

    private ContextCache(Context context) {
        this.context = context;
        ts = new HashMap<>();
        trail = new ArrayList<>();
        cache = new TrailNode();
    }
    
    /**
     * The Context from the first call is kept for the life of the instance, and later arguments
     * are ignored.
     */
    public static ContextCache getInstance(Context context) {
        if (instance == null) {
            instance = new ContextCache(context);
        }
        return instance;
    }

    public final GeoData getGeoData() {
        synchronized (ts) {
            // Passes when a "geo" time is stored and is at most 180000 ms older than the current
            // elapsedRealtime. With no "geo" key the method returns null.
            if (ts.containsKey("geo") && ts.get("geo").longValue() >= SystemClock.elapsedRealtime() - 180000L) {
                return cache.geo;
            }
            return null;
        }
    }

    public final GeoReference getGeoReference() {
        synchronized (ts) {
            if (ts.containsKey("geo") && ts.get("geo").longValue() >= SystemClock.elapsedRealtime() - 180000L) {
                GeoReference georef = null;
                synchronized (cache) {
                    // The Geocoder lookup runs while both locks are held, so the other getters
                    // wait until it finishes.
                    georef = lookupAddress(cache.geo.lat, cache.geo.lon);
                }
                return georef;
            }
            return null;
        }
    }

    public final SensorData getSensorData() {
        synchronized (ts) {
            if (ts.containsKey("sensor") && ts.get("sensor").longValue() >= SystemClock.elapsedRealtime() - 180000L) {
                return cache.sensor;
            }
            return null;
        }
    }

    public final DeviceData getDeviceData() {
        synchronized (ts) {
            if (ts.containsKey("device") && ts.get("device").longValue() >= SystemClock.elapsedRealtime() - 180000L) {
                return cache.device;
            }
            return null;
        }
    }


    /**
     * Asks Geocoder for at most one result and copies its first address line, locality, admin
     * area, country name, postal code and feature name. Returns null when no address comes back or
     * the lookup throws IOException.
     */
    private GeoReference lookupAddress(double lat, double lon) {
        Geocoder geo = new Geocoder(context, Locale.getDefault());
        List<Address> addresses = null;
        try {
            addresses = geo.getFromLocation(lat, lon, 1);
            if (addresses != null && addresses.size()>0) {
                GeoReference georef = new GeoReference();
                georef.address = addresses.get(0).getAddressLine(0);
                georef.city = addresses.get(0).getLocality();
                georef.state = addresses.get(0).getAdminArea();
                georef.country = addresses.get(0).getCountryName();
                georef.postalCode = addresses.get(0).getPostalCode();
                georef.knownName = addresses.get(0).getFeatureName();
                return georef;
            }
        } catch (IOException e) {
        }
        return null;
    }
}
