/*
 * One observed wifi network with SSID, BSSID, frequency and signal level.
 */
package com.selrebex.moments.model;

/**
 * WifiData
 */
public class WifiData {
	public String SSID;
	public String BSSID;
	/**
	 * MHz
	 */
	public Integer frequency;
	/**
	 * RSSI (dBm)
	 */
	public Integer level;

}
