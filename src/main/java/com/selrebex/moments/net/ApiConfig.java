package com.selrebex.moments.net;

public final class ApiConfig {

    /**
     * Base URL with a trailing slash; request paths are appended to it directly.
     */
    public static String baseUrl = "https://api2.service.example/v2/";

    /**
     * Address of the tracking config; TrackingConfig fills in mApiKey and mDeviceId.
     */
    public static String configUrl = "https://api.tracking.example/v2/trail/config?api_key=mApiKey&device=mDeviceId";
}
