/*
 * The engine that MomentsService, MomentsThread and BatteryReceiver drive. start builds, on the
 * given looper's thread, the transport, the stored location config, the location provider, the
 * battery receiver, the context provider, the collectors and the NTP sync. Each location the
 * provider reports becomes a TrailNode that goes to ContextCache and to PendingTransport.
 */
package com.selrebex.moments;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import com.selrebex.moments.collect.NetworkStatsCollector;
import com.selrebex.moments.collect.WifiCollector;
import com.selrebex.moments.contextaware.BaseContextProvider;
import com.selrebex.moments.contextaware.ContextProviderHolder;
import com.selrebex.moments.dispatch.PlayServicesHelper;
import com.selrebex.moments.location.FusedLocationProvider;
import com.selrebex.moments.location.GeneralLocationConfig;
import com.selrebex.moments.location.PlatformLocationProvider;
import com.selrebex.moments.location.TrackingStrategy;
import com.selrebex.moments.model.AppData;
import com.selrebex.moments.model.ContextAware;
import com.selrebex.moments.model.DeviceData;
import com.selrebex.moments.model.GeoData;
import com.selrebex.moments.model.Tracking;
import com.selrebex.moments.model.TrailNode;
import com.selrebex.moments.net.ApiConfig;
import com.selrebex.moments.store.FileParcelableStore;
import com.selrebex.moments.time.NtpSyncTask;
import com.selrebex.moments.time.TimeSync;
import com.selrebex.moments.transport.ApiClient;
import com.selrebex.moments.transport.PendingTransport;

import java.util.Date;

public final class EngineSource {
    /**
     * The transport keeps the first handler it is given for the life of the process, so it gets
     * one on a thread of its own rather than on a service's worker, which ends with the service.
     */
    private static Handler transportHandler = null;

    public final MomentsConfig config = new MomentsConfig();
    private final Context context;
    final Handler handler;
    private final TimeSync timeSync = new TimeSync();
    private FileParcelableStore store;
    GeneralLocationConfig locationConfig;
    TrackingStrategy provider;
    private BatteryReceiver batteryReceiver;
    private ContextProviderHolder holder;
    private WifiCollector wifiCollector;
    private NetworkStatsCollector networkCollector;
    private PendingTransport transport;
    private boolean foregroundOnly;
    private volatile boolean attached;
    private volatile String lastPowerEvent;

    private final com.selrebex.moments.location.LocationCallback locationCallback =
            new com.selrebex.moments.location.LocationCallback() {
        public void onLocation(Location location) {
            // A provider reports null while it has no fix yet.
            if (location != null) {
                track(location);
            }
        }
    };

    public EngineSource(Context context, Looper looper) {
        this.context = context;
        this.handler = new Handler(looper);
    }

    private static synchronized Handler getTransportHandler() {
        if (transportHandler == null) {
            HandlerThread thread = new HandlerThread("MomentsTransport");
            thread.start();
            transportHandler = new Handler(thread.getLooper());
        }
        return transportHandler;
    }

    /**
     * Runs on the engine's looper thread.
     */
    public void start(String apiKey, boolean foregroundOnly) {
        this.foregroundOnly = foregroundOnly;
        attached = true;
        config.apiKey = apiKey;
        transport = PendingTransport.getInstance(getTransportHandler(),
                ApiClient.getInstance(ApiConfig.baseUrl, config, LocalBroadcastManager.getInstance(context)));

        store = new FileParcelableStore(context);
        locationConfig = store.load("location", "config");
        if (locationConfig == null) {
            locationConfig = new GeneralLocationConfig();
        }
        locationConfig.addCallback(new TrackingModeCallback() {
            public void onTrackingModeChange(TrackingMode newMode) {
                provider.setTrackingMode(newMode);
            }
        });
        if (locationConfig.getLocationProvider() == LocationProvider.GOOGLE_PLAY && PlayServicesHelper.isAvailable(context)) {
            provider = new FusedLocationProvider(context, locationCallback);
        } else {
            provider = new PlatformLocationProvider(context, locationCallback);
        }
        provider.applyConfig(locationConfig);
        provider.start();

        batteryReceiver = new BatteryReceiver(this, context);
        holder = new ContextProviderHolder(context);
        wifiCollector = WifiCollector.getInstance(context.getApplicationContext());
        networkCollector = new NetworkStatsCollector(handler);
        networkCollector.setEnabled(config.enableNetwork);
        new NtpSyncTask(timeSync).execute();
    }

    private void track(Location location) {
        TrailNode node = new TrailNode();
        node.created = new Date(timeSync.currentTimeMillis());

        node.geo = new GeoData();
        node.geo.lat = location.getLatitude();
        node.geo.lon = location.getLongitude();
        node.geo.altitude = location.getAltitude();
        node.geo.haccuracy = Math.round(location.getAccuracy());
        node.geo.speed = location.getSpeed();
        node.geo.course = location.getBearing();

        node.device = new DeviceData();
        node.device.os = "Android";
        node.device.osv = Build.VERSION.RELEASE;
        node.device.make = Build.MANUFACTURER;
        node.device.model = Build.MODEL;
        node.device.androidid = PlayServicesHelper.getDeviceId(context);

        node.app = new AppData();
        node.app.bundle = context.getPackageName();

        BaseContextProvider contextProvider = holder.provider;
        if (contextProvider != null) {
            contextProvider.refresh();
            node.sensor = contextProvider.sensorData;
            ContextAware aware = new ContextAware();
            boolean added = contextProvider.fillBeacons(aware);
            added |= contextProvider.fillPlaces(aware);
            added |= contextProvider.fillDeviceActivity(aware);
            if (added) {
                node.aware = aware;
            }
        }
        wifiCollector.fillWifi(node);
        networkCollector.fillNetwork(node);
        node.inAppTag = new Tracking(lastPowerEvent, null, attached, PlayServicesHelper.isAvailable(), null,
                String.valueOf(locationConfig.getCurrentMode()));

        // Same lock order as ContextCache's getters: the timestamps first, then the node.
        ContextCache cache = ContextCache.getInstance(context);
        synchronized (cache.ts) {
            synchronized (cache.cache) {
                cache.cache.geo = node.geo;
                cache.cache.sensor = node.sensor;
                cache.cache.device = node.device;
            }
            long now = SystemClock.elapsedRealtime();
            cache.ts.put("geo", now);
            cache.ts.put("device", now);
            if (node.sensor != null) {
                cache.ts.put("sensor", now);
            }
        }
        transport.addNode(node);
    }

    /**
     * plugin and unplug switch the location config between its pending and fallback mode; every
     * event is the action of the next trail.
     */
    public void reportPowerEvent(String event) {
        lastPowerEvent = event;
        if ("plugin".equals(event)) {
            locationConfig.setPluggedIn(true);
        } else if ("unplug".equals(event)) {
            locationConfig.setPluggedIn(false);
        }
    }

    /**
     * The app unbound: an engine started foreground-only stops tracking.
     */
    public void detach() {
        attached = false;
        if (foregroundOnly && provider != null) {
            provider.stop();
        }
    }

    /**
     * Also called when start never ran, as when the config paused tracking.
     */
    public void stop() {
        if (provider != null) {
            provider.stop();
        }
        if (batteryReceiver != null) {
            context.getApplicationContext().unregisterReceiver(batteryReceiver);
        }
        if (locationConfig != null) {
            store.store(locationConfig, "location", "config");
        }
    }
}
