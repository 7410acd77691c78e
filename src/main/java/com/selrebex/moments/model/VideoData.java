/*
 * Describes one video item; every field is boxed or a string, so null means not captured.
 */
package com.selrebex.moments.model;

/**
 * VideoData
 */
public class VideoData {
    public String id;
    public String title;
    public String displayname;
    public String description;
    public Integer width;
    public Integer height;
    public String mimetype;
    public Long duration;
    public Long size;
    public String bookmark;
    public String language;
}
