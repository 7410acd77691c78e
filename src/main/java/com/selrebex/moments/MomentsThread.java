/*
 * Runs an engine on its own looper thread, with network, media and storage collection switched
 * off, and starts it in foreground-only mode. Looper.prepare must come before EngineSource is
 * built, because EngineSource takes this thread's looper; Looper.loop then blocks until that
 * looper quits.
 */
package com.selrebex.moments;

import android.content.Context;
import android.os.Looper;

/**
 * 
 * Runs the engine on its own looper thread.
 *
 */
public class MomentsThread extends Thread {
	
	protected EngineSource tracker;
	protected Context context;
    protected String apiKey;
	
	protected MomentsThread(Context context, String apiKey) {
		this.context = context;
		this.apiKey = apiKey;
	}

	@Override
	public void run() {
		super.run();
		Looper.prepare();
        this.tracker = new EngineSource(context, Looper.myLooper());

        tracker.config.enableNetwork = false;
        tracker.config.enableMedia = false;
        tracker.config.enableStorage = false;

        tracker.start(apiKey, true);

		Looper.loop();
	}
	
}
