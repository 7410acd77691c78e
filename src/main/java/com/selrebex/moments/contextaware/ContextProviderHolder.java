/*
 * Chooses the context provider at construction. When the manifest flag enables context awareness,
 * it uses the Google Awareness provider if Play Services are available and the fallback otherwise.
 * When the flag is off, provider stays null.
 */
package com.selrebex.moments.contextaware;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.selrebex.moments.condition.ProviderType;
import com.selrebex.moments.dispatch.PlayServicesHelper;

public class ContextProviderHolder {
    private static final String TAG = ContextProviderHolder.class.getSimpleName();
    /**
     * Overwritten in the constructor by the manifest flag. provider is null whenever this ends up
     * false.
     */
    public boolean enabled = true;
    public BaseContextProvider provider;

    public ContextProviderHolder(Context context) {
        this(context, ProviderType.GOOGLE);
    }

    private ContextProviderHolder(Context context, ProviderType providerClass) {
        enabled = isEnabledInManifest(context);
        if(!enabled) {
            return;
        }
        switch (providerClass) {
            case GOOGLE:
                if(PlayServicesHelper.isAvailable(context)) {
                    provider = new GoogleAwareProvider(context);
                    return;
                } else {
                    Log.w(TAG, "GooglePlay Service not available, " +
                            "fallback to the internal context-aware provider.");
                }
                break;
            default:
        }
        // Reached when Play Services are missing, or for any provider type other than GOOGLE.
        provider = new FallbackContextProvider(context);
    }

    private static boolean isEnabledInManifest(Context context){
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing flag reads as false, and a package lookup failure also returns false.
            return applicationInfo.metaData != null && applicationInfo.metaData.getBoolean("com.selrebex.moments.ENABLE_CONTEXT_AWARE");
        } catch (PackageManager.NameNotFoundException unlikely) {
            return false;
        }
    }
}
