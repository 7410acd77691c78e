/*
 * Turns object graphs into org.json values by reflection and writes them as UTF-8 bytes.
 * toJsonValue recurses through maps, collections, dates, enums, java.* values and otherwise each
 * public field; writeJson stringifies the result. A null result drops its key, because putting
 * null into a JSONObject removes it. toBytes renames _id and _type keys before encoding.
 */
package com.selrebex.moments.transport;

import android.util.Log;

import com.selrebex.moments.store.FileParcelableStore;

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

public final class JsonSerializer {
  /**
   * The pattern has no zone or milliseconds, so dates are written in the JVM default time zone to
   * whole seconds; this one formatter is shared by every instance.
   */
  private static final SimpleDateFormat dateFormat =
      new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

  /**
   * Affects collections only: when false, an empty collection maps to null and its key is left
   * out.
   */
  public boolean includeEmpty = false;
  /**
   * When true, java.* values, Boolean false included, come back unchanged instead of false
   * becoming null.
   */
  public boolean rawValues = false;

  public final Object toJsonValue(Object obj)
      throws IllegalAccessException, JSONException {
    if (obj == null) {
      return null;
    }

    Class<?> cls = obj.getClass();

    if (cls.isPrimitive()) {
      if (rawValues) {
        return obj;
      }
      if (Boolean.class.isAssignableFrom(cls)) {
        if ((boolean) obj) {
          return true;
        }
        return null;
      }
      if (Number.class.isAssignableFrom(cls)) {
        if ((int) obj == 0) {
          return obj;
        }
        return null;
      }
      return obj;
    }

    if (Map.class.isAssignableFrom(cls)) {
      JSONObject jsobj;
      Map<String, Object> map = (Map<String, Object>) obj;

      jsobj = new JSONObject();

      // Keys are used as names directly; entries whose values map to null vanish from the result.
      for (Map.Entry<String, Object> property : map.entrySet()) {
        jsobj.put(property.getKey(), toJsonValue(property.getValue()));
      }

      return jsobj;
    }

    if (Collection.class.isAssignableFrom(cls)) {
      Collection<?> col = (Collection<?>) obj;
      JSONArray array = new JSONArray();
      Object childObj;

      // Unlike JSONObject, JSONArray.put keeps null items, so list positions are preserved.
      for (Object childItem : col) {
        childObj = toJsonValue(childItem);
        array.put(childObj);
      }

      if (array.length() <= 0 && !includeEmpty) {
        return null;
      }

      return array;
    }

    if (Date.class.isAssignableFrom(cls)) {
      Date date = (Date) obj;
      String timestamp = dateFormat.format(date);
      return timestamp;
    }

    if (cls.isEnum()) {
      return String.valueOf(obj);
    }

    // Strings and boxed numbers pass through unchanged; Boolean false becomes null, so false flags
    // are left out of the output.
    if (cls.getName().startsWith("java")) {
      if (rawValues) {
        return obj;
      }
      if (Boolean.class.isAssignableFrom(cls)) {
        if ((boolean) obj) {
          return true;
        }
        return null;
      }
      if (Number.class.isAssignableFrom(cls)) {
        return obj;
      }
      return obj;
    }

    // getFields returns public fields, inherited and static ones included; a type with none is
    // returned as is.
    Field[] fields = cls.getFields();

    if (fields.length == 0) {
      return obj;
    }

    Object value;
    JSONObject jsobj = new JSONObject();

    for (Field field : fields) {
      if (!field.getName().equals("serialVersionUID")) {
        value = toJsonValue(field.get(obj));
        jsobj.put(field.getName(), value);
      }
    }

    return jsobj;
  }

  public final void writeJson(OutputStream out, Object body)
      throws IOException {
    try {
      String json = String.valueOf(toJsonValue(body));
      out.write(toBytes(json));
    } catch (IllegalAccessException iaex) {
      Log.e("JSON", "mapping error", iaex);
      throw new IOException("mapping error", iaex);
    } catch (JSONException jsonex) {
      Log.e("JSON", "mapping error", jsonex);
      throw new IOException("serialization error", jsonex);
    }
  }

  // Reads the whole body but does not parse it; always returns null.
  public static <T> T readBody(InputStream in) throws IOException {
    FileParcelableStore.readAll(in);
    return null;
  }

  public static final byte[] toBytes(String json)
      throws UnsupportedEncodingException {
    try {
      // Java field names cannot contain @, so keys named _id and _type are rewritten to @id and
      // @type in the text.
      json = json
          .replaceAll("\\\\/", "/")
          .replaceAll("\"_id\"", "\"@id\"")
          .replaceAll("\"_type\"", "\"@type\"");

      return json.getBytes("UTF-8");
    } catch (UnsupportedEncodingException usee) {
      Log.e("JSON", "encoding error", usee);
      throw new UnsupportedEncodingException(usee.getMessage());
    }
  }
}
