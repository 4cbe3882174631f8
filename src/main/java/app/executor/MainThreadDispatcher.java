/*
 * Implements the task executor contract in two ways: main-thread work is posted to a Handler on
 * the main looper, and background work goes through a serial executor that wraps the supplied one,
 * so background tasks run one at a time in the order they were submitted.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import androidx.work.impl.utils.SerialExecutor;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

public class MainThreadDispatcher implements TaskExecutor {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final Executor mainExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            MainThreadDispatcher.this.mainHandler.post(command);
        }
    };

    public final SerialExecutor delegate;

    public MainThreadDispatcher(final Executor delegate) {
        // Each background task passes through this wrapper rather than going straight to the given
        // executor, which keeps execution serial.
        this.delegate = new SerialExecutor(delegate);
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    @Override
    public Executor getMainThreadExecutor() {
        return mainExecutor;
    }

    @Override
    public void executeOnBackgroundThread(Runnable runnable) {
        delegate.execute(runnable);
    }

    @Override
    public SerialExecutor getBackgroundExecutor() {
        return delegate;
    }
}
