// Stand-in for the Play services class ActivityRecognition, written for this project, with only
// the members the library calls.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class ActivityRecognition {
    public static final Api<Api.ApiOptions.NoOptions> API =
            new Api<Api.ApiOptions.NoOptions>();

    private ActivityRecognition() {
    }
}
