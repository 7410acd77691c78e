/*
 * Describes a place with contact data, rating, price level and likelihood. No field has an
 * initializer, so the object fields start null.
 */
package com.selrebex.moments.model;

import java.util.List;

public class Place {
    public String id;
    public String name;
    public String address;
    public Float   rating;
    public String  locale;
    public String  websiteUri;
    public String  phoneNumber;   //raw format
    public Integer priceLevel; //0 = free
    public Float   likelihood;
    /**
     * A list of integer type codes; it is null until assigned.
     */
    public List<Integer> types;
}
