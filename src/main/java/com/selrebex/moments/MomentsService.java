/*
 * Runs the engine inside an Android service on a background HandlerThread. The first start or bind
 * request posts one start message to that thread. handleMessage stores the API key and foreground
 * flag from the extras, queues a start on RunnableBus under TrackingConfig.class, and then creates
 * the TrackingConfig singleton, whose constructor fetches the remote config and flushes that
 * queue. Unbinding detaches the engine, and destroying the service stops the engine and ends the
 * thread.
 */
package com.selrebex.moments;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.selrebex.moments.dispatch.RunnableBus;

/*
 * 
 * This is the Android service implementation of the Engine. In essence, it can be thought of as a headless app.
 * 
 * The startTracking method posts the start message once, for the first start or bind request.
 * 
 * Tracking begins once the tracking config has been loaded and is not paused.
 * 
 */
public class MomentsService extends Service
{
    private ServiceHandler     handler;
    private HandlerThread workerThread;
    EngineSource tracker;
    /**
     * Stays zero until the first start or bind, and its non-zero value is what makes startTracking
     * ignore later requests. A bind stores -1.
     */
    private int                startId;

    private boolean            keepService   = false;
    private TrackingConfig trackingConfig = null;
    private Context context = null;
    private String apiKey = null;
    /**
     * Becomes false when the extras lack FOREGROUND_ONLY, because Bundle.getBoolean returns false
     * for a missing key.
     */
    private boolean foregroundOnly = true;
    
    private final IBinder      binder        = new LocalBinder ();
    
    public final class LocalBinder extends Binder
    {

    }
    
    private final class ServiceHandler extends Handler
    {
        public ServiceHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg)
        {
            try
            {
                // Dispatches on arg2, not on what. startTracking sets arg2 to 1, so case 0x01 is
                // the only path it takes.
                switch (msg.arg2)
                {
                    // Start the LocationEngine
                    case 0x01:

                        // Cache the preferences in strings for easy access.
                        if (msg.getData() != null)
                        {
                            apiKey = msg.getData().getString("com.selrebex.moments.API_KEY");
                            foregroundOnly = msg.getData().getBoolean("com.selrebex.moments.FOREGROUND_ONLY");
                        }

                        RunnableBus.postWhenReady(TrackingConfig.class, new Runnable() {

                            @Override
                            public void run() {
                                if (!TrackingConfig.getInstance(context).paused) {
                                    tracker.start(apiKey, foregroundOnly);
                                }
                            }
                        });

                        trackingConfig = TrackingConfig.getInstance(context);

                        break;

                    default:

                        Log.w("MomentsService", new StringBuilder("Unrecognized message: ").append(msg.arg2).toString());

                        break;
                }
            }
            catch (Exception ex)
            {
                Log.e("MomentsService", "startup error", ex);
                // A failure during startup stops the service using the stored start id, which is
                // -1 when the first request was a bind.
                stopSelf(startId);
                return;
            }
        }
    }

    @Override
    public void onCreate()
    {
        workerThread = new HandlerThread ("MomentsService", Process.THREAD_PRIORITY_BACKGROUND);
        workerThread.start ();

        context = this;
        handler = new ServiceHandler (workerThread.getLooper());
        // EngineSource gets the same looper as the handler, so both work on the one background
        // thread.
        tracker = new EngineSource(this, handler.getLooper());
    }
    
    private void startTracking(int tag, Bundle extras)
    {
        // Start tracking the moments-data
        if (startId == 0)
        {
            startId = tag;
            

            // what is 0 and the start id travels as the message object; setting arg2 to 1 selects
            // the start case.
            Message msg = handler.obtainMessage(0, startId);
            msg.setData(extras);
            msg.arg2 = 1;

            handler.sendMessage(msg);                                   
        }
    }

    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Null extras still reach handleMessage as an empty Bundle, because Message.getData
        // creates one. That leaves apiKey null and foregroundOnly false.
        startTracking(startId, intent != null ? intent.getExtras() : null);

        if (intent != null)
        {
            keepService = intent.getBooleanExtra("com.selrebex.moments.KEEP_SERVICE", false);
        }

        // Only ask to be restarted when the caller wants the service kept.
        return keepService ? Service.START_STICKY : Service.START_NOT_STICKY;
    }
    
    @Override
    public void onDestroy()
    {
        // The engine is stopped before the worker thread quits, because it was built on that
        // thread's looper.
        tracker.stop();
        workerThread.quit();
        
        super.onDestroy();
    }
    
    @Override
    public boolean onUnbind(final Intent intent)
    {
        tracker.detach();
        return super.onUnbind(intent);
    }
    
    public IBinder onBind(Intent intent)
    {
        // -1 marks a start that came from a bind. A bind after a start, or a second bind, posts
        // nothing because startId is already non-zero.
        startTracking(-1, intent.getExtras());
        return binder;
    }
}
