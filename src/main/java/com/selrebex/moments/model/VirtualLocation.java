package com.selrebex.moments.model;

/**
 * A virtual location
 */
public class VirtualLocation {
    /**
     *The platform in which a virtual location is recorded
     **/
    public String platform = null;

    /**
     *The domain in which a virtual location is recorded
     **/
    public String domain = null;

    /**
     *The URL in which a virtual location is recorded
     **/
    public String url = null;

}
