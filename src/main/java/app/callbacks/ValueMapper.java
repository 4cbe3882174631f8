/*
 * Provides mappers keyed by an integer type. apply returns the first long of a cursor for type 2
 * and otherwise serializes a CrashReport to UTF-8 bytes. extract reads the app's minimum SDK
 * version from a context, and onFailure forwards exceptions to l1_2.a. Only apply looks at the
 * type, so BYTES_MAPPER, SDK_VERSION_MAPPER and EMPTY_MAPPER all take the serializing branch
 * there.
 */
package app.callbacks;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.os.Build;

import bo.app.l1_2;

import eventstore.EventStore;

import java.nio.charset.Charset;

import report.CrashReport;

import serialization.ReportSerializer;

import tasks.FailureListener;

import transport.PayloadEncoding;
import transport.PayloadTransformer;

import versions.VersionComponent;

public final class ValueMapper implements FailureListener, EventStore.StoreFunction, VersionComponent.Extractor, PayloadTransformer {
    public static final ValueMapper BYTES_MAPPER = new ValueMapper(0);
    public static final ValueMapper LONG_CURSOR_MAPPER = new ValueMapper(2);
    public static final ValueMapper SDK_VERSION_MAPPER = new ValueMapper(3);
    public static final ValueMapper EMPTY_MAPPER = new ValueMapper(4);
    public final int type;

    public ValueMapper(int type) {
        this.type = type;
    }

    @Override
    public Object apply(Object param) {
        switch (type) {
            case 2:
                {
                    Cursor cursor = (Cursor) param;
                    PayloadEncoding encoding = EventStore.defaultEncoding;
                    // Only column 0 of the first row is read, and an empty cursor gives 0L.
                    if (cursor.moveToNext()){
                        return cursor.getLong(0);
                    }
                    return 0L;
                }
            default:
                {
                    CrashReport result = (CrashReport) param;
                    String res = ReportSerializer.encoder.encode(result);
                    return res.getBytes(Charset.forName("UTF-8"));
                }
        }
    }

    @Override
    public String extract(Object param) {
        ApplicationInfo ai = ((Context) param).getApplicationInfo();
        // ApplicationInfo has minSdkVersion only from API 24 (N), so older devices or a missing
        // ApplicationInfo give an empty string.
        if (ai != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return String.valueOf(ai.minSdkVersion);
        }
        return "";
    }

    @Override
    public void onFailure(Exception e) {
        l1_2.a(e);
    }
}
