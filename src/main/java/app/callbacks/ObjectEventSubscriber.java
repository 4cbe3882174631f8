/*
 * Forwards a Braze event to one of three static handlers by kind, with target cast to the
 * handler's owner type: kind 0 sends a q0_2 event to a1_2.a, kind 1 sends an x5_2 event to a1_2.n,
 * and any other kind sends a b5_2 event to g0_2.a.
 */
package app.callbacks;

import bo.app.a1_2;
import bo.app.b5_2;
import bo.app.g0_2;
import bo.app.q0_2;
import bo.app.x5_2;

import com.braze.events.IEventSubscriber;

public final class ObjectEventSubscriber implements IEventSubscriber {

    public final int kind;
    public final Object target;

    public ObjectEventSubscriber(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void trigger(Object event) {
        switch (this.kind) {
            case 0:
                a1_2.a((a1_2) this.target, (q0_2) event);
                return;
            case 1:
                a1_2.n((a1_2) this.target, (x5_2) event);
                return;
            default:
                g0_2.a((g0_2) this.target, (b5_2) event);
                return;
        }
    }
}
