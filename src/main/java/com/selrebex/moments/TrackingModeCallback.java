/*
 * Called with the new mode on every LocationConfig.setCurrentMode call, even when the mode is
 * unchanged.
 */
package com.selrebex.moments;

public interface TrackingModeCallback{
	
	public void onTrackingModeChange(TrackingMode newMode);
	
}
