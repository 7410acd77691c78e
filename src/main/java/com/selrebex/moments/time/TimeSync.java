/*
 * The clock the engine stamps trails with. NtpSyncTask writes the time an NTP server gave and the
 * elapsedRealtime it was taken at; until then the device clock applies.
 */
package com.selrebex.moments.time;

import android.os.SystemClock;

public class TimeSync {
    private static String[] servers = {"pool.ntp.org"};

    volatile Long syncedTime = null;
    volatile long syncedElapsed;
    long timeoutMs = 3000;

    public static String[] getServers() {
        return servers;
    }

    public static void setServers(String... hosts) {
        servers = hosts;
    }

    public final long currentTimeMillis() {
        Long synced = syncedTime;
        if (synced == null) {
            return System.currentTimeMillis();
        }
        return synced + (SystemClock.elapsedRealtime() - syncedElapsed);
    }
}
