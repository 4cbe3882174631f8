/*
 * Adapts Braze event callbacks to handlers chosen by kind. Kinds 0 to 2 cast the event and pass it
 * to static handlers on a1_2, g0_2 and ContentCardsFragment. Any other kind resets an
 * InAppMessageController, clearing its pending queue and setting both of its held messages to
 * null.
 */
package app.callbacks;

import bo.app.a1_2;
import bo.app.f5_2;
import bo.app.g0_2;
import bo.app.m4_2;

import com.braze.events.IEventSubscriber;
import com.braze.events.ContentCardsUpdatedEvent;
import com.braze.ui.contentcards.ContentCardsFragment;

import app.inappmessage.InAppMessageController;

public final class LifecycleEventSubscriber implements IEventSubscriber {

    public final int kind;
    public final Object target;

    public LifecycleEventSubscriber(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void trigger(Object event) {
        switch (this.kind) {
            case 0:
                a1_2.h((a1_2) this.target, (f5_2) event);
                return;
            case 1:
                g0_2.e((g0_2) this.target, (m4_2) event);
                return;
            case 2:
                ContentCardsFragment.k((ContentCardsFragment) this.target, (ContentCardsUpdatedEvent) event);
                return;
            default:
                {
                    // SDK data wipe: drop all queued and retained in-app messages.
                    InAppMessageController controller = (InAppMessageController) this.target;
                    controller.pendingMessages.clear();
                    controller.retainedMessage = null;
                    controller.deferredMessage = null;
                    return;
                }
        }
    }
}
