package com.selrebex.moments.model;

import java.util.Date;

/**
 * NetworkData
 */
public class NetworkData {
	/**
	 * Total recived (bytes)
	 */
	public Long totalRx;

	/**
	 * Total sent (bytes)
	 */
	public Long totalTx;

	/**
	 * Mobile received (bytes)
	 */
	public Long mobileRx;

	/**
	 * Mobile sent (bytes)
	 */
	public Long mobileTx;

	/**
	 * Period start
	 */
	public Date from;

	/**
	 * Period end
	 */
	public Date to;
}
