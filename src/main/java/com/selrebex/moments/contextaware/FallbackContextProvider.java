/*
 * A context provider whose three requests do nothing, so its lists stay empty, every fill method
 * returns false and temp stays at -1000.
 */
package com.selrebex.moments.contextaware;

import android.content.Context;

public final class FallbackContextProvider extends BaseContextProvider {

    public FallbackContextProvider(Context context) {
        super(context);
    }

    @Override
    protected final void requestBeacons() { }

    @Override
    protected final void requestActivity() { }

    @Override
    protected final void requestWeather() { }
}
