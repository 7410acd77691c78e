// Stand-in for the Play services interface LocationListener, written for this project, with only
// the members the library calls.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
