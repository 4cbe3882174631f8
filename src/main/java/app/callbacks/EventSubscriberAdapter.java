/*
 * Adapts an event subscriber callback: type 0 passes the held object and the event to g0_2.b, and
 * any other type passes them to z5_2.d, each with the casts those methods require.
 */
package app.callbacks;

import bo.app.c5_2;
import bo.app.g0_2;
import bo.app.u5_2;
import bo.app.z5_2;

import com.braze.events.IEventSubscriber;

public final class EventSubscriberAdapter implements IEventSubscriber {
    public final int type;
    public final Object object;

    public EventSubscriberAdapter(Object object, int type) {
        this.type = type;
        this.object = object;
    }

    @Override
    public final void trigger(Object param) {
        switch (type){
            case 0:
                g0_2.b((g0_2) object, (c5_2) param);
                break;
            default:
                z5_2.d((z5_2) object, (u5_2) param);
                break;
        }
    }
}
