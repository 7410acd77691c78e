/*
 * Abstract Parcelable base for location request settings and the tracking-mode state. The current
 * mode follows the plug state: when plugged in it tracks pendingMode, when unplugged it tracks
 * fallbackMode, and each related setter applies that rule again. Every setCurrentMode call
 * notifies all registered TrackingModeCallback subscribers. A subscriber whose handler is on
 * another looper gets the call posted to that handler; any other subscriber is called inline.
 */
package com.selrebex.moments;

import android.os.Build;
import android.os.Looper;
import android.os.Parcelable;
import android.util.Log;

import com.selrebex.moments.dispatch.KeyedHandler;

import java.util.ArrayList;
import java.util.Objects;

public abstract class LocationConfig implements Parcelable{
	
	protected TrackingMode currentMode;
	protected TrackingMode pendingMode;
	protected TrackingMode fallbackMode;
	
	protected long startTime;
	protected long interval;
	protected long fastestInterval;
	protected float distance;
	protected long activeInterval;
	protected long stayInterval;
	protected long passiveInterval;
	protected float minDistance;
	
	protected boolean pluggedIn;
	protected boolean active;
	
	protected LocationProvider locationProvider;
	
	protected ArrayList <KeyedHandler<TrackingModeCallback>> callbacks = new ArrayList<KeyedHandler<TrackingModeCallback>>();
	
	public final LocationProvider getLocationProvider(){
		return locationProvider;
	}
	
	public final long getStartTime() {
		return startTime;
	}

	public final long getInterval() {
		return interval;
	}
	
	public final long getFastestInterval() {
		return fastestInterval;
	}

	public final float getDistance() {
		return distance;
	}

	public final long getUpdateTime() {
		return passiveInterval;
	}

	public final TrackingMode getPendingMode() {
		return pendingMode;
	}

	public final TrackingMode getFallbackMode() {
		return fallbackMode;
	}

	public final TrackingMode getCurrentMode() {
		return currentMode;
	}
	
	public void setCurrentMode(TrackingMode currentMode) {
		// Both branches throw NullPointerException on null, the first through
		// Objects.requireNonNull, which exists from API 19. So setPluggedIn(true) with no pending
		// mode set throws.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			Objects.requireNonNull(currentMode);
		}else{
			if(currentMode==null) throw new NullPointerException();
		}
		this.currentMode = currentMode;
		
		for(final KeyedHandler<TrackingModeCallback> subscriber: callbacks) {			
			subscriber.pendingRunnable = new Runnable()
			{ 
		        public final void run()
		        { 
		        	// Reads currentMode when it runs, so a posted notification reports the latest
		        	// mode, which may differ from the mode that scheduled it.
		        	subscriber.key.onTrackingModeChange(LocationConfig.this.currentMode); 
		        }
		    };
		    
		    if (subscriber.pendingRunnable == null)
		    {
		        Log.w("CallbackSubscriber", "missing work");
		    }
		    else 
		    {
		        // A null handler, or one on the calling thread's looper, runs the callback inline
		        // before setCurrentMode returns.
		        if (subscriber.handler != null && !subscriber.handler.getLooper().equals(Looper.myLooper()))
		        {
		        	subscriber.handler.post(subscriber.pendingRunnable);
		        }
		        else
		        {     
		        	subscriber.pendingRunnable.run();
		        }
		    }
		}
	}
	
	public final void addCallback(TrackingModeCallback callback){
		if(!callbacks.contains(new KeyedHandler<TrackingModeCallback>(callback))){
			callbacks.add(new KeyedHandler<TrackingModeCallback>(callback));
		}
	}
	
	public final void setActive(boolean active){
		this.active = active;
	}
	
	/**
	 * For example, while unplugged, setPendingMode(ROUTE) only stores ROUTE; a later
	 * setPluggedIn(true) switches the current mode to it.
	 */
	public final void setPendingMode(TrackingMode pendingMode) {
		this.pendingMode = pendingMode;
		
		if(pluggedIn){
			setCurrentMode(this.pendingMode);
		}
	}

	public final void setFallbackMode(TrackingMode fallbackMode) {
		this.fallbackMode = fallbackMode;
		
		if(!pluggedIn){
			setCurrentMode(this.fallbackMode);
		}
	}
	
	public final void setPluggedIn(boolean pluggedIn){
		
		this.pluggedIn = pluggedIn;
		
		if(this.pluggedIn){
			setCurrentMode(pendingMode);
		}else{
			setCurrentMode(fallbackMode);
		}
		
	}
}
