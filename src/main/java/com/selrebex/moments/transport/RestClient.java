/*
 * Process-wide client that POSTs a JSON body to baseUrl plus a path and hands back a Future.
 * request submits a Callable to a small pool. The Callable opens an HTTP or HTTPS connection,
 * writes the body through JsonSerializer and reads the status, then passes the outcome to a local
 * ResponseCallback that stores the result or throws. Any exception during the exchange becomes a
 * RestException with status 503, which surfaces from Future.get as an ExecutionException.
 * A status other than 200 or 204 fails the same way, with that status.
 */
package com.selrebex.moments.transport;

import android.util.Log;

import com.selrebex.moments.MomentsConfig;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

public final class RestClient {
  private static RestClient instance = null;
  final String baseUrl;

  public String apiKey;

  JsonSerializer serializer;
  private ExecutorService executor;

  /**
   * The config's apiKey is required; if it is empty the constructor throws and getInstance leaves
   * instance unset, so a later call tries again.
   */
  private RestClient(String baseUrl, MomentsConfig config) {
    this.baseUrl = baseUrl;
    this.apiKey = config.apiKey;
    this.serializer = new JsonSerializer();
    if (apiKey == null || apiKey.isEmpty()) {
      throw new RuntimeException("Moments SDK: API Key cannot be empty!");
    }

    // A SynchronousQueue holds no tasks. With one core and two max threads, a third concurrent
    // request runs on the caller's thread through CallerRunsPolicy, so request can block its
    // caller.
    BlockingQueue<Runnable> queue = new SynchronousQueue<Runnable>();

    this.executor = new ThreadPoolExecutor(
        1, /* core threads */
        2, /* max threads */
        60, /* idle keep-alive */
        TimeUnit.SECONDS,
        queue,
        new ThreadPoolExecutor.CallerRunsPolicy());
  }

  /**
   * Only the first successful call's baseUrl and config take effect; later arguments are ignored.
   */
  static public RestClient getInstance(String baseUrl, MomentsConfig config) {
    if (RestClient.instance == null) {
      RestClient.instance = new RestClient(baseUrl, config);
    }
    return RestClient.instance;
  }

  public final <T, R> Future<R> request(
      final String path,
      final T body,
      final Class<R> responseClass) {
    return this.executor.submit(new Callable<R>() {

      // Written by the callback and returned by call, so each request has its own slot.
      private R result;

      @Override
      public R call() throws Exception {
        ResponseCallback<R> callback = new ResponseCallback<R>() {
          @Override
          public void onResponse(int statusCode, R response, com.selrebex.moments.model.Error error) {
            // Thrown inside call, this fails the Future rather than returning a value.
            if (error != null) {
              throw new RestException(statusCode, error);
            }

            result = response;
          }
        };

        InputStream inputStream;
        OutputStream outToServer;
        int responseCode;

        try {
          // baseUrl and path are joined with no separator, so one of them must supply the slash;
          // the API key goes in the query string.
          URL url = new URL(baseUrl + path + "?api_key=" + apiKey);

          HttpsURLConnection connection;
          HttpURLConnection nonSslConnection;
          boolean isSsl = baseUrl.contains("https://");

          // Plain HTTP is used when the base URL is not https
          if (isSsl) {
            connection = (HttpsURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("User-Agent", "LD Android client/1.0");

            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept", "*/*");
            connection.setDoOutput(true);
            connection.setDoInput(true);

            outToServer = connection.getOutputStream();
            serializer.writeJson(outToServer, body);

            // response conditions
            responseCode = connection.getResponseCode();
            // Other codes read the error stream instead, since getInputStream throws for error
            // statuses.
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
              inputStream = connection.getInputStream();
            } else {
              inputStream = connection.getErrorStream();
            }
          } else {
            nonSslConnection = (HttpURLConnection) url.openConnection();
            nonSslConnection.setRequestMethod("POST");
            nonSslConnection.setRequestProperty("User-Agent", "LD Android client/1.0");

            nonSslConnection.setRequestProperty("Content-Type", "application/json");
            nonSslConnection.setRequestProperty("Accept", "*/*");
            nonSslConnection.setDoOutput(true);
            nonSslConnection.setDoInput(true);

            outToServer = nonSslConnection.getOutputStream();
            serializer.writeJson(outToServer, body);

            // response conditions
            responseCode = nonSslConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
              inputStream = nonSslConnection.getInputStream();
            } else {
              inputStream = nonSslConnection.getErrorStream();
            }
          }

          switch (responseCode) {
            case HttpURLConnection.HTTP_OK: {
              R response = JsonSerializer.readBody(inputStream);
              callback.onResponse(responseCode, response, null);
              break;
            }

            case HttpURLConnection.HTTP_NO_CONTENT: {
              callback.onResponse(HttpURLConnection.HTTP_NO_CONTENT, null, null);
              break;
            }

            // Non-success statuses drain the body and pass an Error, so the Future fails with
            // their status.
            default:
              JsonSerializer.readBody(inputStream);
              callback.onResponse(responseCode, null,
                new com.selrebex.moments.model.Error("HTTP Error"));
          }

        } catch (RestException e) {
          throw e;
        } catch (Exception e) {
          Log.e("LDTransport", "POST failed", e);
          e.printStackTrace();
          // The fixed 503 and Error make onResponse throw RestException out of call.
          callback.onResponse(HttpURLConnection.HTTP_UNAVAILABLE, null,
            new com.selrebex.moments.model.Error("Network Error"));
        }

        return this.result;
      }
    });
  }
}
