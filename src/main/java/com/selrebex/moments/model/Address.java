package com.selrebex.moments.model;

/**
 * Address
 */
public class Address {
    /**
     *Full street address (one land parcel, includes unit number/name if present)
     **/
    public String street = null;

    /**
     *Secondary area unit such as apartment or building
     **/
    public String unit = null;

    /**
     *Village, hamlet, city, etc
     **/
    public String locality = null;

    /**
     *State, district, province
     **/
    public String region = null;

    /**
     *Post/zip code
     **/
    public String postalCode = null;

    /**
     *Two-letter ISO country code
     **/
    public String country = null;

    /**
     *Concatenated address for display
     **/
    public String formatted = null;

}
