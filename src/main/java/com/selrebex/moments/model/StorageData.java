/*
 * Storage volume path with total and available byte counts; each may be null.
 */
package com.selrebex.moments.model;

/**
 * StorageData
 */
public class StorageData {
	public String path;

	/**
	 * Total space (bytes)
	 */
	public Long total;

	/**
	 * Available space (bytes)
	 */
	public Long available;

}
