/*
 * Keeps the latest beacons, places, device activities and weather readings for a context-aware
 * provider, and copies them into a ContextAware object on request. refresh asks the subclass for
 * beacon, activity and weather snapshots, in that order. Subclasses deliver results later by
 * replacing these fields. Each fill method locks its list, copies a bounded part of it and reports
 * whether anything was added.
 */
package com.selrebex.moments.contextaware;

import android.content.Context;

import com.selrebex.moments.model.Beacon;
import com.selrebex.moments.model.ContextAware;
import com.selrebex.moments.model.FeatureReference;
import com.selrebex.moments.model.Place;
import com.selrebex.moments.model.SensorData;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseContextProvider {
    protected final Context context;
    List<Beacon> beacons = null;
    private List<Place> places = null;
    List<FeatureReference> deviceActivities = null;
    public SensorData sensorData = null;

    public BaseContextProvider(Context context) {
        this.context = context;
        this.beacons = new ArrayList<>();
        this.places = new ArrayList<>();
        this.deviceActivities = new ArrayList<>();
        this.sensorData = new SensorData();
        // Stays at -1000 until a weather result replaces the whole SensorData object.
        this.sensorData.temp = -1000f;
    }

    public final void refresh() {
        requestBeacons();
        requestActivity();
        requestWeather();
    }

    public final boolean fillBeacons(ContextAware contextAware) {
        boolean added = false;
        synchronized (beacons) {
            if (beacons.size() > 0) {
                // subList is a view over this list: with 7 beacons the first 3 are used, with 2
                // both are. Results replace the list reference rather than changing the list, so
                // the view keeps the list it was taken from.
                contextAware.beacons = beacons.subList(0, Math.min(beacons.size(), 3));
                added = true;
            }
        }
        return added;
    }

    public final boolean fillPlaces(ContextAware contextAware) {
        boolean added = false;
        synchronized (places) {
            if (places.size() > 0) {
                contextAware.places = places.subList(0, Math.min(places.size(), 5));
                added = true;
            }
        }
        return added;
    }

    public final boolean fillDeviceActivity(ContextAware contextAware) {
        boolean added = false;
        synchronized (deviceActivities) {
            if (deviceActivities.size() > 0) {
                // Only the first entry is used, in the order the activity result listed them.
                contextAware.deviceActivity = deviceActivities.get(0);
                added = true;
            }
        }
        return added;
    }

    // Snapshot requests made by each provider
    protected abstract void requestBeacons();

    protected abstract void requestActivity();

    protected abstract void requestWeather();
}
