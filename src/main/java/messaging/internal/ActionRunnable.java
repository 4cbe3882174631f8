/*
 * Runs one of seven unrelated actions chosen by type, reading target and payload as whatever that
 * branch casts them to, so a runnable built with a pair that does not match its type fails with
 * ClassCastException when run. The branches time out a pending IPC request, clear a conditional
 * user property, set the measurement enabled state, pass on a service disconnect, chain a
 * continuation that returns a task, chain a success continuation, and drain the extraction task
 * loop. Any other type runs FirebaseMessaging's delete-token step with a completion source. Each
 * branch works only on the objects passed in and keeps no state here.
 */
package messaging.internal;

import android.content.ComponentName;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.cloudmessaging.zzp;
import com.google.android.gms.measurement.internal.zzaa;
import com.google.android.gms.measurement.internal.zzas;
import com.google.android.gms.measurement.internal.zzkq;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

import app.split.ArchiveTask;
import app.split.ErrorStatus;
import app.split.ExtractionException;
import app.split.ExtractionLoop;
import app.split.ExtractionRequest;
import app.split.ExtractionTask;
import app.split.FileTask;
import app.split.ImageTask;
import app.split.ManifestTask;
import app.split.SessionStore;
import app.split.SessionUpdate;

import app.measurement.AppMeasurementHost;
import app.measurement.ConfigKeys;
import app.measurement.ServiceConnector;
import app.measurement.ServiceHolder;

import common.Checks;

import logging.TagLogger;

import tasks.Continuation;
import tasks.SuccessContinuationListener;
import tasks.Task;
import tasks.TaskCallback;
import tasks.TaskCompletionSource;
import tasks.TaskImpl;
import tasks.TaskRunners;

public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run and is fixed at construction.
     */
    public final int type;

    /**
     * Which object is target and which is payload varies by branch: type 0 has the client as
     * target and the request as payload, while types 1 and 2 have the data (a Bundle or a Boolean)
     * as target and the host as payload.
     */
    public final Object target;

    public final Object payload;

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                final MessengerIpcClient client = (MessengerIpcClient) target;
                final int requestId = ((Request) payload).requestId;
                // Under the client's monitor, a request still in pendingRequests is removed,
                // failed with code 3, and then unbindIfIdle runs. If a response already removed
                // it, the lookup returns null and nothing happens.
                synchronized (client) {
                    final Request<?> request;
                    if ((request = client.pendingRequests.get(requestId)) != null) {
                        Log.w("MessengerIpcClient", new StringBuilder(31).append("Timing out request: ").append(requestId).toString());
                        // The request is removed before unbindIfIdle runs, so that call sees
                        // pendingRequests without it.
                        client.pendingRequests.remove(requestId);
                        request.fail(new zzp(3, "Timed out waiting for response"));
                        client.unbindIfIdle();
                    }
                    return;
                }
            }
            case 1: {
                final AppMeasurementHost host = (AppMeasurementHost) payload;
                final Bundle bundle = (Bundle) target;
                // The host must be initialized and this must run on its worker thread, and the
                // bundle must carry a non-empty name.
                host.checkOnWorkerThread();
                host.checkInitialized();
                Objects.requireNonNull(bundle, "null reference");
                Checks.checkNotEmpty(bundle.getString("name"));
                // Nothing is cleared while measurement is disabled, and the else branch only
                // writes a verbose log line.
                if (host.runtime.isEnabled()) {
                    // The flag only changes the fourth constructor argument from null to an empty
                    // string. The long argument is always 0.
                    final zzkq property = host.runtime.config.isEnabled(null, ConfigKeys.EMPTY_ORIGIN_FLAG)
                            ? new zzkq(bundle.getString("name"), 0L, null, "")
                            : new zzkq(bundle.getString("name"), 0L, null, null);
                    final zzas expiredEvent;
                    try {
                        // Builds the expired event from the bundle's fields. An
                        // IllegalArgumentException from createEvent ends the branch without
                        // clearing anything.
                        expiredEvent = host.runtime.utils().createEvent(
                                bundle.getString("app_id"),
                                bundle.getString("expired_event_name"),
                                bundle.getBundle("expired_event_params"),
                                bundle.getString("origin"),
                                bundle.getLong("creation_timestamp"),
                                true,
                                false
                        );
                    } catch (IllegalArgumentException ignored) {
                        return;
                    }
                    // Bundle keys feed the constructor in a fixed order. A missing long or boolean
                    // key reads as 0 or false through the Bundle defaults.
                    final zzaa conditionalProperty = new zzaa(bundle.getString("app_id"), bundle.getString("origin"), property, bundle.getLong("creation_timestamp"), bundle.getBoolean("active"), bundle.getString("trigger_event_name"), null, bundle.getLong("trigger_timeout"), null, bundle.getLong("time_to_live"), expiredEvent);
                    host.runtime.serviceClient().clearConditionalUserProperty(conditionalProperty);
                } else {
                    host.runtime.logger().verbose.log("Conditional property not cleared since app measurement is disabled");
                }
                break;
            }
            // The target carries the new state as a Boolean, and the second argument is always
            // true on this path.
            case 2: {
                ((AppMeasurementHost) payload).setMeasurementEnabled((Boolean) target, true);
                return;
            }
            case 3: {
                // Hands the target's component name to the holder's connector through the static
                // disconnect handler.
                final ServiceConnector connector = ((ServiceHolder) payload).connector;
                ServiceConnector.onServiceDisconnected(connector, (ComponentName) target);
                return;
            }
            case 4: {
                final Task task;
                // The continuation runs against the finished target task and must return a Task.
                // The callback then listens to that Task instead of being settled here.
                try {
                    task = (Task) ((Continuation) ((TaskCallback) payload).primary).then((Task) target);
                } catch (RuntimeExecutionException e1) {
                    // The RuntimeExecutionException is unwrapped, so the secondary task fails with
                    // the real cause when that cause is an Exception. Otherwise it fails with the
                    // wrapper itself.
                    if (e1.getCause() instanceof Exception) {
                        ((TaskImpl) ((TaskCallback) payload).secondary).setException((Exception) e1.getCause());
                    } else {
                        ((TaskImpl) ((TaskCallback) payload).secondary).setException((Exception) (e1));
                    }
                    return;
                } catch (Exception e) {
                    ((TaskImpl) ((TaskCallback) payload).secondary).setException((Exception) e);
                    return;
                }
                // A null return cannot be chained, so the secondary task fails with a
                // NullPointerException.
                if (task == null) {
                    ((TaskImpl) ((TaskCallback) payload).secondary).setException(new NullPointerException("Continuation returned null"));
                } else {
                    // The callback is registered for success, failure and cancel, so it hears
                    // whichever of the three outcomes the returned task reaches.
                    final Executor executor = TaskRunners.direct;
                    task.addOnSuccessListener(executor, (TaskCallback) payload);
                    task.addOnFailureListener(executor, (TaskCallback) payload);
                    task.addOnCanceledListener(executor, (TaskCallback) payload);
                }
                break;
            }
            case 5: {
                final Task task;
                // An exception from reading the target's result or from the continuation settles
                // result instead of propagating. The cause is unwrapped as in type 4, and a
                // CancellationException cancels result instead of failing it.
                try {
                    task = ((SuccessContinuationListener) payload).continuation.then(((Task) target).getResult());
                } catch (RuntimeExecutionException e1) {
                    if (e1.getCause() instanceof Exception) {
                        final SuccessContinuationListener p = (SuccessContinuationListener) payload;
                        final Exception cause = (Exception) e1.getCause();
                        p.result.setException(cause);
                    } else {
                        final SuccessContinuationListener p2 = (SuccessContinuationListener) payload;
                        p2.result.setException((Exception) (e1));
                    }
                    return;
                } catch (CancellationException e2) {
                    final SuccessContinuationListener p3 = (SuccessContinuationListener) payload;
                    p3.result.setCanceled();
                    return;
                } catch (Exception e) {
                    final SuccessContinuationListener p2 = (SuccessContinuationListener) payload;
                    p2.result.setException((Exception) (e));
                    return;
                }
                // The null rule and listener registration match type 4, with this listener
                // receiving the outcomes.
                if (task == null) {
                    ((SuccessContinuationListener) payload).result.setException(new NullPointerException("Continuation returned null"));
                } else {
                    final Executor executor = TaskRunners.direct;
                    task.addOnSuccessListener(executor, (SuccessContinuationListener) payload);
                    task.addOnFailureListener(executor, (SuccessContinuationListener) payload);
                    task.addOnCanceledListener(executor, (SuccessContinuationListener) payload);
                }
                break;
            }
            case 6: {
                final ExtractionRequest request = (ExtractionRequest) target;
                final Bundle bundle = (Bundle) payload;
                final SessionStore store = request.sessionStore;
                Objects.requireNonNull(store);
                // The session update runs first. Only a true result goes on to the extraction
                // loop, so false skips extraction entirely.
                final Boolean result = (Boolean) store.execute(new SessionUpdate(store, bundle, null));
                if (result == false) {
                    break;
                }
                final ExtractionLoop loop = request.extractionLoop;
                Objects.requireNonNull(loop);
                final TagLogger log = ExtractionLoop.LOG;
                log.log(3, "Run extractor loop", new Object[0]);
                // compareAndSet lets exactly one caller drive the loop. A caller that finds
                // looping already true skips the loop, logs below and returns.
                if (loop.looping.compareAndSet(false, true)) {
                    while (true) {
                        ExtractionTask task = null;
                        try {
                            // If next() throws, task stays null, so the loop stops after the
                            // failure is reported. A negative sessionId is only logged and no
                            // session is marked failed.
                            task = loop.taskSource.next();
                        } catch (ExtractionException ex2) {
                            ExtractionLoop.LOG.log(6, "Error while getting next extraction task: %s", new Object[]{ex2.getMessage()});
                            if (ex2.sessionId >= 0) {
                                loop.sessionStateProvider.get().markFailed(ex2.sessionId);
                                loop.handleFailure(ex2.sessionId, (Exception) ex2);
                            }
                        }
                        // A null task means no work is left. looping is reset before leaving, so a
                        // later run can take the loop again.
                        if (task == null) {
                            loop.looping.set(false);
                            break;
                        }
                        try {
                            // Dispatch is by runtime type in this order. An unlisted type is
                            // logged and skipped without failing any session.
                            if (task instanceof FileTask) {
                                loop.fileHandler.process((FileTask) task);
                            } else if (task instanceof ArchiveTask) {
                                loop.archiveHandler.process((ArchiveTask) task);
                            } else if (task instanceof ErrorStatus) {
                                loop.errorStatusHandler.process((ErrorStatus) task);
                            } else if (task instanceof ImageTask) {
                                loop.imageHandler.process((ImageTask) task);
                            } else if (task instanceof ManifestTask) {
                                loop.manifestHandler.process((ManifestTask) task);
                            } else {
                                ExtractionLoop.LOG.log(6, "Unknown task type: %s", new Object[]{task.getClass().getName()});
                            }
                        } catch (Exception e3) {
                            // A handler failure marks only that task's session failed and passes
                            // the error to handleFailure. The loop then moves on to the next task.
                            ExtractionLoop.LOG.log(6, "Error during extraction task: %s", new Object[]{e3.getMessage()});
                            loop.sessionStateProvider.get().markFailed(task.sessionId);
                            loop.handleFailure(task.sessionId, (Exception) e3);
                        }
                    }
                    break;
                }
                log.log(5, "runLoop already looping; return", new Object[0]);
                break;
            }
            // Any type outside 0 to 6 lands here, with target as the FirebaseMessaging instance
            // and payload as the completion source.
            default: {
                ((FirebaseMessaging) target)._lambda$deleteToken$3$FirebaseMessaging((TaskCompletionSource) payload);
            }
        }
    }

    /**
     * Takes payload before target, the reverse of the three-argument constructor. The last
     * argument is never read.
     */
    public ActionRunnable(Object payload, Object target, int type, androidx.renderscript.a marker) {
        this.type = type;
        this.payload = payload;
        this.target = target;
    }

    public ActionRunnable(final Object target, final Object payload, final int type) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }
}
