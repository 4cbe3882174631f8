/*
 * Groups several stateless callback implementations in one class. One reads stored blobs from a
 * cursor into a single byte array, one parses a thread entry of a JSON report into a ThreadReport,
 * and one forwards failures to l1_2.b; the remaining callbacks do nothing with their input. The
 * class has no fields, so the six public constants are interchangeable and each method behaves the
 * same whichever constant is passed.
 */
package app.callbacks;

import android.database.Cursor;
import android.util.JsonReader;

import bo.app.l1_2;

import crashlog.CrashLogger;

import deferred.DeferredSource;
import deferred.SourceProvider;

import encoding.ReportEncoder;

import eventstore.EventStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import report.FrozenList;
import report.ThreadReport;

import reportjson.ReportJsonParser;

import androidx.core.util.Consumer;

import strings.StringJoin;

import tasks.FailureListener;

import transport.PayloadEncoding;
import transport.ScheduleCallback;

import userdata.RegionManager;

public final class BlobAndJsonParser implements FailureListener, Consumer, ScheduleCallback, EventStore.StoreFunction, DeferredSource.Handler, ReportJsonParser.ValueParser {
    public static final BlobAndJsonParser CURSOR_BLOBS = new BlobAndJsonParser();
    public static final BlobAndJsonParser JSON_PARSER = new BlobAndJsonParser();
    public static final BlobAndJsonParser NO_OP_CALLBACK = new BlobAndJsonParser();
    public static final BlobAndJsonParser NO_OP_ERROR_CALLBACK = new BlobAndJsonParser();
    public static final BlobAndJsonParser CRASH_REPORT_LOGGER = new BlobAndJsonParser();
    public static final BlobAndJsonParser DEFAULT_CALLBACK = new BlobAndJsonParser();

    @Override
    public Object apply(Object param) {
        Cursor cursor = (Cursor) param;
        PayloadEncoding encoding = EventStore.defaultEncoding;
        List<byte[]> blobs = new ArrayList<>();
        int totalSize = 0;
        // Reads column 0 of every remaining row in cursor order, summing the sizes first so the
        // result can be allocated once.
        while (cursor.moveToNext()) {
            byte[] blob = cursor.getBlob(0);
            blobs.add(blob);
            totalSize += blob.length;
        }
        byte[] result = new byte[totalSize];
        int offset = 0;
        // Copies each blob at the running offset: blobs of 3 and 5 bytes give an 8-byte result
        // with the second blob starting at index 3, and an empty cursor yields a zero-length
        // array.
        for (int i = 0; i < blobs.size(); i++) {
            byte[] current = (byte[]) blobs.get(i);
            System.arraycopy(current, 0, result, offset, current.length);
            offset += current.length;
        }

        return result;
    }

    /**
     * Expects the reader to be positioned at the start of a JSON object and consumes it through
     * endObject. Keys other than name, importance and frames are skipped, and a repeated key
     * overwrites the earlier value.
     */
    @Override
    public Object parse(JsonReader reader) throws IOException {
        ReportEncoder encoder = ReportJsonParser.ENCODER;
        String name = null;
        Integer importance = null;
        FrozenList frames = null;
        reader.beginObject();
        while (reader.hasNext()) {
            String next = reader.nextName();
            Objects.requireNonNull(next);
            switch (next) {
                case "name":
                    name = reader.nextString();
                    if (name == null) {
                        throw new NullPointerException("Null name");
                    }
                    break;
                case "importance":
                    importance = reader.nextInt();
                    break;
                case "frames":
                    List frames2 = new ArrayList();
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // Each array element is parsed as a frame by ReportJsonParser.parseFrame,
                        // and array order is kept.
                        frames2.add(ReportJsonParser.parseFrame(reader));
                    }
                    reader.endArray();
                    frames = new FrozenList<>(frames2);
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        // Collects the name of every missing required field into the exception text; for an object
        // holding only a name, the message lists importance and then frames.
        String str = "";
        if (name == null) {
            str = str + " name";
        }
        if (importance == null) {
            str = StringJoin.concat(str, " importance");
        }
        if (frames == null) {
            str = StringJoin.concat(str, " frames");
        }
        if (str.isEmpty()) {
            return new ThreadReport(name, importance, frames, null);
        }
        throw new IllegalStateException(StringJoin.concat("Missing required properties:", str));
    }

    @Override
    public void onFailure(Exception e) {
        l1_2.b(e);
    }

    @Override
    public void accept(Object param) {
        Throwable throwable = (Throwable) param;
        RegionManager.Companion companion = RegionManager.Companion;
    }

    @Override
    public void onScheduled(Exception param) {

    }

    @Override
    public void handle(SourceProvider param) {
        int level = CrashLogger.level;
    }
}
