/*
 * Carries an HTTP status and an error object; the message joins them, so status 503 gives a
 * message starting "503: ".
 */
package com.selrebex.moments.net;

public final class ApiException extends RuntimeException {
    private final int statusCode;
    private final com.selrebex.moments.model.Error error;

    public ApiException(int statusCode, com.selrebex.moments.model.Error error) {
        super(String.valueOf(statusCode) + ": " + String.valueOf(error));
        this.statusCode = statusCode;
        this.error = error;
    }
}
