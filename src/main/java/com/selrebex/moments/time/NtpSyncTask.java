/*
 * Runs an NTP query off the main thread, trying each configured server in turn until one answers,
 * and falls back to the device clock when none does or no server list is returned. On the main
 * thread, onPostExecute writes the time and the elapsedRealtime it belongs to into the TimeSync
 * sink, then calls RunnableBus.flushClass for NtpClient.
 */
package com.selrebex.moments.time;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.selrebex.moments.dispatch.RunnableBus;

public class NtpSyncTask extends AsyncTask<Void, Void, Long> {
    private TimeSync sink;
    /** The elapsedRealtime that the result of doInBackground belongs to. */
    private long resultElapsed;

    public NtpSyncTask(TimeSync sinkArg) {
        this.sink = sinkArg;
        RunnableBus.postWhenReady(NtpClient.class, new Runnable() {
            @Override
            public final void run() {
                RunnableBus.flushClass(NtpSyncTask.class);
            }
        });
    }

    @Override
    protected void onProgressUpdate(Void[] values) {
    }

    @Override
    protected void onPostExecute(Long result) {
        this.sink.syncedTime = result;
        this.sink.syncedElapsed = this.resultElapsed;
        RunnableBus.flushClass(NtpClient.class);
    }

    @Override
    protected Long doInBackground(Void[] params) {
        String[] servers;
        if ((servers = TimeSync.getServers()) != null) {
            // The timeout applies to each server, so with n servers the total wait can reach n
            // times this value.
            int timeoutMs = (int) this.sink.timeoutMs;
            NtpClient client = new NtpClient();
            for (int i = 0; i < servers.length; i++) {
                if (client.query(servers[i], timeoutMs)) {
                    // Advances the server time from its tick to now; for example, offsetMs 1665
                    // with syncElapsed 5000, read at 5030, returns 1695.
                    this.resultElapsed = SystemClock.elapsedRealtime();
                    return Long.valueOf((client.offsetMs + this.resultElapsed) - client.syncElapsed);
                }
            }
        }
        this.resultElapsed = SystemClock.elapsedRealtime();
        return Long.valueOf(System.currentTimeMillis());
    }
}
