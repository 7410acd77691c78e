package com.selrebex.moments.usage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.selrebex.moments.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UsageTrackerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Host.app();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
    }

    private void storeUsage(String value) {
        app.getSharedPreferences("usageTime.prefs", Context.MODE_PRIVATE).edit().putString("usageTime", value).commit();
    }

    private Bundle metaData() {
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    @Test
    public void shutdownStoresTheUsageTime() {
        storeUsage("1000");
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        // A device that sends both shutdown broadcasts saves twice in the same boot.
        app.sendBroadcast(new Intent("com.htc.intent.action.QUICKBOOT_POWEROFF"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.valueOf(1000 + SystemClock.elapsedRealtime()),
                app.getSharedPreferences("usageTime.prefs", Context.MODE_PRIVATE).getString("usageTime", null));
    }

    @Test
    public void withTheShippedSettingsThePromptFollowsTheUsageTime() {
        storeUsage("-3600000");
        assertFalse(UsageTracker.isPromptDue(app));
        storeUsage("0");
        assertTrue(UsageTracker.isPromptDue(app));
    }

    @Test
    public void withNoMetaDataAtAllThePromptFollowsTheUsageTime() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        storeUsage("0");
        assertTrue(UsageTracker.isPromptDue(app));
    }

    @Test
    public void aWakeUpDateInTheFutureHoldsThePromptAndAnUnparsableOneIsIgnored() {
        metaData().putString("com.selrebex.moments.WAKE_UP_DATE", "2999-01-01");
        assertFalse(UsageTracker.isPromptDue(app));
        metaData().putString("com.selrebex.moments.WAKE_UP_DATE", "2999-13-45");
        assertTrue(UsageTracker.isPromptDue(app));
    }
}
