package com.selrebex.moments.model;

/**
 * Session query level confguration
 */
public class TrailQuery {
    /**
     * Split size for returned data (optional)
     **/
    public Integer limit = null;
}
