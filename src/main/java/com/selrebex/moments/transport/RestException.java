/*
 * Unchecked exception holding a status code and an Error; its message is the status, a colon and
 * space, then the error's string form, or null.
 */
package com.selrebex.moments.transport;

public class RestException extends RuntimeException {
  private final int statusCode;
  private final com.selrebex.moments.model.Error error;

  public RestException(int statusCode, com.selrebex.moments.model.Error error) {
    super(String.valueOf(statusCode) + ": " + String.valueOf(error));
    this.statusCode = statusCode;
    this.error = error;
  }
}
