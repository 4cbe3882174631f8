/*
 * Runs one of seven completion steps chosen by type, casting target and payload per branch. It can
 * finish an IPC binding, publish a config string to a waiting thread, attach a measurement
 * service, run a plain continuation, deliver a success result, notify a success listener, or run
 * FirebaseMessaging's get-token step for the default type. Branches that carry a result read the
 * finished task from target and settle or notify what payload holds.
 */
package messaging.internal;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import app.measurement.AppMeasurementHost;
import app.measurement.ConfigKeys;
import app.measurement.MeasurementService;
import app.measurement.ServiceConnector;
import app.measurement.ServiceHolder;

import playtasks.PlayTask;
import playtasks.SuccessNotifier;

import tasks.Continuation;
import tasks.ContinuationListener;
import tasks.OnSuccessListener;
import tasks.Task;
import tasks.TaskCallback;
import tasks.TaskCompletionSource;
import tasks.TaskImpl;

public final class TaskCompletionRunnable implements Runnable {
    public final int type;

    /**
     * Its class depends on type: a client, an AtomicReference, a MeasurementService or a task,
     * with payload holding the matching client-side object.
     */
    public final Object target;

    public final Object payload;

    // The marker parameter only selects this constructor, which takes payload and target in swapped order.
    public TaskCompletionRunnable(Object payload, Object target, int type, androidx.renderscript.a marker) {
        this.type = type;
        this.payload = payload;
        this.target = target;
    }

    public TaskCompletionRunnable(final Object target, final Object payload, final int type) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    /**
     * The listener is checked and called under the notifier's lock. A null listener means the
     * result is never read.
     */
    private final void notifySuccess() {
        synchronized (((SuccessNotifier) this.payload).lock) {
            Object o = this.payload;
            if (((SuccessNotifier) o).listener != null)
                ((SuccessNotifier) o).listener.onSuccess(((PlayTask) this.target).getResult());
            return;
        }
    }

    /**
     * When an object implementing interface {@code Runnable} is used
     * to create a thread, starting the thread causes the object's
     * {@code run} method to be called in that separately executing
     * thread.
     * <p>
     * The general contract of the method {@code run} is that it may
     * take any action whatsoever.
     *
     * @see Thread#run()
     */
    @Override
    public void run() {

        switch (type) {
            case 0: {
                final MessengerIpcClient client = (MessengerIpcClient) this.target;
                final IBinder binder = (IBinder) this.payload;
                // Under the client's monitor, a null binder or a failing MessengerWrapper fails
                // the client with code 0. Only a built wrapper moves state to 2 and queues a
                // ServiceConnectionTask on the parent's executor.
                synchronized (client) {
                    if (binder == null) {
                        client.fail(0, "Null service connection");
                    } else {
                        try {
                            client.messenger = new MessengerWrapper(binder);
                        } catch (RemoteException message) {
                            client.fail(0, message.getMessage());
                            return;
                        }

                        client.state = 2;
                        client.parent.executor.execute(new ServiceConnectionTask(client));
                    }
                }
                return;
            }
            case 1: {
                // The reference is filled under its own monitor, and notify sits in finally. A
                // thread waiting on it therefore wakes even when the config lookup throws, though
                // it then finds the reference unchanged.
                synchronized ((AtomicReference) this.target) {
                    try {
                        AtomicReference reference = (AtomicReference) this.target;
                        AppMeasurementHost host = (AppMeasurementHost) this.payload;
                        reference.set(
                                host.runtime.config.getString(
                                        host.runtime.identity().getAppId(),
                                        ConfigKeys.APP_STRING_FLAG
                                )
                        );
                    } finally {
                        ((AtomicReference) this.target).notify();
                    }
                }
                break;
            }
            case 2: {
                // connecting is cleared in every case. The new service is stored and the connector
                // started only when it is not already connected, with the service stored before
                // onConnected and sendQueued run.
                synchronized ((ServiceHolder) this.payload) {
                    ((ServiceHolder) this.payload).connecting = false;
                    if (!((ServiceHolder) this.payload).connector.isConnected()) {
                        ((ServiceHolder) this.payload).connector.runtime.logger().verbose.log("Connected to service");
                        ServiceConnector connector = ((ServiceHolder) this.payload).connector;
                        MeasurementService service = (MeasurementService) this.target;
                        connector.checkOnWorkerThread();
                        Objects.requireNonNull(service, "null reference");
                        connector.service = service;
                        connector.onConnected();
                        connector.sendQueued();
                    }
                }
                break;
            }
            case 3: {
                ContinuationListener listener = (ContinuationListener) this.payload;
                Task task = (Task) this.target;
                // A canceled source task cancels result without calling the continuation.
                // Otherwise the return value becomes the result and any exception fails it, with a
                // RuntimeExecutionException unwrapped to its cause when that cause is an
                // Exception.
                if (task.isCanceled())
                    ((TaskImpl) listener.result).setCanceled();
                else {
                    Object t;
                    try {
                        t = ((Continuation) listener.continuation).then(task);
                    } catch (RuntimeExecutionException e1) {
                        if (e1.getCause() instanceof Exception) {
                            ((TaskImpl) listener.result).setException((Exception) e1.getCause());
                        } else {
                            ((TaskImpl) listener.result).setException(e1);
                        }
                        return;
                    } catch (Exception e) {
                        ((TaskImpl) listener.result).setException(e);
                        return;
                    }
                    ((TaskImpl) listener.result).setResult(t);
                }
                break;
            }
            case 4: {
                // Locks on primary and calls secondary only if it is not null, passing the target
                // task's result.
                synchronized (((TaskCallback) this.payload).primary) {
                    TaskCallback callback = (TaskCallback) this.payload;
                    if (callback.secondary != null)
                        ((OnSuccessListener) callback.secondary).onSuccess(((Task) this.target).getResult());
                }
                return;
            }
            case 5: {
                notifySuccess();
                return;
            }
            // Types other than 0 to 5 land here, with target as the FirebaseMessaging instance and
            // payload as the completion source.
            default: {
                ((FirebaseMessaging) this.target)._lambda$getToken$2$FirebaseMessaging((TaskCompletionSource) this.payload);
                break;
            }
        }
    }
}
