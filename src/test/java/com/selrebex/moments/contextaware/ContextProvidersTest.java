package com.selrebex.moments.contextaware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.google.android.gms.awareness.Awareness;
import com.google.android.gms.awareness.state.BeaconState;
import com.google.android.gms.awareness.state.Weather;
import com.google.android.gms.location.DetectedActivity;
import com.selrebex.moments.Host;
import com.selrebex.moments.model.ContextAware;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ContextProvidersTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Host.app();
    }

    @After
    public void tearDown() {
        Awareness.setDeviceState(null, null, null);
    }

    private void installPlayServices() {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(playServices);
    }

    @Test
    public void theHolderPicksItsProviderByPlayServicesAndTheManifestFlag() {
        assertTrue(new ContextProviderHolder(app).provider instanceof FallbackContextProvider);
        installPlayServices();
        assertTrue(new ContextProviderHolder(app).provider instanceof GoogleAwareProvider);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("com.selrebex.moments.ENABLE_CONTEXT_AWARE", false);
        assertNull(new ContextProviderHolder(app).provider);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        assertNull(new ContextProviderHolder(app).provider);
    }

    @Test
    public void awarenessSnapshotsFillTheContext() {
        installPlayServices();
        Awareness.setDeviceState(
                Arrays.asList(new BeaconState.BeaconInfo("my.beacon.namespace", "my-attachment-type"),
                        new BeaconState.BeaconInfo("someone.else", "my-attachment-type")),
                Arrays.asList(new DetectedActivity(7, 80), new DetectedActivity(3, 20)),
                new Weather(21.5f, 20f, 10f, 55, new int[] {1}));
        BaseContextProvider provider = new ContextProviderHolder(app).provider;
        provider.refresh();
        shadowOf(Looper.getMainLooper()).idle();

        ContextAware aware = new ContextAware();
        assertTrue(provider.fillBeacons(aware));
        assertEquals(1, aware.beacons.size());
        assertEquals("my.beacon.namespace", aware.beacons.get(0).nameSpace);
        assertTrue(provider.fillDeviceActivity(aware));
        assertEquals("walking", aware.deviceActivity._id);
        assertEquals(80f, aware.deviceActivity.weight, 0);
        assertEquals(21.5f, provider.sensorData.temp, 0);
        assertEquals(55f, provider.sensorData.humidity, 0);
        assertEquals("unknown", provider.sensorData.weather._id);

        // The beacons have gone: none are reported any more.
        Awareness.setDeviceState(null, null, null);
        provider.refresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(provider.fillBeacons(new ContextAware()));
    }
}
