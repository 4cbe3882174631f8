/*
 * Holds three arrays of R.attr ids and a shared ValueSupplier whose getValue returns the current
 * value read through FlagSource's supplier.
 */
package app.di;

import com.app.tgtg.R;

import app.flags.FlagSource;

import app.measurement.ValueSupplier;
import app.measurement.ConfigKey;
import app.measurement.ConfigKeys;

public final class ResourceIds implements ValueSupplier {
  public static final int[] providerAttrs = {R.attr.provider};
  public static final int[] iconTextAttrs = {R.attr.icon, R.attr.text};
  public static final int[] itemAttrs = {R.attr.item_icon, R.attr.item_show_arrow, R.attr.item_subTitle, R.attr.item_title,
      R.attr.item_title_color, R.attr.item_title_style, R.attr.preview_item_subTitle};

  /**
   * One shared instance serves every caller, since the class keeps no state of its own.
   */
  public static final ValueSupplier
  instance = new ResourceIds();

  @Override
  public Object getValue() {
    ConfigKey<Long> key = ConfigKeys.DEFAULT_LONG;
    // The key above is unused. The value comes only from FlagSource's supplier.
    return FlagSource.INSTANCE.supplier.get().value();
  }
}
