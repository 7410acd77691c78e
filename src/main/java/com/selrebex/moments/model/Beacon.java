/*
 * Holds a beacon's nameSpace and type strings; both start null.
 */
package com.selrebex.moments.model;

public class Beacon {
    public String nameSpace;
    public String type;
}
