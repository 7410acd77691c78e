package com.selrebex.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.selrebex.moments.model.GeoData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ContextTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Host.app();
    }

    @Test
    public void aCachedGeoExpiresAfter180Seconds() {
        ContextCache cache = ContextCache.getInstance(app);
        GeoData geo = new GeoData();
        cache.cache.geo = geo;
        cache.ts.put("geo", SystemClock.elapsedRealtime());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(179));
        assertSame(geo, cache.getGeoData());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(cache.getGeoData());
    }

    @Test
    public void aListenerDeliversOnItsLooper() {
        HandlerThread other = new HandlerThread("other");
        other.start();
        final Object[] got = new Object[3];
        ContextListener<String> listener = new ContextListener<>("ctx", (context, location) -> {
            got[0] = context;
            got[1] = location;
            got[2] = Thread.currentThread();
        }, other.getLooper());
        Location location = Host.location(1, 2);
        listener.dispatch(location);
        shadowOf(other.getLooper()).idle();
        assertEquals("ctx", got[0]);
        assertSame(location, got[1]);
        assertSame(other, got[2]);
        other.quit();
    }
}
