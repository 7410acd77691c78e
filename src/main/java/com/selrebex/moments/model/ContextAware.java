/*
 * Groups beacons, places and a device activity reference; each starts null.
 */
package com.selrebex.moments.model;

import java.util.List;

/**
 * ContextAware
 */
public class ContextAware {
    public List<Beacon> beacons = null;

    public List<Place> places = null;

    public FeatureReference deviceActivity = null;
}
