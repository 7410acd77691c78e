/*
 * Four string fields describing what failed; all start null.
 */
package com.selrebex.moments.model;

/**
 * ErrorCause
 */
public class ErrorCause {
    public String path = null;

    public String expected = null;

    public String rule = null;

    public String value = null;

}
