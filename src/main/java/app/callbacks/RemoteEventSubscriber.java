/*
 * Forwards each Braze event to a static handler chosen by kind, with target cast to the handler's
 * owner type: kind 0 goes to a1_2.j as v5_2, kind 1 goes to g0_2.d as l4_2, and every other kind
 * goes to z5_2.b as t5_2.
 */
package app.callbacks;

import bo.app.a1_2;
import bo.app.g0_2;
import bo.app.l4_2;
import bo.app.t5_2;
import bo.app.v5_2;
import bo.app.z5_2;

import com.braze.events.IEventSubscriber;

public final class RemoteEventSubscriber implements IEventSubscriber {

    public final int kind;
    public final Object target;

    public RemoteEventSubscriber(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void trigger(Object event) {
        switch (this.kind) {
            case 0:
                a1_2.j((a1_2) this.target, (v5_2) event);
                return;
            case 1:
                g0_2.d((g0_2) this.target, (l4_2) event);
                return;
            default:
                z5_2.b((z5_2) this.target, (t5_2) event);
                return;
        }
    }
}
