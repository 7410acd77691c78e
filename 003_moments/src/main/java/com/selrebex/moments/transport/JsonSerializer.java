package com.selrebex.moments.transport;

import android.util.Log;

import com.selrebex.moments.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reflection-based JSON serializer.
 */
public final class JsonSerializer {
    /**
     * Whether to include otherwise empty collections
     */
    public boolean keepEmptyCollections = false;

    /**
     * Whether to return primitive and java.* values unchanged
     */
    public boolean passThroughPrimitives = false;

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    /**
     * Converts the provided object into a JSON value
     *
     * @param val object to convert
     * @return the JSON value, or null for null input and empty collections
     * @throws IllegalAccessException
     * @throws JSONException
     */
    public final Object toJsonValue(Object val) throws IllegalAccessException, JSONException {
        if (val == null) {
            return val;
        }

        Class cls = val.getClass();

        if (cls.isPrimitive()) {
            if (passThroughPrimitives) {
                return val;
            } else if (Boolean.class.isAssignableFrom(cls)) {
                return ((Boolean) val).booleanValue();
            } else if (Number.class.isAssignableFrom(cls)) {
                int iVal = ((Integer) val).intValue();
                if (iVal == 0) {
                    return val;
                } else {
                    return null;
                }
            }

            return val;
        } else if (Map.class.isAssignableFrom(cls)) {
            Map<String, Object> hash = (Map<String, Object>) val;
            JSONObject jsonObj = new JSONObject();
            for (Map.Entry<String, Object> e : hash.entrySet()) {
                String key = e.getKey();
                Object value = e.getValue();
                jsonObj.put(key, toJsonValue(value));
            }

            return jsonObj;
        } else if (Collection.class.isAssignableFrom(cls)) {
            Collection<Object> col = (Collection<Object>) val;
            JSONArray jsonArray = new JSONArray();
            for (Object obj : col) {
                jsonArray.put(toJsonValue(obj));
            }

            int length = jsonArray.length();
            if (length > 0 || keepEmptyCollections) {
                return jsonArray;
            } else {
                return null;
            }
        } else if (Date.class.isAssignableFrom(cls)) {
            Date date = (Date) val;
            return dateFormat.format(date);
        } else if (cls.isEnum()) {
            return String.valueOf(val);
        } else if (cls.getName().startsWith("java")) {
            if (passThroughPrimitives) {
                return val;
            } else if (Boolean.class.isAssignableFrom(cls)) {
                return ((Boolean) val).booleanValue();
            } else if (Number.class.isAssignableFrom(cls)) {
                return val;
            }

            return val;
        } else {
            Field[] fields = cls.getFields();

            // Objects without public fields are returned as-is.
            if (fields.length == 0) {
                return val;
            }

            JSONObject jsonObj = new JSONObject();

            for (Field f : fields) {
                String name = f.getName();

                // Skip serialVersionUID
                if (name.equals("serialVersionUID")) {
                    continue;
                }

                Object fieldVal = f.get(val);
                jsonObj.put(name, toJsonValue(fieldVal));
            }

            return jsonObj;
        }
    }

    /**
     * Serializes the object to the provided OutputStream in a JSON
     * representation.
     *
     * @param os  target stream
     * @param val object to serialize
     * @throws IOException
     */
    public final void writeJson(OutputStream os, Object val) throws IOException {
        try {
            Object json = toJsonValue(val);
            String s = String.valueOf(json);

            os.write(toUtf8Bytes(s));
        } catch (IllegalAccessException e) {
            Log.e("JSON", "mapping error", e);
            IOException ioe = new IOException("mapping error", e);
            throw ioe;
        } catch (JSONException e) {
            Log.e("JSON", "mapping error", e);
            IOException ioe = new IOException("serialization error", e);
            throw ioe;
        }
    }

    /**
     * Reads the content of the given InputStream; no deserialization is performed.
     *
     * @param is  stream containing JSON text
     * @param <T>
     * @return always null
     * @throws IOException
     */
    public static <T> T readStream(InputStream is) throws IOException {
        byte[] bs = StreamUtils.readFully(is);
        String jsonEncoded = new String(bs);
        return null;
    }

    /**
     * Rewrites escaped slashes and the "_id"/"_type" keys, then encodes the string as UTF-8.
     *
     * @param s string; most probably containing JSON data
     * @return the UTF-8 bytes of the rewritten string
     * @throws UnsupportedEncodingException
     */
    public static final byte[] toUtf8Bytes(String s) throws UnsupportedEncodingException {
        try {
            s = s.replaceAll("\\/", "/");
            s = s.replaceAll("\"_id\"", "\"@id\"");
            s = s.replaceAll("\"_type\"", "\"@type\"");
            String temp = s;
            // Splits into 4000-character pieces; the pieces are not used.
            while (temp.length() > 4000) {
                String temp2 = temp.substring(0, 4000);
                temp = temp.substring(4000);
            }

            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("JSON", "encoding error", e);
            final String emsg = e.getMessage();
            UnsupportedEncodingException uee = new UnsupportedEncodingException(emsg);
            throw uee;
        }
    }

}
