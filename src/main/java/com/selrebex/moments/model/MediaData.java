/*
 * Separate audio and video lists, with no initializer, so both start null.
 */
package com.selrebex.moments.model;

import java.util.List;

/**
 * MediaData
 */
public class MediaData {
    public List<AudioData> audio;

    public List<VideoData> video;
}
