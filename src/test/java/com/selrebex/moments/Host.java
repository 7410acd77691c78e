package com.selrebex.moments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import com.selrebex.moments.net.ApiConfig;
import com.selrebex.moments.stubs.ApiServer;
import com.selrebex.moments.time.TimeSync;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: one API stand-in for the test JVM, the host app's manifest key and device
 * id, and the reset of the library's process-wide singletons, which Robolectric keeps from test
 * to test while it gives each test a new application.
 */
public final class Host {
    public static final String API_KEY = "test-key";
    public static final String DEVICE_ID = "device-1";
    public static final ApiServer api;
    private static final String[][] SINGLETONS = {{"TrackingConfig", "instance"}, {"ContextCache", "instance"},
            {"transport.PendingTransport", "instance"}, {"collect.WifiCollector", "instance"},
            {"dispatch.PlayServicesHelper", "appContext"}};

    static {
        try {
            api = new ApiServer();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
        ApiConfig.baseUrl = api.baseUrl();
        ApiConfig.configUrl = api.configUrl();
        TimeSync.setServers("127.0.0.1");
    }

    /** A new process: no singletons, nothing flushed, the app's key and device id in place. */
    public static Application app() throws Exception {
        for (String[] singleton : SINGLETONS) {
            Field field = Class.forName("com.selrebex.moments." + singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        Field bus = Class.forName("com.selrebex.moments.dispatch.RunnableBus").getDeclaredField("listenersByName");
        bus.setAccessible(true);
        ((Map<?, ?>) bus.get(null)).clear();
        Field usage = Class.forName("com.selrebex.moments.usage.UsageTracker").getDeclaredField("savedElapsed");
        usage.setAccessible(true);
        usage.setLong(null, 0);
        api.received.clear();
        api.trackingMode = "ROUTE";

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("com.selrebex.moments.API_KEY", API_KEY);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        return app;
    }

    /** Idles the main looper while other threads work, until done holds (10 s at most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The trail received with the test's API key at that latitude, or null. */
    public static JSONObject trail(double lat) {
        for (ApiServer.Received received : api.received) {
            try {
                JSONObject trail = new JSONObject(received.body);
                if (API_KEY.equals(received.apiKey) && trail.getJSONObject("geo").getDouble("lat") == lat) {
                    return trail;
                }
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        }
        return null;
    }

    public static Location location(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }
}
