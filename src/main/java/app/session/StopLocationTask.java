/*
 * Marks the client's location listener inactive and throws IllegalStateException when no listener
 * exists yet.
 */
package app.session;

public class StopLocationTask implements Runnable {
  public final AnalyticsClient client;

  public StopLocationTask(AnalyticsClient client) {
    this.client = client;
  }

  @Override
  public void run() {
    LocationListener listener = client.listener;
    if (listener == null) {
      throw new IllegalStateException("Must initialize before acting on location listening.");
    }
    // The listener stays attached to the client, and only its flag changes.
    listener.active = false;
  }
}
