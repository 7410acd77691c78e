/*
 * Device position with lat, lon and altitude, plus accuracy, floor, course and speed; every field
 * is boxed and may be null.
 */
package com.selrebex.moments.model;

/**
 * Information about the user\"s geolocation (optional pass through in requests)
 */
public class GeoData {
    /**
     * Null means no horizontal accuracy was reported.
     */
    public Integer haccuracy = null;

    public Integer vaccuracy = null;

    public Integer floor = null;

    public Float course = null;

    public Float speed = null;

    public Double lat = null;

    public Double lon = null;

    public Double altitude = null;

}
