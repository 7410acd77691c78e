/*
 * A lat and lon pair as boxed Doubles; either may be null.
 */
package com.selrebex.moments.model;

public class GeoPt {
    public Double lat = null;

    public Double lon = null;

}
