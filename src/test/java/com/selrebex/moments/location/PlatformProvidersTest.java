package com.selrebex.moments.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Parcel;

import com.selrebex.moments.Host;
import com.selrebex.moments.LocationConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class PlatformProvidersTest {

    private static void deliversUntilStopped(Function<LocationCallback, TrackingStrategy> create) throws Exception {
        Application app = Host.app();
        List<Location> got = new ArrayList<>();
        TrackingStrategy provider = create.apply(got::add);
        assertThrows(IllegalArgumentException.class, () -> provider.applyConfig(new LocationConfig() {
            public int describeContents() {
                return 0;
            }

            public void writeToParcel(Parcel dest, int flags) {
            }
        }));
        provider.applyConfig(new GeneralLocationConfig());
        provider.start();
        assertTrue(provider.isRequesting());

        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).simulateLocation(Host.location(1, 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1.0, got.get(got.size() - 1).getLatitude(), 0);

        provider.stop();
        assertFalse(provider.isRequesting());
        int count = got.size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        shadowOf(locationManager).simulateLocation(Host.location(3, 4));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count, got.size());
    }

    @Test
    public void platformLocationProviderDeliversUntilStopped() throws Exception {
        deliversUntilStopped(callback -> new PlatformLocationProvider(RuntimeEnvironment.getApplication(), callback));
    }

    @Test
    public void androidLocationProviderDeliversUntilStopped() throws Exception {
        deliversUntilStopped(callback -> new AndroidLocationProvider(RuntimeEnvironment.getApplication(), callback));
    }
}
