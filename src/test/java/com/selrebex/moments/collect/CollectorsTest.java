package com.selrebex.moments.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.selrebex.moments.Host;
import com.selrebex.moments.model.TrailNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrafficStats;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CollectorsTest {

    @Test
    public void scanResultsGoIntoTheNodeWhileWifiIsOn() throws Exception {
        Application app = Host.app();
        WifiManager wifiManager = app.getSystemService(WifiManager.class);
        ScanResult scan = new ScanResult();
        scan.SSID = "home";
        scan.BSSID = "00:11:22:33:44:55";
        scan.level = -40;
        scan.frequency = 2412;
        shadowOf(wifiManager).setScanResults(Collections.singletonList(scan));
        wifiManager.setWifiEnabled(true);

        TrailNode node = new TrailNode();
        WifiCollector.getInstance(app).fillWifi(node);
        assertEquals("home", node.wifi.get(0).SSID);
        assertEquals(Integer.valueOf(2412), node.wifi.get(0).frequency);

        wifiManager.setWifiEnabled(false);
        WifiCollector.getInstance(app).fillWifi(node);
        assertNull(node.wifi);
    }

    @Test
    public void aTrafficBucketCollectedAfter60SecondsGoesIntoTheNode() {
        ShadowTrafficStats.setTotalRxBytes(1000);
        ShadowTrafficStats.setTotalTxBytes(2000);
        ShadowTrafficStats.setMobileRxBytes(100);
        ShadowTrafficStats.setMobileTxBytes(200);
        NetworkStatsCollector collector = new NetworkStatsCollector(new Handler(Looper.getMainLooper()));
        collector.setEnabled(true);
        ShadowTrafficStats.setTotalRxBytes(1500);
        ShadowTrafficStats.setTotalTxBytes(2700);
        ShadowTrafficStats.setMobileRxBytes(150);
        ShadowTrafficStats.setMobileTxBytes(270);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));

        TrailNode node = new TrailNode();
        collector.fillNetwork(node);
        assertEquals(1, node.network.size());
        assertEquals(Long.valueOf(500), node.network.get(0).totalRx);
        assertEquals(Long.valueOf(700), node.network.get(0).totalTx);
        assertEquals(Long.valueOf(50), node.network.get(0).mobileRx);
        assertEquals(Long.valueOf(70), node.network.get(0).mobileTx);
    }
}
