/*
 * Settings of one engine: the API key its transport sends, and which collectors it runs.
 */
package com.selrebex.moments;

public class MomentsConfig {
    public String apiKey = null;
    public boolean enableNetwork = true;
    public boolean enableMedia = true;
    public boolean enableStorage = true;
}
