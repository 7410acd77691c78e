// Stand-in for the Play services class ActivityRecognitionResult, written for this project, with
// only the members the library calls.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ActivityRecognitionResult {
    private final List<DetectedActivity> probableActivities;

    public ActivityRecognitionResult(List<DetectedActivity> probableActivities) {
        this.probableActivities =
                Collections.unmodifiableList(new ArrayList<DetectedActivity>(probableActivities));
    }

    public List<DetectedActivity> getProbableActivities() {
        return probableActivities;
    }
}
