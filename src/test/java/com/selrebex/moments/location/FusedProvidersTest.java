package com.selrebex.moments.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.selrebex.moments.Host;
import com.selrebex.moments.TrackingMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class FusedProvidersTest {

    private static void deliversAndFollowsTheMode(Function<LocationCallback, TrackingStrategy> create) throws Exception {
        Application app = Host.app();
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Host.location(0.5, 1));
        List<Location> got = new ArrayList<>();
        GeneralLocationConfig config = new GeneralLocationConfig();
        TrackingStrategy provider = create.apply(got::add);
        provider.applyConfig(config);
        provider.start();
        // Connected: the last known location comes first.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.5, got.get(0).getLatitude(), 0);

        config.setCurrentMode(TrackingMode.STAY_DETECTION);
        provider.setTrackingMode(TrackingMode.STAY_DETECTION);
        assertEquals(20000, shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());

        shadowOf(locationManager).simulateLocation(Host.location(1.25, 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1.25, got.get(got.size() - 1).getLatitude(), 0);
    }

    @Test
    public void fusedLocationProviderDeliversAndFollowsTheMode() throws Exception {
        deliversAndFollowsTheMode(callback -> new FusedLocationProvider(RuntimeEnvironment.getApplication(), callback));
    }

    @Test
    public void gpLocationProviderDeliversAndFollowsTheMode() throws Exception {
        deliversAndFollowsTheMode(callback -> new GPLocationProvider(RuntimeEnvironment.getApplication(), callback));
    }
}
