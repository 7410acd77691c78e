/*
 * Mutable record of one tracking event: an action name, a free-form map, three nullable state
 * flags and a mode.
 */
package com.selrebex.moments.model;

import java.util.Map;

public class Tracking {
  public String action;
  public Map<String, Object> my;
  public Boolean foreground;
  public Boolean deviceOnline;
  public Boolean serverOnline;
  public String mode;

  public Tracking() {
    /* default constructor */
  }

  /**
   * Stores each argument as given; the map is kept by reference, so later changes the caller makes
   * show through.
   */
  public Tracking(String action,
                  Map<String, Object> my,
                  Boolean foreground,
                  Boolean deviceOnline,
                  Boolean serverOnline,
                  String mode) {

    this.action = action;
    this.my = my;
    this.foreground = foreground;
    this.deviceOnline = deviceOnline;
    this.serverOnline = serverOnline;
    this.mode = mode;
  }
}
