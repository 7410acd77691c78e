/*
 * Error payload with status, message, cause and tracking. The String constructor sets only
 * message.
 */
package com.selrebex.moments.model;

/**
 * Error
 */
public class Error {
    public Integer status = null;

    public String message = null;

    public ErrorCause cause = null;

    public ErrorTracking tracking = null;

    public Error(){}

    public Error(String msg){
        this.message = msg;
    }

}
