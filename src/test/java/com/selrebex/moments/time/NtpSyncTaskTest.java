package com.selrebex.moments.time;

import static org.junit.Assert.assertTrue;

import com.selrebex.moments.Host;
import com.selrebex.moments.stubs.NtpResponder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NtpSyncTaskTest {

    private static long sync() throws Exception {
        final TimeSync sync = new TimeSync();
        new NtpSyncTask(sync).execute();
        Host.await(() -> sync.syncedTime != null);
        return sync.currentTimeMillis() - System.currentTimeMillis();
    }

    @Test
    public void theClockFollowsTheServerOrElseTheDevice() throws Exception {
        Host.app();
        NtpResponder responder = new NtpResponder(3_600_000L);
        try {
            long offset = sync();
            assertTrue("offset " + offset, Math.abs(offset - 3_600_000L) < 2000);
        } finally {
            responder.stop();
        }
        long offset = sync();
        assertTrue("offset " + offset, Math.abs(offset) < 2000);
    }
}
