/*
 * Holds descriptive data about an app: identifiers, version, a nested publisher, category and
 * keyword lists, and two boxed flags. The list fields start as empty ArrayLists, so callers can
 * add to them without a null check. The scalar fields start null, which marks a value that was
 * never set.
 */
package com.selrebex.moments.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Data about an app
 */
public class AppData {
    /**
     *The app ID
     **/
    public String id = null;

    /**
     *The app name
     **/
    public String name = null;

    /**
     *The app bundle or store ID
     **/
    public String bundle = null;

    /**
     *The app version
     **/
    public String ver = null;

    /**
     * Null until assigned; the publisher's id, name and domain sit in a separate PublisherData
     * object.
     */
    public PublisherData publisher = null;

    /**
     *Content categories of the app (IAB-2)
     **/
    public List<String> cat = new ArrayList<String>();

    /**
     *App section categories by IAB-2 code
     **/
    public List<String> sectioncat = new ArrayList<String>();

    /**
     *Current page category by IAB-2 code
     **/
    public List<String> pagecat = new ArrayList<String>();

    /**
     *Publisher-specific keywords or tags describing the page
     **/
    public List<String> keyword = new ArrayList<String>();

    /**
     *User-defined tags on the client
     **/
    public List<String> tag = new ArrayList<String>();

    /**
     *1=The app has a privacy policy
     **/
    public Boolean privacypolicy = null;

    /**
     *1=The app is a paid version
     **/
    public Boolean paid = null;

}
