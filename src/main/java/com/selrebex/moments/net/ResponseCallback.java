/*
 * Reports a status with a response or an error; PostRequestTask's implementation throws on a
 * non-null error.
 */
package com.selrebex.moments.net;

public abstract interface ResponseCallback<T> {
    public abstract void onResponse(int statusCode, T response, com.selrebex.moments.model.Error error);
}
