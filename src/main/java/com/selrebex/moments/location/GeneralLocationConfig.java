package com.selrebex.moments.location;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.selrebex.moments.LocationProvider;
import com.selrebex.moments.LocationConfig;
import com.selrebex.moments.TrackingConfig;
import com.selrebex.moments.TrackingMode;

import java.util.ArrayList;

/**
 * General location tracking configuration.
 */

public class GeneralLocationConfig extends LocationConfig {
    public static final TrackingMode DEFAULT_MODE = TrackingMode.HAWK_EYE;
    public static final TrackingMode STAY_DETECTION_MODE = TrackingMode.STAY_DETECTION;

    protected float speedThreshold = 12.0f;
    protected float accuracyThreshold = 32f;
    protected float displacementThreshold;
    protected long lastUpdate;

    protected float walkingSpeed = 13f;
    protected float stationaryRadius = 5f;
    protected boolean highPower;

    protected Location lastLocation;
    protected Location previousLocation;
    protected Location stayLocation;
    protected Location firstLocation;
    protected Location secondLocation;
    protected Location thirdLocation;
    protected Location fourthLocation;
    protected ArrayList<Location> locationHistory = new ArrayList<>();

    protected float smallestDisplacement;
    protected long activeRequestInterval;
    protected long lastTrackedTime;
    protected long fastestRequestInterval;

    public GeneralLocationConfig() {
        locationProvider = LocationProvider.GOOGLE_PLAY;
        activeInterval = 60 * 1000;
        stayInterval = 60 * 60 * 1000;
        lastTrackedTime = 32 * 1000;
        passiveInterval = 60 * 1000; // 1 minute
        minDistance = 1000f;

        speedThreshold = 12f;

        pendingMode = DEFAULT_MODE;
        fallbackMode = STAY_DETECTION_MODE;
        currentMode = pendingMode;
    }

    @Override
    public final void setCurrentMode(TrackingMode currentMode) {
        super.setCurrentMode(currentMode);

        if (currentMode.ordinal() >= TrackingMode.STAY_DETECTION.ordinal()) {
            this.highPower = true;
        } else {
            this.highPower = false;
        }

        switch (currentMode) {
            case HAWK_EYE:
                this.activeRequestInterval = 15 * 1000L;
                this.fastestRequestInterval = 5 * 1000L;
                this.smallestDisplacement = 5;
                this.displacementThreshold = 5;
                break;

            case ROUTE:
                this.activeRequestInterval = 60 * 1000L;
                this.fastestRequestInterval = 10 * 1000L;
                this.smallestDisplacement = 10;
                this.displacementThreshold = this.smallestDisplacement;
                break;

            case STAY_DETECTION:
                this.activeRequestInterval = 120 * 1000L;
                this.fastestRequestInterval = 20 * 1000L;
                this.smallestDisplacement = 20;
                this.displacementThreshold = this.smallestDisplacement;
                break;

            case MINIMAL_POWER:
                this.activeRequestInterval = 180 * 1000L;
                this.fastestRequestInterval = 30 * 1000L;
                this.smallestDisplacement = 30;
                this.displacementThreshold = this.smallestDisplacement;
                break;

            case MANUAL:
                break;

            default:
                Log.e("GeneralLocationConfig", "Unsupported tracking mode: " + currentMode.toString());
        }
    }

    /*
     * Parcelable Methods
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, final int flags) {
        // Integer schema version should always be incremented each time
        // the structure of the parcelled data is modified. You will need
        // to handle different schema versions in your implementation of
        // the createFromParcel method.
        final int schema = 2;
        dest.writeInt(schema);

        dest.writeString(currentMode.toString());
        dest.writeLong(activeInterval);
        dest.writeLong(passiveInterval);
        dest.writeLong(stayInterval);
        dest.writeFloat(minDistance);
        dest.writeFloat(speedThreshold);
        dest.writeFloat(accuracyThreshold);
        dest.writeFloat(displacementThreshold);
        dest.writeFloat(walkingSpeed);
        dest.writeFloat(stationaryRadius);
        dest.writeLong(lastUpdate);
        dest.writeLong(lastTrackedTime);

        dest.writeParcelable(lastLocation, 0);
        dest.writeParcelable(previousLocation, 0);
        dest.writeParcelable(stayLocation, 0);
        dest.writeParcelable(firstLocation, 0);
        dest.writeParcelable(secondLocation, 0);
        dest.writeParcelable(thirdLocation, 0);
        dest.writeParcelable(fourthLocation, 0);
        Location[] locations = locationHistory.toArray(new Location[locationHistory.size()]);
        dest.writeParcelableArray(locations, 0);

        dest.writeFloat(smallestDisplacement);
        dest.writeLong(activeRequestInterval);
        dest.writeLong(fastestRequestInterval);
    }

    public static final Parcelable.Creator<GeneralLocationConfig> CREATOR =
            new Parcelable.Creator<GeneralLocationConfig>() {
                public GeneralLocationConfig createFromParcel(Parcel src) {
                    GeneralLocationConfig config = new GeneralLocationConfig();

                    // check schema version number
                    int schema = src.readInt();
                    if (schema == 1) {
                        config.currentMode = TrackingMode.valueOf(src.readString());
                        return config;
                    }
                    if (schema != 2) return config;

                    final ClassLoader classLoader = GeneralLocationConfig.class.getClassLoader();

                    config.currentMode = TrackingMode.valueOf(src.readString());
                    config.activeInterval = src.readLong();
                    config.passiveInterval = src.readLong();
                    config.stayInterval = src.readLong();
                    config.minDistance = src.readFloat();
                    config.speedThreshold = src.readFloat();
                    config.accuracyThreshold = src.readFloat();
                    config.displacementThreshold = src.readFloat();
                    config.walkingSpeed = src.readFloat();
                    config.stationaryRadius = src.readFloat();
                    config.lastUpdate = src.readLong();
                    config.lastTrackedTime = src.readLong();

                    config.lastLocation = src.readParcelable(classLoader);
                    config.previousLocation = src.readParcelable(classLoader);
                    config.stayLocation = src.readParcelable(classLoader);
                    config.firstLocation = src.readParcelable(classLoader);
                    config.secondLocation = src.readParcelable(classLoader);
                    config.thirdLocation = src.readParcelable(classLoader);
                    config.fourthLocation = src.readParcelable(classLoader);

                    Parcelable[] parcels = src.readParcelableArray(classLoader);
                    config.locationHistory.clear();
                    if (parcels != null && parcels.length > 0) {
                        for (Parcelable p : parcels) {
                            config.locationHistory.add((Location) p);
                        }
                    }

                    config.smallestDisplacement = src.readFloat();
                    config.activeRequestInterval = src.readLong();
                    config.fastestRequestInterval = src.readLong();

                    return config;
                }

                public GeneralLocationConfig[] newArray(int size) {
                    return new GeneralLocationConfig[size];
                }
            };

    public final long getLastUpdate() {
        return lastUpdate;
    }
}
