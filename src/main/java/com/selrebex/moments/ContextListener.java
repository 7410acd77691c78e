/*
 * Pairs a context value with a LocationCallback and hands each location to that callback. When a
 * looper was given, the call is posted to a Handler on that looper; without one, it runs directly
 * on the caller's thread.
 */
package com.selrebex.moments;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

/**
 * 
 * Delivers locations to a callback, on the given looper's thread when one is set.
 *
 */
public final class ContextListener<CTX>
{
    final CTX context;
    private final Handler handler;
    public LocationCallback<CTX> callback;

    public ContextListener(CTX context, LocationCallback<CTX> callback, Looper looper)
    {
        this.context = context;
        this.callback = callback;

        if(looper != null)
        {
            handler = new Handler(looper);
        }
        else
        {
            handler = null;
        }
    }

    public ContextListener(CTX context, LocationCallback<CTX> callback)
    {
        this(context, callback, null);
    }

    public final void dispatch(final Location location)
    {
        if(handler!=null)
        {
            handler.post(new Runnable() {
                public void run() {
                    // callback is read when the runnable runs, so if the public field is replaced
                    // before the post executes, the location goes to the new callback.
                    callback.handleLocation(context, location);
                }});
        }
        else
        {
            callback.handleLocation(context, location);
        }
    }
}
