/*
 * The location source a LocationConfig asks for.
 */
package com.selrebex.moments;

public enum LocationProvider {
	GOOGLE_PLAY;
}
