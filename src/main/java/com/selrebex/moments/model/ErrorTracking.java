/*
 * Session and id strings attached to an error; both start null.
 */
package com.selrebex.moments.model;

/**
 * A tracking object for errors
 */
public class ErrorTracking {
    public String session = null;

    public String id = null;

}
