/*
 * Clears the client's flush-pending flag, then calls flush with true.
 */
package app.session;

public class ResetSendFlagTask implements Runnable {
  public final AnalyticsClient client;

  public ResetSendFlagTask(AnalyticsClient client) {
    this.client = client;
  }

  @Override
  public void run() {
    client.flushPending.set(false);
    client.flush(true);
  }
}
