/*
 * Caches one AnalyticsClient per key from ConfigUtils.resolveKey(null) and creates it on first
 * request; the lookup and insert both run under the class lock.
 */
package app.session;

import java.util.HashMap;
import java.util.Map;

public class ClientRegistry {
  public static final Map<String, AnalyticsClient> clients = new HashMap<>();

  public static synchronized AnalyticsClient getOrCreateClient() {
    String key = ConfigUtils.resolveKey(null);
    AnalyticsClient client = clients.get(key);
    if (client == null) {
      client = new AnalyticsClient(key);
      clients.put(key, client);
    }
    return client;
  }
}
