package app.transcode;

import android.content.res.Resources;
import android.database.Cursor;

import api.ServiceCall;

import callbacks.CompletionCallback;

import collection.ArrayMap;

import com.google.android.gms.location.LocationSettingsRequest;
import com.google.firebase.messaging.FirebaseMessaging;

import common.ApiClient;
import common.Preconditions;

import com.bumptech.glide.load.engine.Resource;

import flags.ProviderQuery;
import flags.SettingsRequester;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.bumptech.glide.load.Options;

import location.LocationClient;
import location.LocationService;
import location.SettingsCallback;

import messaging.TopicTask;

import observer.Observer;

import resource.ResourceUtils;

import tasks.TaskCompletionSource;
import tasks.TopicCallback;
import tasks.TopicResult;

/**
 * Holds one object whose type depends on the constructor used; each interface method casts it to
 * the type that method expects.
 */
public class ObjectWrapper
	implements ResourceTranscoder,
	SettingsRequester,
	ServiceCall,
	TopicCallback
{
	public Object object;

	public ObjectWrapper(Object object) {
		this.object = object;
	}

	@Override
	public void requestLocationSettings(
		Object client,
		Object source) {
		try {
			LocationSettingsRequest locationSettingsRequest = (LocationSettingsRequest) object;
			ApiClient apiClient = (LocationClient) client;
			TaskCompletionSource completionSource = (TaskCompletionSource) source;
			CompletionCallback completionCallback = new CompletionCallback(completionSource);
			apiClient.checkConnected();
			Preconditions.checkArgument(locationSettingsRequest != null, "locationSettingsRequest can't be null nor empty.");
			SettingsCallback settingsCallback = new SettingsCallback(completionCallback);
			((LocationService) apiClient.getService()).checkLocationSettings(locationSettingsRequest, settingsCallback, null);
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@Override
	public Resource transcode(
		Resource resources,
		Options options) {
		return ResourceUtils.wrap((Resources) object, resources);
	}

		@Override
		public Object queryToMap()
		{
			ProviderQuery p = (ProviderQuery) object;

			// A null cursor gives an empty map rather than an exception.
			Cursor cursor = p.resolver.query(p.uri, ProviderQuery.PROJECTION, null, null, null);
			Map<String, String> cursorValuesToMap;
			if (cursor == null) {
				cursorValuesToMap = Collections.emptyMap();
			} else {
				try {
					int count = cursor.getCount();
					if (count == 0) {
						cursorValuesToMap = Collections.emptyMap();
					} else {
						Map<String, String> map;
						// Up to 256 rows use an ArrayMap. Larger counts use a HashMap with load
						// factor 1.0, whose capacity is at least count, so it never rehashes while
						// reading.
						if (count <= 256) {
							map = new ArrayMap<>(count);
						} else {
							map = new HashMap<>(count, 1.0F);
						}

						cursorValuesToMap = map;

						while(cursor.moveToNext()) {
							// A duplicate key keeps the value from the later row.
							map.put(cursor.getString(0), cursor.getString(1));
						}
					}
				} finally {
					// The cursor is closed even if reading throws.
					cursor.close();
				}
			}

			return cursorValuesToMap;
		}

	public ObjectWrapper(int kind, androidx.renderscript.a marker) {
		// Any kind other than 2 gives a new empty list. For kind 2 the object stays null.
		if (kind != 2) {
			object = new ArrayList<>();
			return;
		}
	}

	/**
	 * For example, 10 gives 10 / 0.75 + 1 = 14.33, truncated to 14; 2 gives 3; 2^30 or more gives
	 * Integer.MAX_VALUE.
	 */
	public ObjectWrapper(int expectedSize) {
		// Capacity large enough to hold expectedSize entries without rehashing.
		object = new LinkedHashMap<>(expectedSize < 3 ? expectedSize + 1 : expectedSize < 1073741824 ? (int) (expectedSize / 0.75F + 1.0F) : Integer.MAX_VALUE);
	}

	public ObjectWrapper(Resources resources) {
		object = resources;
	}

	public ObjectWrapper(Observer observer) {
		object = observer;
	}

	@Override
	public TopicResult unsubscribeFromTopic(
		Object task) {
		try {
			return FirebaseMessaging._lambda$unsubscribeFromTopic$7$FirebaseMessaging(
				(String) object,
				(TopicTask) task);
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// Rethrows checked exceptions without declaring them.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
