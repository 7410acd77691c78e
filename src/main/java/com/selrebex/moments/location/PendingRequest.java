/*
 * Holds what a listener asked for — an accuracy, a preview value, a since time and the handler —
 * plus a creation time and an absolute expiry in milliseconds.
 */
package com.selrebex.moments.location;

import com.selrebex.moments.ContextListener;

public final class PendingRequest {
    long createdAt;

    long expiresAt;

    float accuracy;

    float preview;

    long since;

    ContextListener handler;

    public PendingRequest(float accuracy, float preview, long since, long expires, ContextListener handler) {
        this.accuracy = accuracy;
        this.preview = preview;
        this.since = since;
        this.createdAt = System.currentTimeMillis();
        // expires is relative: a request made at time T with expires 30000 has expiresAt T +
        // 30000.
        this.expiresAt = createdAt + expires;
        this.handler = handler;
    }

    @Override
    public final String toString() {
        // The expires field shows the absolute expiresAt, not the relative value that was passed
        // in.
        return "[accuracy=" + accuracy + ", preview=" + preview + ", since=" + since + ", expires=" + expiresAt + ", handler=" + String.valueOf(handler) + "]";
    }
}
