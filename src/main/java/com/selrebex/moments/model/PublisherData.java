package com.selrebex.moments.model;

/**
 * Data about an app publisher
 */
public class PublisherData {
    /**
     *The app publisher ID
     **/
    public String id = null;

    /**
     *The app publisher name
     **/
    public String name = null;

    /**
     *The app publisher\"s domain name
     **/
    public String domain = null;

}
