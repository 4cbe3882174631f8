/*
 * Sends each Braze event to a static handler on the stored a1_2: kind 0 casts the event to k1_2
 * for a1_2.b, and any other kind casts it to y4_2 for a1_2.i.
 */
package app.callbacks;

import bo.app.a1_2;
import bo.app.k1_2;
import bo.app.y4_2;

import com.braze.events.IEventSubscriber;

public final class StorageEventSubscriber implements IEventSubscriber {

    public final int kind;
    public final a1_2 target;

    public StorageEventSubscriber(a1_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void trigger(Object event) {
        switch (this.kind) {
            case 0:
                a1_2.b(this.target, (k1_2) event);
                return;
            default:
                a1_2.i(this.target, (y4_2) event);
                return;
        }
    }
}
