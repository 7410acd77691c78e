/*
 * Text location fields: address, city, state, postal code, country and known name. All are strings
 * and start null.
 */
package com.selrebex.moments.model;

public class GeoReference {
    public String address = null;

    public String city = null;

    public String state = null;

    public String postalCode = null;

    public String country = null;

    public String knownName = null;

}
