/*
 * Carries a tracked action with a free-form map, a foreground flag, online flags for device and
 * server, and a mode string. The no-argument constructor leaves every field null, and the
 * six-argument one copies each argument into its field.
 */
package com.selrebex.moments.model;

import java.util.Map;

/**
 * Tracking information for debugging
 */
public class Tracking {
    /**
     *The most recent action occurring while in this context
     **/
    public String action = null;

    public Boolean foreground;

    public Boolean deviceOnline;

    public Boolean serverOnline;

    public String mode;

    public Map<String, Object> my;

    public Tracking(){}

    /**
     * Representation of a tracked context and event
     * @param action The action occurring while in this tracking has entered the context
     */
    public Tracking(String action, Map<String, Object> dictionary, Boolean foreground, Boolean deviceOnline, Boolean serverOnline, String trackingMode){
        this.action=action;
        // Keeps the caller's map reference itself, so later changes the caller makes show up here.
        this.my=dictionary;
        this.foreground=foreground;
        this.deviceOnline=deviceOnline;
        this.serverOnline=serverOnline;
        // The parameter trackingMode fills the field named mode.
        this.mode=trackingMode;
    }

}
