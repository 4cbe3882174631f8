/*
 * Trims the events and identifys tables to the given counts and clears the flush-pending flag. It
 * then either posts another flush to the UI handler, when stored events still exceed the
 * threshold, or records the flush as finished.
 */
package app.session;

public class FlushCountsTask implements Runnable {
  public final AnalyticsClient client;
  public final long eventCount;
  public final long identifyCount;

  public FlushCountsTask(AnalyticsClient client, long eventCount, long identifyCount) {
    this.client = client;
    this.eventCount = eventCount;
    this.identifyCount = identifyCount;
  }

  @Override
  public void run() {
    // A negative count skips trimming that table.
    if (eventCount >= 0) {
      synchronized (client.storage) {
        client.storage.trimTable("events", eventCount);
      }
    }
    if (identifyCount >= 0) {
      synchronized (client.storage) {
        client.storage.trimTable("identifys", identifyCount);
      }
    }
    client.flushPending.set(false);

    if (client.storage.countEvents() > client.eventThreshold) {
      Runnable flushTask = new Runnable() {
        @Override
        public void run() {
          client.flush(client.flushRequested);
        }
      };
      // Blocks until the handler is ready, so that the post does not target a missing handler.
      client.uiHandler.awaitReady();
      client.uiHandler.handler.post(flushTask);
    } else {
      // Below the threshold no follow-up flush runs, so lastFlush takes this flush's timestamp.
      client.flushRequested = false;
      client.lastFlush = client.flushTimestamp;
    }
  }
}
