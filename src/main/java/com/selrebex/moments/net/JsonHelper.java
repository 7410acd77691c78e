/*
 * Turns an object graph into JSON bytes for request bodies, drains response streams and computes
 * the SHA-1 hex key. toJsonValue maps values recursively into org.json objects, and writeJson
 * renders that result and passes it through encodeJson before writing. readResponse drains a
 * stream through readStreamBytes. The date format is per instance and SimpleDateFormat is not
 * thread-safe, so PostRequestTask creates one JsonHelper per request.
 */
package com.selrebex.moments.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper   {

    public boolean skipNulls = false;
    public boolean skipEmpty = false;

    /**
     * Produces second-precision time in the JVM's default time zone, with no milliseconds and no
     * zone offset.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    /**
     * Map keys must be Strings or the cast throws ClassCastException, and an empty collection maps
     * to null. Other java.* values such as String or Integer pass through unchanged, with Boolean
     * unboxed. Any other class is read through its public fields, inherited ones included,
     * skipping serialVersionUID; a class with no public fields is returned as is.
     */
    private Object toJsonValue(Object value) throws IllegalAccessException, JSONException {
        if (value == null) {
            return null;
        } else {
            Class cls = value.getClass();
            if (cls.isPrimitive()) {
                if (Boolean.class.isAssignableFrom(cls)) {
                    return ((Boolean) value).booleanValue();
                } else if (Number.class.isAssignableFrom(cls)) {
                    if (((Integer) value).intValue() == 0) {
                        return value;
                    } else {
                        return null;
                    }
                } else {
                    return value;
                }
            } else if (Map.class.isAssignableFrom(cls)) {
                JSONObject result = new JSONObject();
                Iterator entries = ((Map) value).entrySet().iterator();

                while (entries.hasNext()) {
                    Map.Entry entry = (Map.Entry) entries.next();
                    result.put((String) entry.getKey(), this.toJsonValue(entry.getValue()));
                }
                return result;
            } else {
                if (Collection.class.isAssignableFrom(cls)) {
                    JSONArray result = new JSONArray();

                    Iterator items = ((Collection) value).iterator();
                    while (items.hasNext()) {
                        Object o = items.next();
                        result.put(this.toJsonValue(o));
                    }
                    if (result.length() > 0) {
                        return result;
                    } else {
                        return null;
                    }
                } else if (Date.class.isAssignableFrom(cls)) {
                    return this.dateFormat.format((Date) value);
                } else if (cls.isEnum()) {
                    return String.valueOf(value);
                } else if (cls.getName().startsWith("java")) {
                    if (Boolean.class.isAssignableFrom(cls)) {
                        return ((Boolean) value).booleanValue();
                    } else {
                        return value;
                    }
                } else {
                    Field[] fields = cls.getFields();
                    if (fields.length == 0) {
                        return value;
                    } else {
                        JSONObject result = new JSONObject();
                        for (Field f : fields) {
                            if (!f.getName().equals("serialVersionUID")) {
                                // A field whose mapped value is null, such as an empty list, is
                                // left out, because org.json's put with a null value removes the
                                // key.
                                result.put(f.getName(), this.toJsonValue(f.get(value)));
                            }
                        }

                        return result;
                    }
                }
            }
        }
    }
    public final void writeJson(OutputStream out, Object object) throws IOException {
        try {
            Object mapped = this.toJsonValue(object);
            // A null object renders as the text "null"; a JSONObject or JSONArray renders as its
            // compact JSON text.
            String json = String.valueOf(mapped);
            byte[] message = this.encodeJson(json);
            out.write(message);
        } catch (IllegalAccessException e) {
            throw new IOException("mapping error", e);
        } catch (JSONException e) {
            throw new IOException("serialization error", e);
        }
    }

    /**
     * Reads the whole stream; the body is not parsed and null is always returned.
     */
    public static <T> T readResponse(InputStream is) throws IOException {
        readStreamBytes(is);

        return null;
    }

    private static byte[] encodeJson(String json) throws UnsupportedEncodingException {
        try {
            // Undoes JSONObject's escaped slashes.
            String text = json.replaceAll("\\\\/", "/");
            // These replacements act on the whole text, so a quoted string value equal to "_id" or
            // "_type" is renamed as well as a key; they let public fields named _id and _type be
            // sent as @id and @type.
            text = text.replaceAll("\"_id\"", "\"@id\"");
            text = text.replaceAll("\"_type\"", "\"@type\"");
            return text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new UnsupportedEncodingException(e.getMessage());
        }
    }

    /**
     * Hashes the package name joined with the fingerprint, encoded in the platform default
     * charset, and returns the 20-byte digest as 40 lowercase hex digits. %02x prints a negative
     * byte as unsigned, so -1 becomes "ff" and 10 becomes "0a".
     */
    public static String computeSha1(String packageName, String sha1Fingerprint){

        String signature = packageName + sha1Fingerprint;
        try {
            MessageDigest crypt = MessageDigest.getInstance("SHA1");
            StringBuilder sb = new StringBuilder();
            for (byte b :crypt.digest(signature.getBytes())){
                sb.append(String.format("%02x", b));
            }
            signature = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }

        return signature;
    }

    private static byte[] readStreamBytes(InputStream is) throws IOException {
        byte[] buffer = new byte[512];
        ByteArrayOutputStream baos = null;
        int read;
        // Reads until read returns -1 or 0; an empty stream leaves baos null, and the method then
        // returns null rather than an empty array.
        while((read = is.read(buffer)) > 0) {
            if(baos == null) {
                // A first read shorter than 512 bytes does not end the body: later bytes are read
                // too.
                baos = new ByteArrayOutputStream(1024);
            }

            baos.write(buffer, 0, read);
        }

        return baos != null?baos.toByteArray():null;
    }
}
