/*
 * Start example: does the host app's part under Robolectric, which stands in for Android here, and
 * no more. It starts the API and NTP stand-ins, points the library's settings at them, starts
 * MomentsService with the extras an app passes, reports two locations through the platform's
 * LocationManager, lets the transport's 60 s pass on Robolectric's clock and prints what the API
 * stand-in received. -Dmoments.trackingMode=PAUSE has the config pause tracking.
 * Run: mvn -B -q test -Dtest=HostExample
 */
package com.selrebex.moments.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import com.selrebex.moments.MomentsService;
import com.selrebex.moments.net.ApiConfig;
import com.selrebex.moments.time.TimeSync;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        ApiServer api = new ApiServer();
        api.trackingMode = System.getProperty("moments.trackingMode", "ROUTE");
        NtpResponder ntp = new NtpResponder(0);
        ApiConfig.baseUrl = api.baseUrl();
        ApiConfig.configUrl = api.configUrl();
        TimeSync.setServers("127.0.0.1");

        // What the host app's manifest and device give: its API key and the device id.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("com.selrebex.moments.API_KEY", "example-key");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "example-device");

        Intent intent = new Intent(app, MomentsService.class)
                .putExtra("com.selrebex.moments.API_KEY", "example-key")
                .putExtra("com.selrebex.moments.FOREGROUND_ONLY", true)
                .putExtra("com.selrebex.moments.KEEP_SERVICE", true);
        ServiceController<MomentsService> service =
                Robolectric.buildService(MomentsService.class, intent).create().startCommand(0, 1);
        run(Duration.ofSeconds(2));

        LocationManager locationManager = app.getSystemService(LocationManager.class);
        for (double[] point : new double[][] {{52.5200, 13.4050}, {52.5210, 13.4070}}) {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(point[0]);
            location.setLongitude(point[1]);
            location.setAccuracy(5);
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            System.out.println("Reported location " + point[0] + ", " + point[1]);
            shadowOf(locationManager).simulateLocation(location);
            run(Duration.ofSeconds(5));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // The transport sends one trail a second: wait until no more come.
        for (int seen = -1; seen != api.received.size(); ) {
            seen = api.received.size();
            run(Duration.ZERO);
            Thread.sleep(1500);
        }

        System.out.println("API stand-in received " + api.received.size() + " trail(s)");
        service.destroy();
        ntp.stop();
        api.stop();
    }

    /** Lets the service's threads work for a moment while Robolectric's clock moves on by step. */
    private static void run(Duration step) throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idleFor(step);
    }
}
