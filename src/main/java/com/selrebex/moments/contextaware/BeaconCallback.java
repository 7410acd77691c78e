/*
 * Turns a beacon snapshot result into Beacon objects holding each beacon's namespace and type, and
 * stores them as the provider's beacon list.
 */
package com.selrebex.moments.contextaware;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.awareness.snapshot.BeaconStateResult;
import com.google.android.gms.awareness.state.BeaconState;
import com.google.android.gms.common.api.ResultCallback;
import com.selrebex.moments.model.Beacon;

import java.util.ArrayList;
import java.util.List;

final class BeaconCallback implements ResultCallback<BeaconStateResult> {

    final GoogleAwareProvider owner;

    BeaconCallback(GoogleAwareProvider owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(@NonNull BeaconStateResult beaconStateResult) {
        // A failed status is ignored, so the previous list stays in place.
        if (beaconStateResult.getStatus().isSuccess()) {
            BeaconState beaconState = beaconStateResult.getBeaconState();
            if (beaconState != null) {
                List<Beacon> beacons = new ArrayList<>();

                for (BeaconState.BeaconInfo beaconInfo : beaconState.getBeaconInfo()) {
                    Beacon beacon = new Beacon();
                    beacon.nameSpace = beaconInfo.getNamespace();
                    beacon.type = beaconInfo.getType();
                    beacons.add(beacon);
                }
                // The whole new list replaces the old one, so zero beacons leave an empty list.
                synchronized (owner.beacons) {
                    owner.beacons = beacons;
                }
            } else {
                Log.e(GoogleAwareProvider.TAG, "Beacon state is null");
            }
        }
    }
}
