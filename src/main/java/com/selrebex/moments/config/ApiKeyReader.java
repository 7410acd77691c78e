/*
 * Reads the API key from the app manifest's meta-data com.selrebex.moments.API_KEY.
 */
package com.selrebex.moments.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class ApiKeyReader {

    /**
     * @return the key, or null when the manifest has none.
     */
    public static String readApiKey(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return applicationInfo.metaData != null
                    ? applicationInfo.metaData.getString("com.selrebex.moments.API_KEY") : null;
        } catch (PackageManager.NameNotFoundException unlikely) {
            return null;
        }
    }
}
