/*
 * Lists three app states; reordering the constants changes their ordinal values.
 */
package com.selrebex.moments.model;

public enum AppState {
    Inactive,
    Foreground,
    Background
}
