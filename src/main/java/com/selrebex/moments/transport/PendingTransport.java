/*
 * Process-wide buffer of TrailNodes that a Dispatcher uploads on the given Handler's thread every
 * 60 seconds. Each run sends queued nodes one by one to trail/account, waiting on each Future and
 * pausing a second between sends, so the Handler's thread is blocked for the whole batch. A failed
 * send puts its node back at the tail and ends the batch until the next run.
 */
package com.selrebex.moments.transport;

import android.os.Handler;
import android.util.Log;

import com.selrebex.moments.dispatch.PlayServicesHelper;
import com.selrebex.moments.model.NoContent;
import com.selrebex.moments.model.TrailNode;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public final class PendingTransport {

  private static PendingTransport instance = null;

  /**
   * The first call's handler and client are kept; later arguments are ignored.
   */
  static public PendingTransport getInstance(Handler handler, ApiClient client) {
    if (PendingTransport.instance == null) {
      PendingTransport.instance = new PendingTransport(handler, client);
    }
    return PendingTransport.instance;
  }

  BlockingQueue<TrailNode> pendingNodes = null;
  Runnable dispatcher = null;
  ApiClient client = null;
  protected Handler handler;

  private PendingTransport(Handler handler, ApiClient client) throws RuntimeException {
    if (client == null) {
      throw new RuntimeException("LDTransport cannot be null!");
    }
    this.handler = handler;
    this.pendingNodes = new LinkedBlockingDeque<TrailNode>();
    this.client = client;
    dispatcher = new Dispatcher();

    this.handler.postDelayed(dispatcher, 60000L);
  }

  public final void addNode(TrailNode node) {
    if (node == null) {
      Log.w("PendingTransport", "Trail node is empty in add method");
      return;
    }
    pendingNodes.add(node);
  }

  public final class Dispatcher implements Runnable {
    @Override
    public final void run() {
      try {
        // Stops early whenever PlayServicesHelper.isAvailable reports false; remaining nodes wait
        // for the next run.
        while (pendingNodes.size() > 0 && PlayServicesHelper.isAvailable()) {
          TrailNode node = pendingNodes.take();
          try {
            client.post("trail/account", node, NoContent.class).get();
            Thread.sleep(1000L);
          } catch (Exception e) {
            Log.e("PendingTransport", "dispatcher: failed", e);
            pendingNodes.add(node);
            break;
          }
        }
        handler.postDelayed(dispatcher, 60000L);
      } catch (InterruptedException ex) {
        Thread.currentThread().interrupt();
      }
    }
  }
}
