/*
 * Shares preset instances of one class that acts as a Consumer, a JSON reader and a task
 * continuation, with index choosing the accept branch. Index 0 casts its argument to Throwable,
 * wraps it in OnErrorNotImplementedException and passes it to DimensionUtils.reportError; any
 * other index takes the default branch. Whatever the index, apply returns a task completed with
 * null and readJson hands the reader to JsonValues.readValue.
 */
package app.di;

import android.util.JsonReader;

import com.app.tgtg.MainApplication;

import app.data.local.ErrorLog;
import androidx.core.util.Consumer;
import app.json.JsonValues;
import app.tasks.PendingTask;
import app.tasks.TaskContinuation;
import app.tasks.TaskUtils;
import app.util.DimensionUtils;

import io.reactivex.exceptions.OnErrorNotImplementedException;

public final class CommonConsumers implements Consumer, JsonValues.Reader, TaskContinuation {

    /**
     * Index 0 is the only value with its own accept branch, so this is the instance that reports
     * errors; a non-Throwable argument fails with ClassCastException.
     */
    public static final CommonConsumers errorConsumer = new CommonConsumers(0);
    public static final CommonConsumers logConsumer = new CommonConsumers(2);
    public static final CommonConsumers mapper = new CommonConsumers(3);

    public static final CommonConsumers identityFunction = new CommonConsumers(4);

    public final int index;

    public CommonConsumers(int index) {
        this.index = index;
    }

    @Override
    public void accept(Object o) {
        switch (index) {
            case 0: {
                Throwable throwable = (Throwable) o;
                int defaultValue = MainApplication.defaultValue;
                DimensionUtils.reportError(new OnErrorNotImplementedException(throwable));
                return;
            }
            default: {
                Throwable throwable = (Throwable) o;
                ErrorLog.Companion companion = ErrorLog.Companion;
                return;
            }
        }
    }

    @Override
    public PendingTask apply(Object o) {
        return TaskUtils.forResult(null);
    }

    @Override
    public Object readJson(JsonReader jsonReader) {
        return JsonValues.readValue(jsonReader);
    }
}
