/*
 * Converts a detected-activity snapshot into FeatureReference entries of type DeviceActivity, one
 * per probable activity. These become the provider's activity list, whose first entry
 * fillDeviceActivity later reads.
 */
package com.selrebex.moments.contextaware;

import android.support.annotation.NonNull;

import com.google.android.gms.awareness.snapshot.DetectedActivityResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.selrebex.moments.condition.ActivityType;
import com.selrebex.moments.model.FeatureReference;

import java.util.ArrayList;
import java.util.List;

final class ActivityCallback implements ResultCallback<DetectedActivityResult> {
    final GoogleAwareProvider owner;

    ActivityCallback(GoogleAwareProvider owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(@NonNull DetectedActivityResult detectedActivityResult) {
        if (detectedActivityResult.getStatus().isSuccess()) {
            ActivityRecognitionResult arr = detectedActivityResult
                    .getActivityRecognitionResult();
            List<DetectedActivity> probableActivities = arr.getProbableActivities();
            if (probableActivities != null && probableActivities.size() > 0) {
                List<FeatureReference> activityRecognition = new ArrayList<>();
                for (DetectedActivity activity : probableActivities) {
                    FeatureReference feature = new FeatureReference();
                    // fromCode maps the Play Services activity code to an ActivityType, whose name
                    // and label become the feature's id and name.
                    ActivityType activityType = ActivityType.fromCode(activity.getType());
                    feature._id = activityType.name;
                    feature.name = activityType.label;
                    feature._type = "DeviceActivity";
                    // The confidence reported for the activity becomes the feature's weight.
                    feature.weight = (float) activity.getConfidence();
                    activityRecognition.add(feature);
                }
                synchronized (owner.deviceActivities) {
                    // The list is assigned once it is whole, holding every activity in the order
                    // the result gave. A null or empty result, or a failed status, leaves the
                    // previous list.
                    owner.deviceActivities = activityRecognition;
                }
            }
        }
    }
}
