/*
 * Wraps a single string value that is null until assigned; no parsing happens here.
 */
package com.selrebex.moments.model;

public class GeoJsonObject {
    public String value = null;

}
