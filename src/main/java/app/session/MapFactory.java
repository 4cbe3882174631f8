/*
 * Supplies new insertion-ordered maps through ObjectFactory.get and a flag value through
 * ValueSupplier.getValue.
 */
package app.session;

import java.util.LinkedHashMap;

import app.factory.FactoryConfig;
import app.factory.ObjectFactory;
import app.flags.FlagSource;
import app.measurement.ConfigKey;
import app.measurement.ConfigKeys;
import app.measurement.ValueSupplier;

public class MapFactory implements ValueSupplier, ObjectFactory {

    /**
     * Two shared instances: a reassignable one, and a final one exposed only as a ValueSupplier.
     */
    public static MapFactory instance = new MapFactory();
    public static final ValueSupplier sharedInstance = new MapFactory();

    public MapFactory() {
    }

    /**
     * The config is ignored, so this builds the same object as the no-argument constructor.
     */
    public MapFactory(FactoryConfig config) {
    }

    // Creates an insertion-ordered map
    @Override
    public Object get() {
        return new LinkedHashMap();
    }

    @Override
    public Object getValue() {
        ConfigKey<Long> configKey = ConfigKeys.longKey;
        return FlagSource.INSTANCE.supplier.get().value();
    }
}
