/*
 * Samples device-wide and mobile byte counters from TrafficStats once a minute on a Handler. Each
 * sample becomes a NetworkData holding the change since the previous sample, and it is queued in
 * one static list that every instance shares. The constructor records the baseline counters and
 * schedules the first run, unless traffic stats are unsupported. The task reposts itself on every
 * run but records only while enabled is true. fillNetwork hands the queued buckets to a TrailNode
 * and empties the queue, and disabling the collector discards whatever is queued.
 */
package com.selrebex.moments.collect;

import android.net.TrafficStats;
import android.os.Handler;

import com.selrebex.moments.model.NetworkData;
import com.selrebex.moments.model.TrailNode;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class NetworkStatsCollector {
    /**
     * Static, so buckets from every collector instance share one queue; all access holds the
     * NetworkStatsCollector.class lock, and drainBuckets replaces the list rather than clearing
     * it.
     */
    protected static List<NetworkData> buckets = new ArrayList<>();
    protected Handler handler;
    protected long lastMobileRx;
    protected long lastMobileTx;
    protected long lastTimestamp;
    protected long lastTotalRx;
    protected long lastTotalTx;
    /**
     * Volatile so that a value written by setEnabled is seen by collectTask on the handler's
     * thread.
     */
    protected volatile boolean enabled = false;
    protected final int intervalMs = 60000;

    public NetworkStatsCollector(Handler handler) {
        this.handler = handler;
        this.lastTotalRx = TrafficStats.getTotalRxBytes();
        this.lastTotalTx = TrafficStats.getTotalTxBytes();
        this.lastMobileRx = TrafficStats.getMobileRxBytes();
        this.lastMobileTx = TrafficStats.getMobileTxBytes();
        this.lastTimestamp = System.currentTimeMillis();
        // -1 means traffic statistics are not supported on this device
        if (this.lastTotalRx == -1) {
            return;
        }
        this.enabled = false;
        // collectTask is a field initializer, so it is already set here; the first sample comes
        // one interval after construction, and each run then schedules the next.
        this.handler.postDelayed(this.collectTask, this.intervalMs);
    }

    public final void fillNetwork(TrailNode node) {
        if (this.enabled) {
            // When disabled, the node's network field is left untouched; when enabled, it gets a
            // fresh list, possibly empty, holding every bucket queued since the last drain.
            node.network = new ArrayList();
            node.network.addAll(drainBuckets());
        }
    }

    protected static void addBucket(NetworkData networkData) {
        // Intervals with no total traffic in either direction are dropped, even if the mobile
        // deltas are non-zero.
        if (networkData.totalTx.longValue() == 0 && networkData.totalRx.longValue() == 0) {
            return;
        }
        synchronized (NetworkStatsCollector.class) {
            buckets.add(networkData);
        }
    }

    private static List<NetworkData> drainBuckets() {
        List<NetworkData> drained;
        synchronized (NetworkStatsCollector.class) {
            // Swapping in a new list under the lock gives the old list to the caller alone, so
            // later addBucket calls cannot change it while fillNetwork copies it.
            drained = buckets;
            buckets = new ArrayList();
        }
        return drained;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!this.enabled) {
            synchronized (NetworkStatsCollector.class) {
                buckets.clear();
            }
        }
    }

    private final Runnable collectTask = new Runnable() {
        @Override
        public final void run() {
            if (NetworkStatsCollector.this.enabled) {
                long totalRxBytes = TrafficStats.getTotalRxBytes();
                long totalTxBytes = TrafficStats.getTotalTxBytes();
                long mobileRxBytes = TrafficStats.getMobileRxBytes();
                long mobileTxBytes = TrafficStats.getMobileTxBytes();
                // Example: a baseline totalRx of 10,000 and a reading of 12,500 give a
                // totalRxDelta of 2,500; the baselines then move to the new readings, so the next
                // delta starts from here.
                long totalRxDelta = totalRxBytes - NetworkStatsCollector.this.lastTotalRx;
                long totalTxDelta = totalTxBytes - NetworkStatsCollector.this.lastTotalTx;
                long mobileRxDelta = mobileRxBytes - NetworkStatsCollector.this.lastMobileRx;
                long mobileTxDelta = mobileTxBytes - NetworkStatsCollector.this.lastMobileTx;
                NetworkStatsCollector.this.lastTotalRx = totalRxBytes;
                NetworkStatsCollector.this.lastTotalTx = totalTxBytes;
                NetworkStatsCollector.this.lastMobileRx = mobileRxBytes;
                NetworkStatsCollector.this.lastMobileTx = mobileTxBytes;
                NetworkData networkData = new NetworkData();
                // from is the previous sample time (construction time for the first sample); while
                // disabled, neither it nor the baselines move, so the first bucket after
                // re-enabling spans the whole disabled period.
                networkData.from = new Date(NetworkStatsCollector.this.lastTimestamp);
                NetworkStatsCollector.this.lastTimestamp = System.currentTimeMillis();
                networkData.to = new Date(NetworkStatsCollector.this.lastTimestamp);
                networkData.mobileRx = mobileRxDelta;
                networkData.mobileTx = mobileTxDelta;
                networkData.totalRx = totalRxDelta;
                networkData.totalTx = totalTxDelta;
                NetworkStatsCollector.addBucket(networkData);
            }
            // Reposted even while disabled, so sampling resumes on the next tick after
            // setEnabled(true).
            NetworkStatsCollector.this.handler.postDelayed(NetworkStatsCollector.this.collectTask, NetworkStatsCollector.this.intervalMs);
        }
    };
}
