package com.selrebex.moments.model;

import java.util.Date;

/**
 * AppPackage
 */
public class AppPackage {
	/**
	 * Package name
	 */
	public String bundle;

	/**
	 * Package / version code
	 */
	public String ver;

	/**
	 * First installed date
	 */
	public Date firstInstall;

	/**
	 * Last updated date
	 */
	public Date lastUpdate;

	/**
	 * Last used (time of capture)
	 */
	public Date lastSeen;

}
