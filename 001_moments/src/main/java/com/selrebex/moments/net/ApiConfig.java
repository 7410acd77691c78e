package com.selrebex.moments.net;

public final class ApiConfig {

    /**
     * Base URL with a trailing slash; request paths are appended to it directly.
     */
    public static String baseUrl = "https://api2.service.example/v2/";
}
