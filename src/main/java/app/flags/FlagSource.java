/*
 * One shared instance whose supplier builds a new Flags lambda on every call; value always returns
 * the default of ConfigKeys.longKey.
 */
package app.flags;

import app.measurement.ConfigKeys;
import java.util.function.Supplier;

/**
 * Holds the measurement flags. No remote flag service feeds this build, so each flag keeps its default.
 */
public final class FlagSource {

  public static final FlagSource INSTANCE = new FlagSource();

  public final Supplier<Flags> supplier = () -> () -> ConfigKeys.longKey.defaultValue;

  public interface Flags {
    long value();
  }
}
