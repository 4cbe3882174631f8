/*
 * Forwards a Braze event, together with a second stored object, to a static handler. Kind 0 passes
 * a Semaphore and the event, cast to Throwable, to a1_2.f. Any other kind passes a d2_2 and the
 * event, cast to n0_2, to bo.app.f_2.a.
 */
package app.callbacks;

import bo.app.a1_2;
import bo.app.d2_2;
import bo.app.n0_2;

import com.braze.events.IEventSubscriber;

import java.util.concurrent.Semaphore;

public final class SemaphoreEventSubscriber implements IEventSubscriber {

    public final int kind;
    public final Object secondary;
    public final Object target;

    public SemaphoreEventSubscriber(Object target, Object secondary, int kind) {
        this.kind = kind;
        this.target = target;
        this.secondary = secondary;
    }

    @Override
    public final void trigger(Object event) {
        switch (this.kind) {
            case 0:
                a1_2.f((a1_2) this.target, (Semaphore) this.secondary, (Throwable) event);
                return;
            default:
                bo.app.f_2.a((bo.app.f_2) this.target, (d2_2) this.secondary, (n0_2) event);
                return;
        }
    }
}
