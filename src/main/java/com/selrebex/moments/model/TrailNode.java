/*
 * One session trail node, bundling timestamps, location, place, sensor, device, app, tracking,
 * packages, media, network, storage, awareness, telephony and wifi data. Several fields are marked
 * deprecated. The list fields have no initializer and start null.
 */
package com.selrebex.moments.model;

import java.util.Date;
import java.util.List;

/**
 * Session data node
 */
public class TrailNode {
    /**
     * Session data ID
     **/
    public String id = null;

    public Date created = null;

    public Date startDate = null;
    @Deprecated
    public Date endDate = null;
    @Deprecated
    public String duration = null;

    public GeoData geo = null;

    public PlaceReference at = null;
    @Deprecated
    public OccurrenceReference event = null;
    @Deprecated
    public Integer placeHits = null;

    public SensorData sensor = null;

    public DeviceData device = null;

    public AppData app = null;

    public Tracking inAppTag = null;
    @Deprecated
    public SituationContext ctx = null;

    /**
     * Kept separate from sysPackages, although both lists hold the same AppPackage type.
     */
    public List<AppPackage> packages;

    public List<AppPackage> sysPackages;

    public MediaData media;

    public List<NetworkData> network;
    public List<StorageData> storage;

    public ContextAware aware = null;

    public TelephonyData telephony = null;

    public List<WifiData> wifi = null;

}
