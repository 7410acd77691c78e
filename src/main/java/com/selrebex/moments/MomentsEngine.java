/*
 * Declares what an engine offers its callers. They can read its state, config, queue and tracking
 * modes, read stored and last locations, and attach or remove ContextListener instances that
 * receive future locations. They can also add data maps and hand it Runnables to run on its own
 * thread. Listeners are taken as a raw ContextListener type, so listeners of any context type fit.
 */
package com.selrebex.moments;

import android.location.Location;

import java.util.Map;

/**
 * Package-private, so only code in this package can refer to an engine through this interface.
 */
interface MomentsEngine
{

    /**
     * @return true if the engine is pumping, false otherwise.
     */
    boolean isActive();

    /**
     * A getter to retrieve the config for this engine.
     * @return the config associated with the engine.
     */
    MomentsConfig getConfig();

    /**
     * Enables or disables the engine.
     * @param enabled the new state.
     */
    void setEnabled(boolean enabled);

    int getQueueSize();

    TrackingMode getTrackingMode();
    TrackingMode getSleepMode();
    TrackingMode getIdleMode();

    /**
     * Gets a location by index.
     * @param i the index of the location.
     * @return the location object.
     */
    Location getLocation(int i);

    /**
     * Release the resources used by the engine.
     */
    void release();

    /**
     * @return the last location received.
     */
    Location getLastLocation();

    /**
     * @param listener the listener to receive future locations
     */
	void addListener(ContextListener listener);

    /**
     * @param listener the listener to stop receiving locations
     */
    void removeListener(ContextListener listener);

    void addDataMap(Map<String, Object> data);

    /**
     * Adds a location listener.
     *
     * @param s
     *        the listener to notify when a location is updated.
     * @param track
     *        a flag passed along with the listener.
     *
     */
    void addTrackedListener(ContextListener s, boolean track);

    /**
     * 
     * @param runnable Anything that needs to run from the engine thread
     */
    void post(Runnable runnable);
}
