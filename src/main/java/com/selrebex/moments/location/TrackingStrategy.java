/*
 * Common interface of the location providers: configure them, start and stop updates, and adjust
 * the active request.
 */
package com.selrebex.moments.location;

import com.selrebex.moments.LocationConfig;
import com.selrebex.moments.TrackingMode;

public interface TrackingStrategy {
    LocationConfig applyConfig(LocationConfig config);

    void start();

    void stop();

    boolean isRequesting();

    void rebuildRequest();

    void setTrackingMode(TrackingMode trackingMode);
}
