/*
 * Returns the value from the flag source's supplier, calling its get on every getValue call.
 */
package app.measurement;

import app.flags.FlagSource;

public final class ExposureSupplier implements ValueSupplier {

  public static final ValueSupplier INSTANCE = new ExposureSupplier();

  @Override
  public final Object getValue() {
    ConfigKey<Long> key = ConfigKeys.exposureFlag;
    return FlagSource.INSTANCE.supplier.get().value();
  }
}
