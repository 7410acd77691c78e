/*
 * Sends JSON POST requests to the API on a small thread pool and announces each successful send
 * with a local broadcast. One shared client is built from a base URL and the config's API key.
 * Each post submits a task that builds the URL, writes the serialized payload and reads the
 * response. A status of 200 yields the parsed body and 204 yields null. Any other status, or any
 * failure while sending, is raised as a RestException through the inner callback.
 */
package com.selrebex.moments.transport;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.selrebex.moments.MomentsConfig;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

/**
 * API HTTP(S) client
 */
public final class ApiClient {

    /**
     * Created by the first getInstance call and returned by every later call.
     */
    private static ApiClient instance = null;
    private LocalBroadcastManager broadcastManager;
    public String apiKey;
    final String baseUrl;
    private ExecutorService executor;
    JsonSerializer serializer;

    /**
     * Only the first call's arguments are used; later calls return the existing client and ignore
     * baseUrl, config and broadcastManager.
     */
    public static ApiClient getInstance(String baseUrl, MomentsConfig config, LocalBroadcastManager broadcastManager) {
        if (instance == null) {
            instance = new ApiClient(baseUrl, config, broadcastManager);
        }
        return instance;
    }

    /**
     * Construct an API HTTP(S) client
     *
     * @param serverUrl base of the API
     * @param config    initialization configuration
     */
    private ApiClient(String serverUrl, MomentsConfig config, LocalBroadcastManager broadcastManager) {
        baseUrl = serverUrl;
        apiKey = config.apiKey;
        serializer = new JsonSerializer();
        this.broadcastManager = broadcastManager;
        // The key is checked after the fields are assigned, so a null or empty key makes
        // construction throw, instance stays null, and the next getInstance call tries again.
        if (apiKey == null || apiKey.isEmpty()) {
            throw new RuntimeException("Moments SDK: API Key cannot be empty!");
        }
        // A SynchronousQueue holds no tasks, so a submit either hands the task to a free thread or
        // starts one, up to two. When both are busy, CallerRunsPolicy runs the task on the
        // submitting thread, so post can block its caller. A thread beyond the first ends after 60
        // idle seconds.
        SynchronousQueue<Runnable> syncQueue = new SynchronousQueue<Runnable>();
        executor = new ThreadPoolExecutor(
                1, 2, 60, TimeUnit.SECONDS,
                syncQueue,
                new ThreadPoolExecutor.CallerRunsPolicy()
        );
    }

    /**
     * Initiates an asynchronous POST request for the provided target and to-send payload objects.
     *
     * @param target      The API target
     * @param inValue     The object to POST
     * @param returnClass The expected type to be returned
     * @return A future object to get the result when done
     */
    public final <T, R> Future<R> post(final String target, final T inValue, final Class<R> returnClass) {
        return executor.submit(
                new Callable<R>() {
                    // The value call returns, set directly for status 200 and by the callback; it
                    // stays null for 204.
                    private R r;

                    @Override
                    public R call() throws Exception {
                        ResponseCallback<R> cb = new ResponseCallback<R>() {
                            @Override
                            public void onResponse(int statusCode, R result, com.selrebex.moments.model.Error error) {
                                // Any error is raised as a RestException carrying the status code,
                                // which ends call, so Future.get reports it wrapped in an
                                // ExecutionException.
                                if (error != null) {
                                    throw new RestException(statusCode, error);
                                }
                                // retain result for our client
                                r = result;
                            }
                        };

                        try {
                            InputStream responseStream = null;
                            // The key travels as a query parameter: the base URL, then the target,
                            // then "?api_key=" and the key, with no separator added between base
                            // and target.
                            String uri = baseUrl + target + "?api_key=" + apiKey;
                            URL url = new URL(uri);
                            int response = 0;
                            // The HTTPS branch is taken whenever the base URL contains the https
                            // scheme anywhere. Both branches set the same headers and do the same
                            // steps.
                            if (baseUrl.contains("https://")) {
                                HttpsURLConnection con = (HttpsURLConnection) url.openConnection();
                                con.setRequestMethod("POST");
                                con.setRequestProperty("User-Agent", "LD Android client/1.0");
                                con.setRequestProperty("Content-Type", "application/json");
                                con.setRequestProperty("Accept", "*/*");
                                con.setDoOutput(true);
                                con.setDoInput(true);

                                OutputStream os = con.getOutputStream();
                                serializer.writeJson(os, inValue);

                                // Reading the status completes the request. Statuses 200 and 204
                                // read the normal stream; any other status reads the error stream.
                                response = con.getResponseCode();
                                if (response == HttpsURLConnection.HTTP_OK || response == HttpsURLConnection.HTTP_NO_CONTENT) {
                                    responseStream = con.getInputStream();
                                } else {
                                    responseStream = con.getErrorStream();
                                }
                            } else {
                                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                                con.setRequestMethod("POST");
                                con.setRequestProperty("User-Agent", "LD Android client/1.0");
                                con.setRequestProperty("Content-Type", "application/json");
                                con.setRequestProperty("Accept", "*/*");
                                con.setDoOutput(true);
                                con.setDoInput(true);

                                OutputStream os = con.getOutputStream();
                                serializer.writeJson(os, inValue);

                                response = con.getResponseCode();
                                if (response == HttpURLConnection.HTTP_OK || response == HttpURLConnection.HTTP_NO_CONTENT) {
                                    responseStream = con.getInputStream();
                                } else {
                                    responseStream = con.getErrorStream();
                                }
                            }

                            // The HttpsURLConnection constants used here are inherited from
                            // HttpURLConnection, so this switch serves both branches.
                            switch (response) {
                                case HttpsURLConnection.HTTP_OK:
                                    r = JsonSerializer.readBody(responseStream);
                                    cb.onResponse(response, r, null);
                                    break;
                                case HttpsURLConnection.HTTP_NO_CONTENT:
                                    cb.onResponse(HttpsURLConnection.HTTP_NO_CONTENT, null, null);
                                    break;
                                default:
                                    // The error body is read and discarded; the caller gets only
                                    // the status code and a generic "HTTP Error".
                                    JsonSerializer.readBody(responseStream);
                                    cb.onResponse(response, null, new com.selrebex.moments.model.Error("HTTP Error"));
                                    break;
                            }
                        } catch (RestException e) {
                            // Rethrown unchanged so that the generic catch below cannot relabel an
                            // HTTP error as a network error.
                            throw e;
                        } catch (Exception e) {
                            // Any other failure, such as an I/O or parse error, is logged and
                            // reported as status 503 with "Network Error", which the callback
                            // turns into a RestException.
                            Log.e("LDTransport", "POST failed", e);
                            e.printStackTrace();
                            com.selrebex.moments.model.Error returnedErr = new com.selrebex.moments.model.Error("Network Error");
                            cb.onResponse(HttpsURLConnection.HTTP_UNAVAILABLE, null, returnedErr);
                        }

                        // Send Broadcast Intent
                        final Intent intent = new Intent("com.selrebex.moments.PAYLOAD_SENT");
                        // Reached only when no RestException was thrown, that is, for status 200
                        // or 204.
                        broadcastManager.sendBroadcast(intent);

                        return r;
                    }
                }
        );
    }
}
