/*
 * Starts a session at the stored timestamp and marks it started, doing nothing when ConfigUtils
 * reports the client context as unset.
 */
package app.session;

public class MarkStartedTask implements Runnable {
  public final AnalyticsClient client;
  public final long timestamp;

  public MarkStartedTask(AnalyticsClient client, long timestamp) {
    this.client = client;
    this.timestamp = timestamp;
  }

  @Override
  public void run() {
    if (ConfigUtils.isUnset(client.context)) {
      return;
    }

    client.startSession(timestamp);
    client.sessionStarted = true;
  }
}
