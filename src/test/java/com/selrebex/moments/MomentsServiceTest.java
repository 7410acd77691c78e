package com.selrebex.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;

import com.selrebex.moments.model.GeoData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTrafficStats;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MomentsServiceTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Host.app();
    }

    private ServiceController<MomentsService> start() throws InterruptedException {
        Intent intent = new Intent(app, MomentsService.class)
                .putExtra("com.selrebex.moments.API_KEY", Host.API_KEY)
                .putExtra("com.selrebex.moments.FOREGROUND_ONLY", true)
                .putExtra("com.selrebex.moments.KEEP_SERVICE", true);
        final ServiceController<MomentsService> service =
                Robolectric.buildService(MomentsService.class, intent).create().startCommand(0, 1);
        Host.await(() -> service.get().tracker.provider != null);
        return service;
    }

    private JSONObject reportAndReceive(double lat, double lon) throws Exception {
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(Host.location(lat, lon));
        Host.await(() -> ContextCache.getInstance(app).getGeoData() != null
                && ContextCache.getInstance(app).getGeoData().lat == lat);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Host.await(() -> Host.trail(lat) != null);
        return Host.trail(lat);
    }

    @Test
    public void sendsATrailOfEachReportedLocation() throws Exception {
        ServiceController<MomentsService> service = start();
        JSONObject trail = reportAndReceive(52.52, 13.405);

        assertEquals(52.52, trail.getJSONObject("geo").getDouble("lat"), 1e-9);
        assertEquals(13.405, trail.getJSONObject("geo").getDouble("lon"), 1e-9);
        assertEquals(app.getPackageName(), trail.getJSONObject("app").getString("bundle"));
        assertEquals(Host.DEVICE_ID, trail.getJSONObject("device").getString("androidid"));
        assertEquals("Android", trail.getJSONObject("device").getString("os"));
        GeoData cached = ContextCache.getInstance(app).getGeoData();
        assertEquals(13.405, cached.lon, 1e-9);
        service.destroy();
    }

    @Test
    public void powerBroadcastsSwitchTheTrackingMode() throws Exception {
        ServiceController<MomentsService> service = start();
        Intent full = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL);
        app.sendBroadcast(full);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TrackingMode.HAWK_EYE, service.get().tracker.locationConfig.getCurrentMode());
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TrackingMode.STAY_DETECTION, service.get().tracker.locationConfig.getCurrentMode());
        // Still full, at another temperature: no new event.
        app.sendBroadcast(full);
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject tag = reportAndReceive(48.85, 2.35).getJSONObject("inAppTag");
        assertEquals("unplug", tag.getString("action"));
        assertEquals("STAY_DETECTION", tag.getString("mode"));
        service.destroy();
    }

    @Test
    public void aForegroundOnlyServiceStopsTrackingWhenTheAppUnbinds() throws Exception {
        ServiceController<MomentsService> service = start();
        assertTrue(service.get().tracker.provider.isRequesting());
        service.unbind();
        assertFalse(service.get().tracker.provider.isRequesting());
        service.destroy();
    }

    @Test
    public void aPausedConfigSendsNothing() throws Exception {
        Host.api.trackingMode = "PAUSE";
        Intent intent = new Intent(app, MomentsService.class)
                .putExtra("com.selrebex.moments.API_KEY", Host.API_KEY);
        ServiceController<MomentsService> service =
                Robolectric.buildService(MomentsService.class, intent).create().startCommand(0, 1);
        // Twice: the config is fetched in the first message, the queued start comes after it.
        Looper worker = service.get().tracker.handler.getLooper();
        shadowOf(worker).idle();
        shadowOf(worker).idle();
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(Host.location(1, 2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Thread.sleep(500);
        assertTrue(Host.api.received.isEmpty());
        assertEquals(null, service.get().tracker.provider);
        service.destroy();
    }

    @Test
    public void aStartWithoutExtrasIsNotSticky() throws Exception {
        Host.api.trackingMode = "PAUSE";
        ServiceController<MomentsService> service = Robolectric.buildService(MomentsService.class).create();
        assertEquals(Service.START_NOT_STICKY, service.get().onStartCommand(new Intent(app, MomentsService.class), 0, 1));
        shadowOf(service.get().tracker.handler.getLooper()).idle();
        service.destroy();
    }

    @Test
    public void aSecondServiceStartTracksAgain() throws Exception {
        start().destroy();
        ServiceController<MomentsService> again = start();
        assertEquals(1.5, reportAndReceive(1.5, 2.5).getJSONObject("geo").getDouble("lat"), 1e-9);
        again.destroy();
    }

    @Test
    public void aMomentsThreadRunsTheEngineWithoutNetworkCollection() throws Exception {
        ShadowTrafficStats.setTotalRxBytes(1000);
        ShadowTrafficStats.setTotalTxBytes(1000);
        MomentsThread thread = new MomentsThread(app, Host.API_KEY) { };
        thread.start();
        Host.await(() -> thread.tracker != null && thread.tracker.provider != null);
        ShadowTrafficStats.setTotalRxBytes(5000);
        // A collector that is on would have a traffic bucket for the next trail by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        JSONObject trail = reportAndReceive(3.5, 4.5);
        assertFalse(trail.has("network"));
        assertNotNull(trail.getJSONObject("geo"));
    }
}
