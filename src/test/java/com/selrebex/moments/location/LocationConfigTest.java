package com.selrebex.moments.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.HandlerThread;

import com.selrebex.moments.Host;
import com.selrebex.moments.TrackingMode;
import com.selrebex.moments.store.FileParcelableStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class LocationConfigTest {

    @Test
    public void pluggedInTracksThePendingModeUnpluggedTheFallback() {
        final GeneralLocationConfig config = new GeneralLocationConfig();
        HandlerThread other = new HandlerThread("other");
        other.start();
        final List<Object> seen = new CopyOnWriteArrayList<>();
        new Handler(other.getLooper()).post(() -> config.addCallback(mode -> {
            seen.add(mode);
            seen.add(Thread.currentThread());
        }));
        shadowOf(other.getLooper()).idle();

        config.setPluggedIn(true);
        assertEquals(TrackingMode.HAWK_EYE, config.getCurrentMode());
        assertEquals(15000, config.activeRequestInterval);
        assertEquals(5000, config.fastestRequestInterval);
        shadowOf(other.getLooper()).idle();
        config.setPluggedIn(false);
        assertEquals(TrackingMode.STAY_DETECTION, config.getCurrentMode());
        assertEquals(120000, config.activeRequestInterval);
        assertEquals(20000, config.fastestRequestInterval);
        shadowOf(other.getLooper()).idle();

        assertEquals(4, seen.size());
        assertEquals(TrackingMode.HAWK_EYE, seen.get(0));
        assertSame(other, seen.get(1));
        assertEquals(TrackingMode.STAY_DETECTION, seen.get(2));
        assertEquals(60000, config.getUpdateTime());
        other.quit();
    }

    @Test
    public void aStoredConfigComesBackWithItsModeAndFields() throws Exception {
        GeneralLocationConfig config = new GeneralLocationConfig();
        config.setCurrentMode(TrackingMode.ROUTE);
        config.locationHistory.add(Host.location(1.5, 2.5));
        FileParcelableStore store = new FileParcelableStore(Host.app());
        store.store(config, "location", "config");

        GeneralLocationConfig loaded = store.load("location", "config");
        assertEquals(TrackingMode.ROUTE, loaded.getCurrentMode());
        assertEquals(60000, loaded.activeRequestInterval);
        assertEquals(10000, loaded.fastestRequestInterval);
        assertEquals(10f, loaded.smallestDisplacement, 0);
        assertEquals(60000, loaded.getUpdateTime());
        assertEquals(1.5, loaded.locationHistory.get(0).getLatitude(), 0);
    }
}
