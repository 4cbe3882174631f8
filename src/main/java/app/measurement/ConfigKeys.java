/*
 * The measurement flags as shared constants, each a name with its default. The long flags default
 * to 0 except TIMEOUT_MILLIS at 10000, and the string flag defaults to empty. The booleans default
 * to false except ENGAGEMENT_TIME_FLAG, which is true. The private constructor prevents instances.
 */
package app.measurement;

public final class ConfigKeys {

  public static final ConfigKey<Long> longKey = new ConfigKey<>("measurement.long_flag", 0L);
  public static final ConfigKey<Long> DEFAULT_LONG = new ConfigKey<>("measurement.default_long", 0L);
  public static final ConfigKey<Long> TIMEOUT_MILLIS = new ConfigKey<>("measurement.timeout_millis", 10000L);
  public static final ConfigKey<Long> exposureFlag = new ConfigKey<>("measurement.exposure", 0L);
  public static final ConfigKey<String> APP_STRING_FLAG = new ConfigKey<>("measurement.app_string", "");
  public static final ConfigKey<Boolean> EMPTY_ORIGIN_FLAG = new ConfigKey<>("measurement.empty_origin", false);
  public static final ConfigKey<Boolean> BACKGROUND_STATE_FLAG = new ConfigKey<>("measurement.background_state", false);
  public static final ConfigKey<Boolean> ENGAGEMENT_TIME_FLAG = new ConfigKey<>("measurement.engagement_time", true);

  private ConfigKeys() {}
}
