/*
 * Assigns a user id to the target client and writes it through the other client's storage. Nothing
 * happens when the target's context is unset.
 */
package app.session;

import java.util.Objects;

public class SetUserIdTask implements Runnable {
  public final AnalyticsClient client;
  public final AnalyticsClient target;
  public final boolean updateTimestamps;
  public final String userId;

  public SetUserIdTask(
      AnalyticsClient client, AnalyticsClient target, boolean updateTimestamps, String userId) {
    this.client = client;
    this.target = target;
    this.updateTimestamps = updateTimestamps;
    this.userId = userId;
  }

  @Override
  public void run() {
    if (ConfigUtils.isUnset(target.context)) {
      return;
    }

    if (updateTimestamps) {
      Objects.requireNonNull(client);
    }
    target.userId = userId;
    client.storage.putString("user_id", target.userId);

    // With updateTimestamps set, a single current time becomes both the last event time and the
    // session id of client, not of target.
    if (updateTimestamps) {
      Objects.requireNonNull(client);
      long timestamp = System.currentTimeMillis();
      client.setLastEventTime(timestamp);
      client.setSessionId(timestamp);
      Objects.requireNonNull(client);
    }
  }
}
