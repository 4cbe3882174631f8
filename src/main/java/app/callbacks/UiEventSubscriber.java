/*
 * Dispatches Braze events by kind. Kinds 0 to 3 cast the event and call static handlers on a1_2,
 * g0_2, bo.app.n_2 and ContentCardsFragment. Any other kind takes the in-app message carried by an
 * InAppMessageEvent and adds it to an InAppMessageController.
 */
package app.callbacks;

import bo.app.a1_2;
import bo.app.g0_2;
import bo.app.g6_2;
import bo.app.x4_2;
import bo.app.y4_2;

import com.braze.events.IEventSubscriber;
import com.braze.events.InAppMessageEvent;
import com.braze.events.SdkDataWipeEvent;
import com.braze.ui.contentcards.ContentCardsFragment;

import app.inappmessage.InAppMessageController;

public final class UiEventSubscriber implements IEventSubscriber {

    public final int kind;
    public final Object target;

    public UiEventSubscriber(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void trigger(Object event) {
        switch (this.kind) {
            case 0:
                a1_2.g((a1_2) this.target, (g6_2) event);
                return;
            case 1:
                g0_2.c((g0_2) this.target, (x4_2) event);
                return;
            case 2:
                bo.app.n_2.a((bo.app.n_2) this.target, (y4_2) event);
                return;
            case 3:
                ContentCardsFragment.l((ContentCardsFragment) this.target, (SdkDataWipeEvent) event);
                return;
            default:
                {
                    // Every kind from 4 upward lands here, so the event must be an
                    // InAppMessageEvent; only the message it carries, not the event itself,
                    // reaches the controller.
                    InAppMessageController controller = (InAppMessageController) this.target;
                    InAppMessageEvent messageEvent = (InAppMessageEvent) event;
                    controller.addMessage(messageEvent.getInAppMessage());
                    return;
                }
        }
    }
}
