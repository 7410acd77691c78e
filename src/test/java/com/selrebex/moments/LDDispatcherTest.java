package com.selrebex.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.selrebex.moments.model.GeoData;
import com.selrebex.moments.model.NoContent;
import com.selrebex.moments.model.TrailNode;
import com.selrebex.moments.net.ApiClient;
import com.selrebex.moments.net.ApiConfig;
import com.selrebex.moments.net.ApiException;
import com.selrebex.moments.net.PostRequestTask;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class LDDispatcherTest {

    @Test
    public void sendsTheTrailStampedWithDeviceAndApp() throws Exception {
        Host.app();
        TrailNode trail = new TrailNode();
        trail.geo = new GeoData();
        trail.geo.lat = 7.5;
        LDDispatcher.getInstance("com.example.app", "AB:CD", "dev-9").sendPayload(trail);
        Host.await(() -> !Host.api.received.isEmpty());

        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest("com.example.appAB:CD".getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%040x", new BigInteger(1, sha1)), Host.api.received.get(0).apiKey);
        JSONObject json = new JSONObject(Host.api.received.get(0).body);
        assertEquals(7.5, json.getJSONObject("geo").getDouble("lat"), 0);
        assertEquals("dev-9", json.getJSONObject("device").getString("androidid"));
        assertEquals("Android", json.getJSONObject("device").getString("os"));
        assertEquals("2.4.6", json.getJSONObject("device").getString("sdkv"));
        assertEquals("com.example.app", json.getJSONObject("app").getString("bundle"));

        assertThrows(RuntimeException.class, () -> LDDispatcher.getInstance(null, "AB:CD", "dev-9"));
    }

    @Test
    public void anErrorStatusFailsTheRequestWithThatStatus() throws Exception {
        Host.app();
        // The stand-in answers 404 for an address it does not serve.
        Constructor<ApiClient> client = ApiClient.class.getDeclaredConstructor(String.class, String.class);
        client.setAccessible(true);
        PostRequestTask task = new PostRequestTask(client.newInstance(ApiConfig.baseUrl, "key"), "trail/missing", new TrailNode(), NoContent.class);
        ApiException failure = assertThrows(ApiException.class, task::call);
        assertTrue(failure.getMessage().startsWith("404: "));
    }
}
