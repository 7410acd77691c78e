// Part of the stand-in for Play services, written for this project: the object behind
// Awareness.SnapshotApi. Each snapshot is taken when requested, from the state last handed to
// Awareness.setDeviceState, and always has status success. The result reaches its callback later
// on the calling thread's looper, or at once if that thread has no looper.
package com.google.android.gms.awareness;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.awareness.snapshot.BeaconStateResult;
import com.google.android.gms.awareness.snapshot.DetectedActivityResult;
import com.google.android.gms.awareness.snapshot.WeatherResult;
import com.google.android.gms.awareness.state.BeaconState;
import com.google.android.gms.awareness.state.Weather;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

final class DeviceSnapshotApi implements SnapshotApi {
    private static final Status SUCCESS = new Status(0);

    private static List<BeaconState.BeaconInfo> beacons = Collections.emptyList();
    private static List<DetectedActivity> activities = Collections.emptyList();
    private static Weather weather;

    static synchronized void set(List<BeaconState.BeaconInfo> newBeacons,
            List<DetectedActivity> newActivities, Weather newWeather) {
        beacons = newBeacons != null
                ? new ArrayList<BeaconState.BeaconInfo>(newBeacons)
                : Collections.<BeaconState.BeaconInfo>emptyList();
        activities = newActivities != null
                ? new ArrayList<DetectedActivity>(newActivities)
                : Collections.<DetectedActivity>emptyList();
        weather = newWeather;
    }

    @Override
    public PendingResult<BeaconStateResult> getBeaconState(GoogleApiClient client,
            Collection<BeaconState.TypeFilter> beaconTypes) {
        final List<BeaconState.BeaconInfo> found = new ArrayList<BeaconState.BeaconInfo>();
        synchronized (DeviceSnapshotApi.class) {
            for (BeaconState.BeaconInfo beacon : beacons) {
                if (beaconTypes != null && matchesAny(beaconTypes, beacon)) {
                    found.add(beacon);
                }
            }
        }
        final BeaconState state = new BeaconState() {
            @Override
            public List<BeaconInfo> getBeaconInfo() {
                return Collections.unmodifiableList(found);
            }
        };
        return later(new BeaconStateResult() {
            @Override
            public Status getStatus() {
                return SUCCESS;
            }

            @Override
            public BeaconState getBeaconState() {
                return state;
            }
        });
    }

    @Override
    public PendingResult<DetectedActivityResult> getDetectedActivity(GoogleApiClient client) {
        final ActivityRecognitionResult result;
        synchronized (DeviceSnapshotApi.class) {
            result = new ActivityRecognitionResult(activities);
        }
        return later(new DetectedActivityResult() {
            @Override
            public Status getStatus() {
                return SUCCESS;
            }

            @Override
            public ActivityRecognitionResult getActivityRecognitionResult() {
                return result;
            }
        });
    }

    @Override
    public PendingResult<WeatherResult> getWeather(GoogleApiClient client) {
        final Weather current;
        synchronized (DeviceSnapshotApi.class) {
            current = weather;
        }
        return later(new WeatherResult() {
            @Override
            public Status getStatus() {
                return SUCCESS;
            }

            @Override
            public Weather getWeather() {
                return current;
            }
        });
    }

    private static boolean matchesAny(Collection<BeaconState.TypeFilter> filters,
            BeaconState.BeaconInfo beacon) {
        for (BeaconState.TypeFilter filter : filters) {
            if (filter != null && filter.matches(beacon)) {
                return true;
            }
        }
        return false;
    }

    private static <R extends Result> PendingResult<R> later(final R result) {
        return new PendingResult<R>() {
            @Override
            public void setResultCallback(final ResultCallback<? super R> callback) {
                Looper looper = Looper.myLooper();
                if (looper == null) {
                    callback.onResult(result);
                    return;
                }
                new Handler(looper).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        };
    }
}
