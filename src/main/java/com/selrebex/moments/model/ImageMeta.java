/*
 * Image reference with id, url, caption and boxed height and width.
 */
package com.selrebex.moments.model;

public class ImageMeta {
    public String id = null;

    public String url = null;

    public String caption = null;

    public Integer height = null;

    public Integer width = null;

}
