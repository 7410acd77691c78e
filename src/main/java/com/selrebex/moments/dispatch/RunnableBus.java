/*
 * Holds Runnables back until their class name is flushed. postWhenReady queues work until
 * flushName is called for that name; flushName then posts each queued action to the Handler of the
 * thread that queued it, and after that postWhenReady runs work at once. The map value holds the
 * state: no list means not flushed and nothing queued, a non-empty list means not flushed, an
 * empty list means flushed.
 */
package com.selrebex.moments.dispatch;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

public final class RunnableBus {

    static final class PendingPost {
        Handler handler;
        Runnable action;
        PendingPost(Handler handler, Runnable action) {
            this.handler = handler;
            this.action = action;
        }
    }

    /**
     * One Handler per Looper, reused across posts; weak keys let entries for discarded loopers be
     * dropped. It is only touched while holding the listenersByName lock.
     */
    private static WeakHashMap<Looper, Handler> handlers = new WeakHashMap<>();
    private static HashMap<String, List<PendingPost>> listenersByName = new HashMap<>();

    private static void enqueueOnLooper(List<PendingPost> queue, Runnable action) {
        Looper currentLooper = Looper.myLooper();
        Handler handler = handlers.get(currentLooper);

        if (handler == null) {
            handler = new Handler(currentLooper);
            handlers.put(currentLooper, handler);
        }

        queue.add(new PendingPost(handler, action));
    }


    /**
     * Defers the action until the class is flushed, posting it then on the calling thread's looper.
     * Once the class has been flushed, the action runs immediately.
     *
     * @param sessionType the class whose name keys the queue
     * @param action the work to run
     */
    public static void postWhenReady(Class sessionType, Runnable action) {
        String classname = sessionType.getName();
        List<PendingPost> queue = null;

        synchronized(listenersByName) {
            if ((queue = listenersByName.get(classname)) == null) {
                queue = new ArrayList<>();
                listenersByName.put(classname, queue);
                enqueueOnLooper(queue, action);
                return;
            } else if (!queue.isEmpty()) {
                enqueueOnLooper(queue, action);
                return;
            }
        }
        // Runs outside the lock, directly on the calling thread rather than posted.
        action.run();
    }

    public static void flushClass(Class sessionType) {
        flushName(sessionType.getName());
    }

    public static void flushName(String classname) {
        List<PendingPost> queue = null;

        synchronized(listenersByName) {
            if ((queue = listenersByName.get(classname)) == null) {
                queue = new ArrayList<>(0);
                listenersByName.put(classname, queue);
            }

            // Posts in queue order, and actions run later on their own loopers, not on the
            // flushing thread. Clearing leaves an empty list, which marks the name as flushed for
            // good.
            if (!queue.isEmpty()) {
                for (PendingPost post : queue) {
                    post.handler.post(post.action);
                }
                queue.clear();
            }
        }
    }
}
