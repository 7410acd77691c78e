/*
 * Holds the remote tracking configuration as a lazily created singleton. Creating it reads the
 * device id and API key, makes a blocking HTTP GET for the config, and sets paused from the
 * response. It then flushes RunnableBus work queued under TrackingConfig.class, which is how
 * MomentsService's pending start gets to run. A static list of JSON keys backs hasUnknownKeys,
 * which checks a serialized message's top-level fields against that list.
 */
package com.selrebex.moments;

import android.content.Context;

import com.selrebex.moments.dispatch.PlayServicesHelper;
import com.selrebex.moments.dispatch.RunnableBus;
import com.selrebex.moments.config.ApiKeyReader;
import com.selrebex.moments.net.ApiConfig;
import com.selrebex.moments.transport.JsonSerializer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackingConfig {

    /**
     * Membership is tested with List.contains, a linear scan. Repeated entries such as tracking
     * and address do not change any result.
     */
    private static final List<String> knownKeys = Arrays.asList("address", "appdata", "apppackage", "audiodata", "beacon", "contextaware", "devicedata", "errorcause", "error", "errortracking", "featurereference", "geodata", "geojsonobject", "geopt", "georeference", "imagemeta", "mediadata", "networkdata", "nocontent", "occurrencereference", "place", "placereference", "sensordata", "storagedata", "telephonydata", "tracking", "trailnode", "trailquery", "trailsearchresponse", "useractivity", "videodata", "virtuallocation", "weather", "wifidata", "appstate", "typeenum", "street", "unit", "locality", "region", "postalCode", "country", "formatted", "id", "name", "bundle", "ver", "publisher", "cat", "sectioncat", "pagecat", "keyword", "tag", "privacypolicy", "paid", "firstInstall", "lastUpdate", "lastSeen", "title", "album", "artist", "composer", "year", "duration", "size", "bookmark", "isalarm", "ismusic", "ispodcast", "isnotification", "isringtone", "nameSpace", "type", "beacons", "places", "deviceActivity", "ua", "dnt", "lmt", "ip", "ipv6", "devicetype", "make", "model", "os", "osv", "hwv", "h", "w", "language", "connectiontype", "power", "battery", "vni", "ifa", "didsha1", "dpidmd5", "dpidsha1", "imei", "imeimd5", "imeisha1", "odin", "openudid", "idfa", "idfamd5", "idfasha1", "idfatracking", "androidid", "androididmd5", "androididsha1", "googleadid", "googlednt", "coppa", "ppi", "pxratio", "sdkv", "path", "expected", "rule", "value", "status", "message", "cause", "tracking", "session", "_id", "_type", "weight", "haccuracy", "vaccuracy", "floor", "course", "speed", "lat", "lon", "altitude", "address", "city", "state", "knownName", "url", "caption", "height", "width", "audio", "video", "mobileRx", "mobileTx", "totalRx", "totalTx", "from", "to", "startDate", "types", "locale", "websiteUri", "phoneNumber", "rating", "priceLevel", "likelihood", "location", "geo", "logo", "category", "function", "domain", "count", "runtime", "fieldset", "orientation", "lighting", "motion", "temp", "feelsLikeTemperature", "dewPoint", "humidity", "weather", "barometer", "lumen", "class", "accel", "brightness", "proximity", "genre", "ambience", "activity", "available", "total", "countryCode", "simOperator", "carrierName", "networkOperator", "networkOperatorName", "networkType", "phoneType", "simState", "foreground", "online", "mode", "action", "my", "created", "endDate", "at", "event", "placeHits", "sensor", "device", "app", "inAppTag", "ctx", "packages", "sysPackages", "media", "network", "storage", "aware", "telephony", "wifi", "limit", "stats", "query", "data", "confidence", "displayname", "description", "mimetype", "platform", "temperature", "conditions", "SSID", "BSSID", "level", "frequency");
	/**
	 * Locale.US keeps the digits and separators of the pattern fixed whatever the device locale
	 * is.
	 */
	static final SimpleDateFormat dateFormat = new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    private Context context = null;
    String deviceId = null;
    private String apiKey = null;
    /**
     * Read by MomentsService's queued start: when this is true, that runnable skips tracker.start.
     */
    boolean paused = false;

    private static TrackingConfig instance = null;

    /**
     * Keeps the context from the first call and ignores contexts passed later. The first call
     * blocks on the network request.
     */
    public static TrackingConfig getInstance(Context context) {
        if (instance == null) {
            instance = new TrackingConfig(context);
        }

        return instance;
    }

    private TrackingConfig(Context context) {
        this.context = context;

        this.deviceId = PlayServicesHelper.getDeviceId(context);

        // Both values must be read before expandUrl runs. If either is null, expandUrl returns
        // null and new URL throws MalformedURLException, which is an IOException, so paused stays
        // false.
        apiKey = ApiKeyReader.readApiKey(context);

        // Make the synchronous GET call
        HttpURLConnection connection = null;

        try {
            final URL url = new URL(this.expandUrl(ApiConfig.configUrl));

            connection = (HttpURLConnection)url.openConnection();
            // Only the connect phase is capped, at 2000 ms.
            connection.setConnectTimeout(2000);
            connection.setRequestMethod("GET");

            // Set the request headers.
            connection.setRequestProperty("User-Agent", "Tracker Demo App");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept", "*/*");

            connection.setDoInput(true);

            final int responseCode = connection.getResponseCode();
            // Any other status, such as 404, leaves paused at its default of false. A 204 gives an
            // empty body: readBytes returns null, JSON parsing of the empty string fails, and
            // paused ends false.
            if (responseCode == HttpURLConnection.HTTP_OK ||
                responseCode == HttpURLConnection.HTTP_NO_CONTENT) {

                final InputStream stream = connection.getInputStream();
                final byte[] responseBytes = readBytes(stream);
                final String responseAsString = new String(responseBytes != null ? responseBytes : new byte[0]);

                final JSONObject jsonConfig = new JSONObject(responseAsString);

                // A config without trackingMode pauses tracking. When the field is present, only
                // PAUSE in any letter case pauses, so pause gives true and ROUTE gives false.
                if (jsonConfig.has("trackingMode")) {
                    this.paused = ((String)jsonConfig.get("trackingMode")).equalsIgnoreCase("PAUSE");
                }
                else {
                    this.paused = true;
                }
            }

        } catch (UnknownHostException e) {
            // the config host could not be resolved, do not pause
            this.paused = false;
        } catch (IOException e) {
            this.paused = false;
            e.printStackTrace();
        } catch (JSONException e) {
            this.paused = false;
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        // Reached whether the request succeeded or failed, so queued starts are released either
        // way.
        RunnableBus.flushClass(TrackingConfig.class);
    }

    /**
     * Serializes msg with JsonSerializer, re-parses it as a JSONObject, and checks only the
     * top-level keys. It returns true at the first key missing from knownKeys, so {lat, foo} gives
     * true at foo. An empty object gives false, and so does a serialization or parse failure, such
     * as a value that is not a JSON object.
     */
    public static boolean hasUnknownKeys(Object msg)
    {
        try
        {
            final JSONObject object = new JSONObject(String.valueOf(new JsonSerializer().toJsonValue(msg)));

            for (Iterator<String> iter = object.keys(); iter.hasNext();)
            {
                final String key = iter.next();
                if (!knownKeys.contains(key))
                {
                    return true;
                }
            }

            return false;
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
            return false;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return false;
        }
    }

	/**
	 * Fills the api key and device id into a URL used to get configuration.
	 *
	 * @param rawUrl
	 *        a required parameter holding the url template.
	 * @return the substituted url, or null if the api key or device id is missing.
	 */
	final String expandUrl (String rawUrl)
	{
		if (apiKey == null || deviceId == null)
		{
			return null;
		}
	    // String.replace substitutes every occurrence. With key K and device D,
	    // api_key=mApiKey&device=mDeviceId becomes api_key=K&device=D.
	    return rawUrl.replace ("mApiKey", apiKey).replace ("mDeviceId", deviceId);
	}

    /**
     * Reads the stream in 512-byte chunks until read returns -1 or 0. A 300-byte body read in one
     * call comes back as a 300-byte array. A 1200-byte body read as 512, 512 and 176 bytes is
     * gathered in a ByteArrayOutputStream and returned whole.
     */
    private static byte[] readBytes(InputStream inputStream) throws IOException {
	    // this dynamically extends to take the bytes you read
	    ByteArrayOutputStream byteBuffer = null;
	    
	    // this is storage overwritten on each iteration with bytes
	    int bufferSize = 512;
	    byte[] buffer = new byte[bufferSize];
	    
	    // we need to know how may bytes were read to write them to the byteBuffer
	    int len = 0;
	    while ((len = inputStream.read(buffer)) > 0) {

	    	if (byteBuffer == null) {

		    	// Allocated on the first read: a short read does not mean the body has ended.
		    	byteBuffer = new ByteArrayOutputStream (1024);
	    	}
	    	
	        byteBuffer.write (buffer, 0, len);
	    }
	    
	    // nothing read yields null
	    if (byteBuffer != null) {
	    	return byteBuffer.toByteArray ();
	    }
	    
	    return null;
	}

}
