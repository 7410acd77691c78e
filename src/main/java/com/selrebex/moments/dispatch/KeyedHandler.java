/*
 * Pairs a non-null key with a Handler on the constructing thread's looper (null if that thread has
 * no looper) and a settable pendingRunnable. Equality and hash come from the key alone, so
 * instances with equal keys collide in hash-based collections whatever their handler or runnable.
 */
package com.selrebex.moments.dispatch;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.Objects;

final public class KeyedHandler<KEY> {
    public Runnable pendingRunnable;
    final public KEY key;
    final public Handler handler;

    public KeyedHandler(KEY key) {
        this(key, Looper.myLooper());
    }

    private KeyedHandler(KEY key, Looper loop) {
        this(key, loop != null ? new Handler(loop) : null);
    }

    private KeyedHandler(KEY key, Handler handler) {
        // Both branches throw NullPointerException for a null key; java.util.Objects exists only
        // from API 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(key);
        } else if (key == null) {
            throw new NullPointerException();
        }

        this.key = key;
        pendingRunnable = null;
        this.handler = handler;
    }

    // Equal to another KeyedHandler with an equal key, or to an object equal to the key itself.
    @Override
    final public boolean equals(Object anObject) {
        if (this == anObject) {
            return true;
        }
        if (!(anObject instanceof KeyedHandler<?>)) {
            return key.equals(anObject);
        }
        KeyedHandler<?> object = (KeyedHandler<?>) anObject;
        return key.equals(object.key);
    }

    @Override
    final public int hashCode() {
        return key.hashCode();
    }
}
