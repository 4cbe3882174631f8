/*
 * Routes a Braze event to one of two static handlers on a1_2, fixed by the kind given at
 * construction: kind 0 casts the event to o0_2 for a1_2.c, and any other kind casts it to e6_2 for
 * a1_2.e.
 */
package app.callbacks;

import bo.app.a1_2;
import bo.app.e6_2;
import bo.app.o0_2;

import com.braze.events.IEventSubscriber;

public final class ConfigEventSubscriber implements IEventSubscriber {

    public final int kind;
    public final a1_2 target;

    public ConfigEventSubscriber(a1_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void trigger(Object event) {
        switch (this.kind) {
            case 0:
                a1_2.c(this.target, (o0_2) event);
                return;
            default:
                a1_2.e(this.target, (e6_2) event);
                return;
        }
    }
}
