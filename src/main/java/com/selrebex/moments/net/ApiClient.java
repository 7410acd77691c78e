/*
 * Holds the base URL, API key and request executor shared by every PostRequestTask; the first
 * getInstance call creates it, and later calls return it unchanged whatever they pass.
 */
package com.selrebex.moments.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ApiClient  {

    private static ApiClient instance = null;

    final String baseUrl;
    String apiKey;
    public ExecutorService executor;

    private ApiClient(String baseUrl, String sdkSecret) {
        this.baseUrl = baseUrl;
        this.apiKey = sdkSecret;

        if (sdkSecret!= null && !sdkSecret.isEmpty()) {
            SynchronousQueue<Runnable> queue = new SynchronousQueue<Runnable>();
            // At most two threads and no queue: the SynchronousQueue hands each task straight to a
            // thread, and when both are busy CallerRunsPolicy runs it on the submitting thread; an
            // idle second thread ends after 60 seconds.
            this.executor = new ThreadPoolExecutor(1, 2, 60, TimeUnit.SECONDS, queue, new ThreadPoolExecutor.CallerRunsPolicy());
        }
        else{
            throw new RuntimeException("Moments SDK: API Key cannot be empty!");
        }
    }

    public static ApiClient getInstance(String baseUrl, String sdkSecret){
        if (instance == null)
            instance = new ApiClient(baseUrl, sdkSecret);

        return instance;
    }
}
