/*
 * Sends each Braze event to a static handler on the stored a1_2: kind 0 casts the event to g3_2
 * for a1_2.d, and any other kind casts it to a5_2 for a1_2.l.
 */
package app.callbacks;

import bo.app.a1_2;
import bo.app.a5_2;
import bo.app.g3_2;

import com.braze.events.IEventSubscriber;

public final class SessionEventSubscriber implements IEventSubscriber {

    public final int kind;
    public final a1_2 target;

    public SessionEventSubscriber(a1_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void trigger(Object event) {
        switch (this.kind) {
            case 0:
                a1_2.d(this.target, (g3_2) event);
                return;
            default:
                a1_2.l(this.target, (a5_2) event);
                return;
        }
    }
}
