package com.selrebex.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.selrebex.moments.dispatch.RunnableBus;
import com.selrebex.moments.model.GeoData;
import com.selrebex.moments.net.ApiConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class TrackingConfigTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Host.app();
    }

    /** A config fetched anew, as the first getInstance of a process does. */
    private TrackingConfig fetch() throws Exception {
        Constructor<TrackingConfig> constructor = TrackingConfig.class.getDeclaredConstructor(Context.class);
        constructor.setAccessible(true);
        return constructor.newInstance(app);
    }

    @Test
    public void fetchesTheConfigWithTheAppKeyAndDeviceIdThenRunsQueuedWork() throws Exception {
        final AtomicBoolean ran = new AtomicBoolean();
        RunnableBus.postWhenReady(TrackingConfig.class, () -> ran.set(true));
        Host.api.trackingMode = "PAUSE";

        assertTrue(fetch().paused);
        assertEquals("api_key=" + Host.API_KEY + "&device=" + Host.DEVICE_ID, Host.api.configQuery);
        assertFalse(ran.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran.get());
    }

    @Test
    public void onlyPausePauses() throws Exception {
        Host.api.trackingMode = "ROUTE";
        assertFalse(fetch().paused);
        String configUrl = ApiConfig.configUrl;
        ApiConfig.configUrl = "http://127.0.0.1:1/v2/trail/config?api_key=mApiKey&device=mDeviceId";
        try {
            assertFalse(fetch().paused);
        } finally {
            ApiConfig.configUrl = configUrl;
        }
    }

    @Test
    public void aConfigThatArrivesInPartsIsReadWhole() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            OutputStream out = exchange.getResponseBody();
            out.write("{\"trackingMode\":".getBytes(StandardCharsets.UTF_8));
            out.flush();
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            out.write(" \"PAUSE\"}".getBytes(StandardCharsets.UTF_8));
            out.close();
        });
        server.start();
        String configUrl = ApiConfig.configUrl;
        ApiConfig.configUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/?api_key=mApiKey&device=mDeviceId";
        try {
            assertTrue(fetch().paused);
        } finally {
            ApiConfig.configUrl = configUrl;
            server.stop(0);
        }
    }

    @Test
    public void unknownKeysAreTheOnesOutsideTheModel() {
        GeoData geo = new GeoData();
        geo.lat = 1.0;
        assertFalse(TrackingConfig.hasUnknownKeys(geo));
        Map<String, Object> map = new HashMap<>();
        map.put("lat", 1.0);
        map.put("foo", 2);
        assertTrue(TrackingConfig.hasUnknownKeys(map));
    }
}
