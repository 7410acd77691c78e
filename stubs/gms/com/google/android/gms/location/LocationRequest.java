// Stand-in for the Play services class LocationRequest, written for this project, with only the
// members the library calls. Equal when priority, interval, fastest interval and smallest
// displacement are equal.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
    public static final int PRIORITY_LOW_POWER = 104;
    public static final int PRIORITY_NO_POWER = 105;

    int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    long interval = 60 * 60 * 1000L;
    long fastestInterval = -1; // -1: not set
    float smallestDisplacement;

    public LocationRequest() {
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        this.fastestInterval = millis;
        return this;
    }

    public LocationRequest setSmallestDisplacement(float meters) {
        this.smallestDisplacement = meters;
        return this;
    }

    /** Minimum time between platform fixes: the fastest interval if set, else the interval. */
    long minTimeMillis() {
        return fastestInterval >= 0 ? fastestInterval : interval;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LocationRequest)) {
            return false;
        }
        LocationRequest other = (LocationRequest) o;
        return priority == other.priority && interval == other.interval
                && fastestInterval == other.fastestInterval
                && Float.compare(smallestDisplacement, other.smallestDisplacement) == 0;
    }

    @Override
    public int hashCode() {
        int h = priority;
        h = 31 * h + Long.hashCode(interval);
        h = 31 * h + Long.hashCode(fastestInterval);
        return 31 * h + Float.floatToIntBits(smallestDisplacement);
    }
}
