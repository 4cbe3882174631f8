/*
 * Sets the session id from the timestamp, clears sessionStarted and sends events if sendWhenReady
 * is set. It then persists the device id, user id, opt-out, previous session id and last event
 * time to storage.
 */
package app.session;

public class SendUserPropsTask implements Runnable {
  public final AnalyticsClient client;
  public final long timestamp;

  public SendUserPropsTask(AnalyticsClient client, long timestamp) {
    this.client = client;
    this.timestamp = timestamp;
  }

  @Override
  public void run() {
    if (ConfigUtils.isUnset(client.context)) {
      return;
    }

    client.setSessionId(timestamp);
    client.sessionStarted = false;
    if (client.sendWhenReady) {
      client.sendEvents();
    }

    client.storage.putString("device_id", client.deviceId);
    client.storage.putString("user_id", client.userId);
    // Opt-out is stored as 1 when set and 0 otherwise.
    client.storage.putLong("opt_out", client.optOut ? 1L : 0L);
    client.storage.putLong("previous_session_id", client.previousSessionId);
    client.storage.putLong("last_event_time", client.lastEventTime);
  }
}
