/*
 * Receives a request's status code, response value and optional Error.
 */
package com.selrebex.moments.transport;

public interface ResponseCallback<T> {
  public void onResponse(int statusCode,
                         T response,
                         com.selrebex.moments.model.Error error);
}
