/*
 * Bridges a success callback to one of two actions, chosen by the type fixed at construction. Type
 * 0 forwards the context, the list payload and the result to l1_2.b. Any other type treats the
 * context as a BaseActivity and the payload as a fallback intent. It starts an in-app update when
 * the update info allows one, and otherwise launches that intent and closes the activity.
 */
package app.callbacks;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;

import bo.app.l1_2;

import app.session.NullChecks;

import java.util.List;

import tasks.SuccessListener;

import app.ui.BaseActivity;

import updates.UpdateSuccessListener;

public final class BcmcObserver implements SuccessListener, UpdateSuccessListener {
    public final int type;
    public final Object context;
    public final Object payload;

    public BcmcObserver(Context context, Object payload, int type) {
        this.type = type;
        this.context = context;
        this.payload = payload;
    }

    @Override
    public final void onSuccess(Object aVoid) {
        switch (type) {
            case 0:
                l1_2.b((Context) context, (List) payload, (Void) aVoid);
                break;
            default:
                BaseActivity this$0 = (BaseActivity) context;
                Intent intent = (Intent) payload;
                AppUpdateInfo updateInfo = (AppUpdateInfo) aVoid;
                NullChecks.checkParameterNotNull(this$0, "this$0");
                NullChecks.checkParameterNotNull(intent, "$intent");
                // Both conditions must hold: availability code 2 together with update type 1 being
                // allowed starts the update flow with request code 1268, and any other combination
                // goes straight to the intent launch.
                if (updateInfo.updateAvailability() == 2 && updateInfo.isUpdateTypeAllowed(AppUpdateOptions.of(1))) {
                    try {
                        AppUpdateManager updateManager = this$0.updateManager;
                        if (updateManager == null) {
                            NullChecks.throwUninitialized("updateManager");
                            throw null;
                        }
                        updateManager.startUpdateFlowForResult(updateInfo, 1, this$0, 1268);
                        // Returning here skips startActivity and finish, so the fallback intent
                        // runs only when no update flow was started or starting it threw
                        // SendIntentException.
                        return;
                    } catch (IntentSender.SendIntentException unused) {
                    }
                }
                this$0.startActivity(intent);
                this$0.finish();
                break;
        }
    }
}
