package app.transcode;

import app.measurement.ConfigKey;
import app.measurement.ConfigKeys;
import app.measurement.ValueSupplier;

import com.bumptech.glide.load.Options;

import app.flags.FlagSource;

import com.bumptech.glide.load.engine.Resource;

import internal.LockMarker;

import sync.LockAction;

public class LockStatus 
	extends Object
	implements ResourceTranscoder, ValueSupplier {
	/**
	 * These are separate instances. The class has no instance fields, so either one could serve
	 * both roles.
	 */
	public static final LockStatus TRANSCODER = new LockStatus();
	public static final ValueSupplier VALUE_SUPPLIER = new LockStatus();
	public static final LockMarker UNLOCK_FAIL = new LockMarker("UNLOCK_FAIL");
	public static final LockMarker LOCKED = new LockMarker("LOCKED");
	public static final LockMarker UNLOCKED = new LockMarker("UNLOCKED");
	public static final LockAction LOCKED_ACTION = new LockAction(LockStatus.LOCKED);
	public static final LockAction UNLOCKED_ACTION = new LockAction(LockStatus.UNLOCKED);

	@Override
	public Object getValue() {
		ConfigKey<Long> timeout = ConfigKeys.TIMEOUT_MILLIS;
		return (int) FlagSource.INSTANCE.supplier.get().value();
	}

	@Override
	public Resource transcode(Resource resource, Options options) {
		// Identity transcoding: the same resource comes back and nothing is recycled.
		return resource;
	}
}
