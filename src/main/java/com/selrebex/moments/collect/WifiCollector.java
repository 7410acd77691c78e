/*
 * Lazily creates one shared WifiCollector around the system WifiManager and copies the latest
 * Wi-Fi scan results into a TrailNode. fillWifi reads whatever results the manager already holds
 * and does not start a scan. When Wi-Fi is off, the node's wifi field is set to null, while Wi-Fi
 * that is on but has no results yields an empty list.
 */
package com.selrebex.moments.collect;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.selrebex.moments.model.TrailNode;
import com.selrebex.moments.model.WifiData;

import java.util.ArrayList;
import java.util.List;

public final class WifiCollector {
    private static WifiCollector instance = null;
    private WifiManager wifiManager = null;

    /**
     * Later calls return the first instance and ignore their context argument.
     */
    public static WifiCollector getInstance(Context applicationContext) {
        if (instance == null) {
            instance = new WifiCollector(applicationContext);
        }
        return instance;
    }

    private WifiCollector(Context context) {
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public final void fillWifi(TrailNode node) {
        List<WifiData> list;
        if (this.wifiManager.isWifiEnabled()) {
            list = new ArrayList();
            List<ScanResult> scanResults = this.wifiManager.getScanResults();
            if (scanResults != null) {
                for (ScanResult scanResult : scanResults) {
                    WifiData wifiData = new WifiData();
                    // Each scan result becomes one WifiData with its SSID, BSSID, signal level and
                    // frequency copied unchanged.
                    wifiData.SSID = scanResult.SSID;
                    wifiData.BSSID = scanResult.BSSID;
                    wifiData.level = scanResult.level;
                    wifiData.frequency = scanResult.frequency;
                    list.add(wifiData);
                }
            }
        } else {
            list = null;
        }
        node.wifi = list;
    }
}
