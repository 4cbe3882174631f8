/*
 * Singleton task executor that passes main-thread posting, thread checks and disk IO work to a
 * delegate that can be replaced and starts as the default executor.
 */
package app.executor2;

import androidx.arch.core.executor.DefaultTaskExecutor;

import java.util.concurrent.Executor;

public class TaskExecutor extends androidx.arch.core.executor.TaskExecutor {
    // the static instance
    public static volatile TaskExecutor instance;

    // Hands runnables straight to the current delegate's main thread
    public static final Executor mainThreadExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            // Looks up the instance and its delegate on each execute, so a later delegate swap
            // also redirects this executor.
            getInstance().delegate.postToMainThread(command);
        }
    };

    public androidx.arch.core.executor.TaskExecutor delegate = new DefaultTaskExecutor();

    public static TaskExecutor getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (TaskExecutor.class) {
            // Checked again under the lock, so two threads that both pass the first check create
            // only one instance.
            if (instance == null) {
                instance = new TaskExecutor();
            }
        }
        return instance;
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        delegate.postToMainThread(runnable);
    }

    @Override
    public boolean isMainThread() {
        return delegate.isMainThread();
    }

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        delegate.executeOnDiskIO(runnable);
    }
}
