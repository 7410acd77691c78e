/*
 * Flat record of device attributes such as ip and ipv6, make, model, os, screen size, language,
 * battery, and many identifier strings, some with md5 or sha1 suffixes. The boxed fields start
 * null to mean not set. Values are stored as given, and nothing here computes any hash.
 */
package com.selrebex.moments.model;

import java.math.BigDecimal;

/**
 * Information about the device and the user (optional pass through in requests)
 */
public class DeviceData {
    public String ua = null;

    public Boolean dnt = null;

    public Boolean lmt = null;

    public String ip = null;

    public String ipv6 = null;

    public Integer devicetype = null;

    public String make = null;

    public String model = null;

    public String os = null;

    public String osv = null;

    public String hwv = null;

    public Integer h = null;

    public Integer w = null;

    public String language = null;

    public String region = null;

    public Integer connectiontype = null;

    public Integer power = null;

    /**
     * BigDecimal keeps the exact decimal value that is assigned.
     */
    public BigDecimal battery = null;

    public String vni = null;

    public String ifa = null;

    public String didsha1 = null;

    public String dpidmd5 = null;

    public String dpidsha1 = null;

    public String imei = null;

    public String imeimd5 = null;

    public String imeisha1 = null;

    public String odin = null;

    public String openudid = null;

    public String idfa = null;

    public String idfamd5 = null;

    public String idfasha1 = null;

    public Boolean idfatracking = null;

    public String androidid = null;

    public String androididmd5 = null;

    public String androididsha1 = null;

    public String googleadid = null;

    public Boolean googlednt = null;

    public Boolean coppa = null;

    /**
     * Primitive int, so it defaults to 0 and cannot show an unset value, unlike the boxed fields.
     */
    public int ppi;

    /**
     * Primitive float, so it defaults to 0.0 when unset.
     */
    public float pxratio;

    public String sdkv;

}
