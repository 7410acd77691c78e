// Stand-in for the Play services class DetectedActivity, written for this project, with only the
// members the library calls.
package com.google.android.gms.location;

public final class DetectedActivity {

    private final int type;
    private final int confidence;

    public DetectedActivity(int activityType, int confidence) {
        this.type = activityType;
        this.confidence = confidence;
    }

    public int getType() {
        return type;
    }

    public int getConfidence() {
        return confidence;
    }
}
