/*
 * Clears the client's send-pending flag before calling sendEvents.
 */
package app.session;

public class ResetFlagTask implements Runnable {
  public final AnalyticsClient client;

  public ResetFlagTask(AnalyticsClient client) {
    this.client = client;
  }

  @Override
  public void run() {
    client.sendPending.set(false);
    client.sendEvents();
  }
}
