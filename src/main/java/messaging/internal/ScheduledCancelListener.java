/*
 * When a task completes, removes its key from client.a_4 while holding that object's monitor, then
 * cancels the scheduled timeout future.
 */
package messaging.internal;

import java.util.concurrent.ScheduledFuture;

import tasks.OnCompleteListener;
import tasks.Task;

public final class ScheduledCancelListener implements OnCompleteListener {
    public final com.google.android.gms.cloudmessaging.a client;

    public final String key;

    public final ScheduledFuture timeoutFuture;

    public ScheduledCancelListener(final com.google.android.gms.cloudmessaging.a client, final String key, final ScheduledFuture timeoutFuture) {
        this.client = client;
        this.key = key;
        this.timeoutFuture = timeoutFuture;
    }

    @Override
    public final void onComplete(final Task task) {
        com.google.android.gms.cloudmessaging.a client = this.client;
        String key = this.key;
        ScheduledFuture timeoutFuture = this.timeoutFuture;
        synchronized (client.a_4) {
            client.a_4.remove(key);
        }
        // cancel(false) lets a timeout that has already started finish instead of interrupting it.
        // A timeout that has not started never runs.
        timeoutFuture.cancel(false);
    }
}
