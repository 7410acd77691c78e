/*
 * Lists the tracking modes; LocationConfig keeps current, pending and fallback values of this
 * type.
 */
package com.selrebex.moments;

public enum TrackingMode {
	MANUAL,
	MINIMAL_POWER,
	STAY_DETECTION,
	ROUTE,
	HAWK_EYE,
	PAUSE,
	TBD;
}
