/*
 * Performs one JSON POST against the ApiClient's base URL and turns the outcome into either a
 * return value or an ApiException. call() opens the connection, serialises the body with a fresh
 * JsonHelper, picks the success or error stream by status, and reports through a local
 * ResponseCallback that stores the result or throws. The task is submitted to the ApiClient
 * executor, and its outcome is read through the returned Future.
 */
package com.selrebex.moments.net;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

public final class PostRequestTask implements Callable {
    public PostRequestTask(ApiClient apiClient, String path, Object body, Class responseType) {
        this.apiClient = apiClient;
        this.path = path;
        this.body = body;
        this.responseType = responseType;
    }

    /**
     * Posts the body as JSON; an error handed to the callback is thrown as ApiException.
     */
    @Override
    public final Object call() throws Exception {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public final void onResponse(int statusCode, Object response, com.selrebex.moments.model.Error error) {
                if (error != null) {
                    throw new ApiException(statusCode, error);
                }
                result = response;
            }
        };
        try {
            JsonHelper helper = new JsonHelper();
            // The API key goes in an api_key query parameter after the path, so path
            // "trail/account" makes the URL end in "trail/account?api_key=" followed by the key.
            URL url = new URL(apiClient.baseUrl + path + "?api_key=" + apiClient.apiKey);
            int responseCode;
            InputStream stream;
            if (apiClient.baseUrl.contains("https://")) {
                HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("User-Agent", "LD Android client/1.0");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Accept", "*/*");
                connection.setDoOutput(true);
                connection.setDoInput(true);
                helper.writeJson(connection.getOutputStream(), body);
                responseCode = connection.getResponseCode();
                // For other statuses the body is read from getErrorStream, because getInputStream
                // throws an IOException on error responses.
                if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_NO_CONTENT) {
                    stream = connection.getErrorStream();
                } else {
                    stream = connection.getInputStream();
                }
            } else {
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("User-Agent", "LD Android client/1.0");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Accept", "*/*");
                connection.setDoOutput(true);
                connection.setDoInput(true);
                helper.writeJson(connection.getOutputStream(), body);
                responseCode = connection.getResponseCode();
                if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_NO_CONTENT) {
                    stream = connection.getErrorStream();
                } else {
                    stream = connection.getInputStream();
                }
            }
            // Even a 200 yields a null result because readResponse returns null; other codes pass
            // an error, so call() throws ApiException with their status.
            switch (responseCode) {
                case HttpURLConnection.HTTP_OK:
                    callback.onResponse(responseCode, JsonHelper.readResponse(stream), null);
                    break;
                case HttpURLConnection.HTTP_NO_CONTENT:
                    callback.onResponse(HttpURLConnection.HTTP_NO_CONTENT, null, null);
                    break;
                default:
                    JsonHelper.readResponse(stream);
                    callback.onResponse(responseCode, null, new com.selrebex.moments.model.Error("HTTP Error"));
                    break;
            }
        } catch (ApiException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResponse(HttpURLConnection.HTTP_UNAVAILABLE, null, new com.selrebex.moments.model.Error("Network Error"));
        }
        return result;
    }

    private Object result;
    final ApiClient apiClient;
    private final String path;
    private final Object body;
    private final Class responseType;
}
