// Stand-in for the Play services class ActivityRecognitionResult, written for this project, with
// only the members the library calls.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ActivityRecognitionResult {
    private final List<DetectedActivity> probableActivities;
    private final long time;
    private final long elapsedRealtimeMillis;

    public ActivityRecognitionResult(List<DetectedActivity> probableActivities, long time,
            long elapsedRealtimeMillis) {
        this.probableActivities =
                Collections.unmodifiableList(new ArrayList<DetectedActivity>(probableActivities));
        this.time = time;
        this.elapsedRealtimeMillis = elapsedRealtimeMillis;
    }

    public List<DetectedActivity> getProbableActivities() {
        return probableActivities;
    }

    @Override
    public String toString() {
        return "ActivityRecognitionResult [probableActivities=" + probableActivities
                + ", time=" + time + ", elapsedRealtimeMillis=" + elapsedRealtimeMillis + "]";
    }
}
