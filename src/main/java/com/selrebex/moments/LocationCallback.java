/*
 * Implemented by the library's caller: receives each location that a ContextListener dispatches,
 * together with the listener's context value.
 */
package com.selrebex.moments;

import android.location.Location;

public interface LocationCallback<CTX> {

	public void handleLocation(CTX context, Location location);

}
