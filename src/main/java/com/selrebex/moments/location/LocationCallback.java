package com.selrebex.moments.location;

import android.location.Location;

public interface LocationCallback {
    /**
     * Invoked by the location provider when a new location update
     * has been received.
     *
     * @param location The location which has just been received.
     */
    void onLocation(Location location);
}
