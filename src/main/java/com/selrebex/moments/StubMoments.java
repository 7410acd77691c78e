/*
 * Implements the engine interface without doing any work. Posted jobs, listeners, data maps and
 * tracked listeners are only appended to lists that can be read back. Every query returns a fixed
 * value such as false, 0, null or a preset tracking mode. Nothing here ever runs a posted Runnable
 * or calls a listener.
 */
package com.selrebex.moments;

import android.location.Location;

import com.selrebex.moments.location.GeneralLocationConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class StubMoments implements MomentsEngine {
    /**
     * These fields are package-visible, so code in the same package can check what was recorded.
     * They are plain ArrayLists with no locking.
     */
    List<Runnable> runnables = new ArrayList<Runnable>();
    List<ContextListener> callbacks = new ArrayList<ContextListener>();
    List<Map> dataMaps = new ArrayList<Map>();
    List<ListenerEntry> entries = new ArrayList<ListenerEntry>();
    
    @Override
    public final void post(Runnable job) {
        this.runnables.add(job);
    }
    
    @Override
    public final void release() {
    }

    @Override
    public final boolean isActive() {
        return false;
    }
    
    @Override
    public final void setEnabled(boolean enabled) {
    }

    @Override
    public final MomentsConfig getConfig() {
        return null;
    }

    @Override
    public final int getQueueSize() {
        return 0;
    }

    @Override
    public final Location getLastLocation() {
        return null;
    }
    
    @Override
    public final Location getLocation(int age) {
        return null;
    }

    @Override
    public final void addListener(ContextListener callback) {
        this.callbacks.add(callback);
    }

    @Override
    public final void removeListener(ContextListener callback) {
        // Removes only the first entry equal to the callback, and does nothing if none is present.
        this.callbacks.remove(callback);
    }

    @Override
    public final TrackingMode getTrackingMode() {
        // Tracking reports HAWK_EYE_MODE, while sleep and idle both report STAY_DETECTION_MODE.
        return GeneralLocationConfig.DEFAULT_MODE;
    }

    @Override
    public final TrackingMode getSleepMode() {
        return GeneralLocationConfig.STAY_DETECTION_MODE;
    }

    @Override
    public final TrackingMode getIdleMode() {
        return GeneralLocationConfig.STAY_DETECTION_MODE;
    }
    
    @Override
    public final void addDataMap(Map<String, Object> dataMap) {
        this.dataMaps.add(dataMap);
    }

    @Override
    public final void addTrackedListener(ContextListener listener, boolean forResults) {
        // The forResults flag is stored as the entry's persistent field.
        this.entries.add(new ListenerEntry(listener, forResults));
    }
    
    static final class ListenerEntry {
        ContextListener listener;
        boolean persistent;
        public ListenerEntry(ContextListener listener, boolean persistent) {
            this.listener = listener;
            this.persistent = persistent;
        }
        
    }
}
