package app.executor2;

import hk.k_2;

import java.util.concurrent.Executor;

public class TaskExecutor extends k_2 {
    // the static instance
    public static volatile TaskExecutor instance;

    // Hands runnables straight to the current delegate's main thread
    public static final Executor mainThreadExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            // Reads the instance and its delegate on every call, so a replaced delegate takes
            // effect at once.
            getInstance().delegate.H(command);
        }
    };

    /**
     * Every override forwards here, so assigning another delegate reroutes all calls.
     */
    public k_2 delegate = new q.b_2();

    /**
     * Double-checked locking: the volatile field lets threads that skip the lock see a fully built
     * instance, and the lock allows only one to be created.
     */
    public static TaskExecutor getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (TaskExecutor.class) {
            if (instance == null) {
                instance = new TaskExecutor();
            }
        }
        return instance;
    }

    @Override
    public void H(Runnable runnable) {
        delegate.H(runnable);
    }

    @Override
    public boolean J() {
        return delegate.J();
    }

    @Override
    public void K(Runnable runnable) {
        delegate.K(runnable);
    }
}
