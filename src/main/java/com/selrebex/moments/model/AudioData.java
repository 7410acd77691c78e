/*
 * Plain record of one audio item; every field is boxed or a string, so null means not captured.
 */
package com.selrebex.moments.model;

/**
 * AudioData
 */
public class AudioData {
    public String id;
    public String title;
    public String album;
    public String artist;
    public String composer;
    /**
     * Short holds the year, so values above 32767 do not fit.
     */
    public Short year;
    public Long duration;
    public Long size;
    public String bookmark;
    public Boolean isalarm;
    public Boolean ismusic;
    public Boolean ispodcast;
    public Boolean isnotification;
    public Boolean isringtone;
}
