/*
 * Error body with optional status, message, cause and tracking; the one-argument constructor sets
 * only message.
 */
package com.selrebex.moments.model;

public class Error {
    public Integer status = null;
    public String message = null;
    public ErrorCause cause = null;
    public ErrorTracking tracking = null;

    public Error() {
    }

    public Error(String message) {
        this.message = message;
    }
}
