package com.selrebex.moments.location;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.selrebex.moments.LocationConfig;
import com.selrebex.moments.LocationProvider;
import com.selrebex.moments.TrackingMode;

import java.util.ArrayList;

/**
 * Configuration object which defines the attributes concerning location tracking.
 */
public class GeneralLocationConfig extends LocationConfig {
    public static final TrackingMode HAWK_EYE_MODE = TrackingMode.HAWK_EYE;
    public static final TrackingMode STAY_DETECTION_MODE = TrackingMode.STAY_DETECTION;

    /**
     * Create a new instance of LocationConfig.
     * <p/>
     * The following attributes are initialized:
     * <li><b>upperBound</b>: 1 hour in millis</li>
     * <li><b>lowerBound</b>: 1 minute in millis</li>
     */
    public GeneralLocationConfig() {
        locationProvider = LocationProvider.GOOGLE_PLAY;
        lowerBound = 1000 * 60;
        upperBound = 60 * 60 * 1000;
        fixTimeout = 32000;

        defaultInterval = 60 * 1000;
        desiredAccuracy = 1000;
        accuracyThreshold = 12;
        maxAccuracy = 32;
        displacementThreshold = 13;
        minDisplacement = 5;

        defaultTrackingMode = HAWK_EYE_MODE;
        stayTrackingMode = STAY_DETECTION_MODE;
        trackingMode = defaultTrackingMode;
    }

    protected float maxAccuracy;

    protected float minDisplacement;

    protected long fixTimeout;

    protected long interval;

    protected long fastestInterval;

    protected Location referenceLocation;

    protected Location previousLocation;

    protected Location candidateLocation;

    protected Location stayLocation;

    protected Location routeStartLocation;

    protected Location routeEndLocation;

    protected float smallestDisplacement;

    protected Location lastKnownLocation;

    protected long timeout;

    protected float accuracyThreshold;

    protected float displacementThreshold;

    protected float previewDisplacement;

    protected ArrayList<Location> locationHistory = new ArrayList<>();

    protected boolean stationary;

    public final long getTimeout() {
        return timeout;
    }

    @Override
    public final void setTrackingMode(TrackingMode newTrackingMode) {
        super.setTrackingMode(newTrackingMode);

        if (newTrackingMode.ordinal() < STAY_DETECTION_MODE.ordinal()) stationary = false;
        else stationary = true;

        switch (newTrackingMode) {
            case ROUTE:
                interval = 1000 * 60;
                fastestInterval = 1000 * 10;
                smallestDisplacement = 10;
                previewDisplacement = 10;
                break;
            case HAWK_EYE:
                interval = 1000 * 15;
                fastestInterval = 1000 * 5;
                smallestDisplacement = 5;
                previewDisplacement = 5;
                break;
            case STAY_DETECTION:
                interval = 1000 * 60 * 2;
                fastestInterval = 1000 * 20;
                smallestDisplacement = 20;
                previewDisplacement = 20;
                break;
            case MINIMAL_POWER:
                interval = 1000 * 60 * 3;
                fastestInterval = 1000 * 30;
                smallestDisplacement = 30;
                previewDisplacement = 30;
                break;
            case MANUAL:
                // Do nothing
                break;
            default:
                Log.e("GeneralLocationConfig", "Unsupported tracking mode: " + newTrackingMode.toString());
        }
    }

    public static final Creator<GeneralLocationConfig> CREATOR = new Creator<GeneralLocationConfig>() {
        public final GeneralLocationConfig createFromParcel(Parcel source) {
            GeneralLocationConfig lc = new GeneralLocationConfig();

            int version = source.readInt();
            if (version == 1) {
                lc.trackingMode = TrackingMode.valueOf(source.readString());
            } else if (version == 2) {
                ClassLoader classLoader = GeneralLocationConfig.class.getClassLoader();

                lc.trackingMode = TrackingMode.valueOf(source.readString());

                lc.lowerBound = source.readLong();
                lc.defaultInterval = source.readLong();
                lc.upperBound = source.readLong();
                lc.desiredAccuracy = source.readFloat();

                lc.accuracyThreshold = source.readFloat();
                lc.maxAccuracy = source.readFloat();

                lc.previewDisplacement = source.readFloat();
                lc.displacementThreshold = source.readFloat();
                lc.minDisplacement = source.readFloat();

                lc.timeout = source.readLong();
                lc.fixTimeout = source.readLong();

                lc.referenceLocation = source.readParcelable(classLoader);
                lc.previousLocation = source.readParcelable(classLoader);
                lc.candidateLocation = source.readParcelable(classLoader);
                lc.stayLocation = source.readParcelable(classLoader);

                lc.routeStartLocation = source.readParcelable(classLoader);
                lc.routeEndLocation = source.readParcelable(classLoader);

                lc.lastKnownLocation = source.readParcelable(classLoader);

                Parcelable[] s = source.readParcelableArray(classLoader);
                lc.locationHistory.clear();
                if (s != null && s.length > 0) {
                    for (Parcelable p : s) {
                        lc.locationHistory.add((Location)p);
                    }
                }

                lc.smallestDisplacement = source.readFloat();
                lc.interval = source.readLong();
                lc.fastestInterval = source.readLong();
            }

            return lc;
        }

        public GeneralLocationConfig[] newArray(int size) {
            return new GeneralLocationConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int version = 2;
        dest.writeInt(version);
        dest.writeString(trackingMode.toString());
        dest.writeLong(lowerBound);
        dest.writeLong(defaultInterval);
        dest.writeLong(upperBound);
        dest.writeFloat(desiredAccuracy);

        dest.writeFloat(accuracyThreshold);
        dest.writeFloat(maxAccuracy);
        dest.writeFloat(previewDisplacement);
        dest.writeFloat(displacementThreshold);
        dest.writeFloat(minDisplacement);

        dest.writeLong(timeout);
        dest.writeLong(fixTimeout);

        dest.writeParcelable(referenceLocation, 0);
        dest.writeParcelable(previousLocation, 0);
        dest.writeParcelable(candidateLocation, 0);
        dest.writeParcelable(stayLocation, 0);

        dest.writeParcelable(routeStartLocation, 0);
        dest.writeParcelable(routeEndLocation, 0);

        dest.writeParcelable(lastKnownLocation, 0);

        dest.writeParcelableArray(locationHistory.toArray(new Location[locationHistory.size()]), 0);

        dest.writeFloat(smallestDisplacement);
        dest.writeLong(interval);
        dest.writeLong(fastestInterval);
    }
}
