/*
 * Stamps a trail with the current time, this device's ID, platform fields and the app's package
 * name, then posts it to "trail/account" on a new background thread. The single instance derives
 * its API key once and shares the process-wide ApiClient, whose executor runs the PostRequestTask.
 * getInstance must succeed before sendPayload is called.
 */
package com.selrebex.moments;

import com.selrebex.moments.net.ApiClient;
import com.selrebex.moments.net.ApiConfig;
import com.selrebex.moments.net.JsonHelper;
import com.selrebex.moments.net.PostRequestTask;
import com.selrebex.moments.model.AppData;
import com.selrebex.moments.model.DeviceData;
import com.selrebex.moments.model.NoContent;
import com.selrebex.moments.model.TrailNode;

import java.util.Date;

public class LDDispatcher {

    private static LDDispatcher instance = null;
    private ApiClient client = null;
    /**
     * SHA-1 hash of the package name followed by the fingerprint, used as the API key.
     */
    private String appSignature = null;
    private String packageName = null;
    private String deviceId = null;


    private LDDispatcher(String packageName, String sha1Fingerprint, String deviceID){
        this.appSignature = JsonHelper.computeSha1(packageName, sha1Fingerprint);
        this.packageName = packageName;
        this.deviceId = deviceID;
        this.client = ApiClient.getInstance(ApiConfig.baseUrl, this.appSignature);
    }

    /**
     * LDDispatcher singleton accessor.
     * All arguments must be != null to return an instance.
     * @param packageName Application's package name
     * @param sha1Fingerprint Application's SHA-1 fingerprint
     * @param deviceID Device's unique ID as reported by Android system
     * @return the shared dispatcher instance
     */
    public static LDDispatcher getInstance(String packageName, String sha1Fingerprint, String deviceID){
        // Null checks run on every call, but once the instance exists the arguments are otherwise
        // ignored, so a later call with another package name still returns the first dispatcher.
        if(packageName == null)
            throw new RuntimeException("Argument packageName is null");

        if(sha1Fingerprint == null)
            throw new RuntimeException("Argument sha1Fingerprint is null");

        if(deviceID == null)
            throw new RuntimeException("Argument deviceID is null");

        if (instance == null)
            instance = new LDDispatcher(packageName, sha1Fingerprint, deviceID);

        return instance;
    }

    /**
     * A null trail is replaced by an empty one; existing device and app objects are reused, but
     * startDate and their ID, OS, SDK version and bundle fields are overwritten on each call.
     */
    public void sendPayload(TrailNode trail) {
        if(trail == null)
            trail = new TrailNode();

        trail.startDate = new Date( System.currentTimeMillis() );
        if(trail.device == null){
            trail.device = new DeviceData();
        }

        trail.device.androidid = this.deviceId;
        trail.device.os = "Android";
        trail.device.sdkv = "2.4.6";

        if(trail.app == null){
            trail.app = new AppData();
        }

        trail.app.bundle = this.packageName;

        // The anonymous Runnable can capture only an effectively final local, and trail is
        // reassigned above, so this copy is what the thread posts.
        final TrailNode trailNode = trail;

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                if(client == null)
                    client = ApiClient.getInstance(ApiConfig.baseUrl, appSignature);

                try{
                    // get() makes this thread wait for the POST. Any failure, including the
                    // ApiException for a status other than 200 or 204, arrives wrapped in an
                    // ExecutionException and is only printed, so the caller of sendPayload never
                    // sees it.
                    client.executor.submit(new PostRequestTask(client, "trail/account", trailNode, NoContent.class)).get();

                } catch (Exception e) {
                    System.err.println(e.getMessage());
                }
            }
        });

        thread.start();
    }
}
