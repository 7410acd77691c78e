package com.selrebex.moments.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.selrebex.moments.Host;
import com.selrebex.moments.MomentsConfig;
import com.selrebex.moments.dispatch.PlayServicesHelper;
import com.selrebex.moments.model.AppData;
import com.selrebex.moments.model.ContextAware;
import com.selrebex.moments.model.FeatureReference;
import com.selrebex.moments.model.GeoData;
import com.selrebex.moments.model.NoContent;
import com.selrebex.moments.model.Tracking;
import com.selrebex.moments.model.TrailNode;
import com.selrebex.moments.net.JsonHelper;
import com.selrebex.moments.stubs.ApiServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class TransportTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Host.app();
    }

    private static MomentsConfig config() {
        MomentsConfig config = new MomentsConfig();
        config.apiKey = Host.API_KEY;
        return config;
    }

    private ApiClient client(String baseUrl) throws Exception {
        Constructor<ApiClient> constructor = ApiClient.class.getDeclaredConstructor(
                String.class, MomentsConfig.class, LocalBroadcastManager.class);
        constructor.setAccessible(true);
        return constructor.newInstance(baseUrl, config(), LocalBroadcastManager.getInstance(app));
    }

    private static TrailNode node(double lat) throws Exception {
        TrailNode node = new TrailNode();
        node.created = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse("2026-01-02T03:04:05");
        node.geo = new GeoData();
        node.geo.lat = lat;
        node.app = new AppData();
        node.inAppTag = new Tracking("plugin", null, false, true, null, "ROUTE");
        node.aware = new ContextAware();
        node.aware.deviceActivity = new FeatureReference();
        node.aware.deviceActivity._id = "walking";
        node.aware.deviceActivity._type = "DeviceActivity";
        return node;
    }

    @Test
    public void serializerRenamesIdsAndLeavesOutFalseAndEmpty() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new JsonSerializer().writeJson(out, node(1));
        JSONObject json = new JSONObject(out.toString("UTF-8"));

        assertEquals("2026-01-02T03:04:05", json.getString("created"));
        assertEquals("walking", json.getJSONObject("aware").getJSONObject("deviceActivity").getString("@id"));
        assertEquals("DeviceActivity", json.getJSONObject("aware").getJSONObject("deviceActivity").getString("@type"));
        assertFalse(json.getJSONObject("inAppTag").has("foreground"));
        assertTrue(json.getJSONObject("inAppTag").getBoolean("deviceOnline"));
        assertFalse(json.getJSONObject("app").has("cat"));
    }

    @Test
    public void jsonHelperKeepsTheFalseFlagsThatJsonSerializerDrops() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new JsonHelper().writeJson(out, node(1));
        JSONObject json = new JSONObject(out.toString("UTF-8"));
        assertFalse(json.getJSONObject("inAppTag").getBoolean("foreground"));
        assertFalse(json.getJSONObject("app").has("cat"));
        assertEquals("walking", json.getJSONObject("aware").getJSONObject("deviceActivity").getString("@id"));
    }

    @Test
    public void apiClientPostsAndBroadcastsPayloadSent() throws Exception {
        final int[] sent = {0};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                sent[0]++;
            }
        }, new IntentFilter("com.selrebex.moments.PAYLOAD_SENT"));

        assertNull(client(Host.api.baseUrl()).post("trail/account", node(2.5), NoContent.class).get());
        assertEquals(Host.API_KEY, Host.api.received.get(0).apiKey);
        assertEquals(2.5, new JSONObject(Host.api.received.get(0).body).getJSONObject("geo").getDouble("lat"), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sent[0]);
    }

    @Test
    public void aRefusedConnectionFailsWith503() throws Exception {
        try {
            client("http://127.0.0.1:1/v2/").post("trail/account", node(1), NoContent.class).get();
            throw new AssertionError("no failure");
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof RestException);
            assertTrue(e.getCause().getMessage().startsWith("503: "));
        }
    }

    @Test
    public void anErrorStatusFailsWithThatStatus() throws Exception {
        // The stand-in answers 404 for an address it does not serve.
        assertFailsWith404(client(Host.api.baseUrl()).post("trail/missing", node(1), NoContent.class));
        assertFailsWith404(RestClient.getInstance(Host.api.baseUrl(), config()).request("trail/missing", node(1), NoContent.class));
    }

    private static void assertFailsWith404(Future<NoContent> result) throws InterruptedException {
        try {
            result.get();
            throw new AssertionError("no failure");
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof RestException);
            assertTrue(e.getCause().getMessage().startsWith("404: "));
        }
    }

    @Test
    public void restClientPostsToTheStandIn() throws Exception {
        assertNull(RestClient.getInstance(Host.api.baseUrl(), config()).request("trail/account", node(4.5), NoContent.class).get());
        assertEquals(4.5, new JSONObject(Host.api.received.get(0).body).getJSONObject("geo").getDouble("lat"), 0);
    }

    @Test
    public void bodiesAreReadWholeAndMayBeEmpty() throws Exception {
        assertNull(JsonSerializer.readBody(new ByteArrayInputStream(new byte[0])));
        assertNull(JsonHelper.readResponse(new ByteArrayInputStream(new byte[0])));
        // A first read of 10 bytes, then 600 more.
        InputStream parts = new SequenceInputStream(new ByteArrayInputStream(new byte[10]), new ByteArrayInputStream(new byte[600]));
        JsonSerializer.readBody(parts);
        assertEquals(-1, parts.read());
        parts = new SequenceInputStream(new ByteArrayInputStream(new byte[10]), new ByteArrayInputStream(new byte[600]));
        JsonHelper.readResponse(parts);
        assertEquals(-1, parts.read());
    }

    @Test
    public void aNodeThatFailsStaysQueuedForTheNextRun() throws Exception {
        ApiServer server = new ApiServer();
        int port = server.port();
        server.stop();
        PlayServicesHelper.isAvailable(app);
        PendingTransport transport = PendingTransport.getInstance(new Handler(Looper.getMainLooper()), client(server.baseUrl()));
        transport.addNode(node(5.5));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(1, transport.pendingNodes.size());

        server = new ApiServer(port);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(0, transport.pendingNodes.size());
        assertEquals(5.5, new JSONObject(server.received.get(0).body).getJSONObject("geo").getDouble("lat"), 0);
        server.stop();
    }
}
