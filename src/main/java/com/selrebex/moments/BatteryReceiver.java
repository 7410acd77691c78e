/*
 * Turns power broadcasts into engine power events named plugin, unplug and charged. One receiver
 * instance is registered on the application context under three separate filters, and onReceive
 * tells them apart by action.
 */
package com.selrebex.moments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * 
 * Forwards power connected, power disconnected and fully charged events to the engine.
 *
 */
public final class BatteryReceiver extends BroadcastReceiver {
	
	EngineSource tracker;
	/** Whether the last battery broadcast reported a full battery. */
	private boolean full = false;
	
	/**
	 * Registers for power and battery broadcasts.
	 *
	 * @param tracker
	 *        a required parameter that receives the power events.
	 * @param context
	 *	      a required parameter that allows the broadcast receivers to register.
	 */
	public BatteryReceiver (EngineSource tracker, Context context)
	{
		try
		{
			this.tracker = tracker;
			
			// A null application context leaves the receiver unregistered, and no error is raised.
			Context appContext = context.getApplicationContext ();
			if (appContext != null)
			{
				appContext.registerReceiver (this, new IntentFilter (Intent.ACTION_POWER_CONNECTED));
				appContext.registerReceiver (this, new IntentFilter (Intent.ACTION_POWER_DISCONNECTED));
				// ACTION_BATTERY_CHANGED is sticky, so registering delivers the current status at
				// once. A battery that is already full reports charged straight away.
				appContext.registerReceiver (this, new IntentFilter (Intent.ACTION_BATTERY_CHANGED));
			}
		}
		catch (Exception ex)
		{
			// Any failure during registration is swallowed, which can leave the receiver partly or
			// wholly unregistered.
			return;
		}
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		try
		{
			if (intent.getAction ().equals (Intent.ACTION_POWER_CONNECTED))
			{
				tracker.reportPowerEvent("plugin");
			}
			else if (intent.getAction ().equals(Intent.ACTION_POWER_DISCONNECTED))
			{
				tracker.reportPowerEvent("unplug");
			}
			else if (intent.getAction ().equals(Intent.ACTION_BATTERY_CHANGED))
			{
				// Only the change to full is reported, not each later broadcast while it stays full.
				boolean wasFull = full;
				full = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1) == BatteryManager.BATTERY_STATUS_FULL;
				if (full && !wasFull)
				{
					tracker.reportPowerEvent("charged");
				}
			}
		}
		catch (Exception ex)
		{
			return;
		}
	}
}
