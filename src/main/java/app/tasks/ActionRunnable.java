/*
 * A Runnable that holds two untyped arguments and an action number; run() casts the arguments to
 * the types that action needs and carries it out. Actions start a scale animation on an activity
 * image, remove a discover row's bucket from an adapter, report a failed request to the user, or
 * pass the arguments on to one of two Appboy static methods. The fields are final and set once in
 * the constructor, so an instance repeats the same action each time it runs. Arguments of the
 * wrong type fail with ClassCastException only when run() executes.
 */
package app.tasks;

import android.content.Context;
import android.content.Intent;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import app.discover3.DiscoverAdapter;
import app.discover3.DiscoverRowView;
import app.discover3.WelroVikView;
import app.util.DimensionUtils;
import app.util.SessionLogout;

import bo.app.u1_2;

import com.app.tgtg.R;
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity;
import com.appboy.Appboy;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.HttpException;

import m5.UserSession;

/**
 * Runs one of several actions on up to two arguments, selected by the action number.
 */

public final class ActionRunnable implements Runnable {

    public final Object first;
    /**
     * Used only as the second argument of the chosen action; its expected type differs from case
     * to case.
     */
    public final Object second;
    /**
     * Values 0 to 3 pick their own cases; every other value falls through to the default branch.
     */
    public final int action;

    /**
     * Create a new instance of the runnable to delegate the call to the specified method
     *
     * @param first  Target of the method call
     * @param second The second target of the method call if any
     * @param action Number identifying the method
     */
    public ActionRunnable(Object first, Object second, int action) {
        this.action = action;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                PurchaseSuccessActivity activity = (PurchaseSuccessActivity) first;
                ScaleAnimation anim = (ScaleAnimation) second;
                int i = PurchaseSuccessActivity.placeholder;
                // Kotlin's checkNotNullParameter throws if the argument is null, naming it in the
                // message, so a null activity or animation fails before any view is touched.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(anim, "$backToTopAnimation");

                ((ImageView) activity.findViewById(R.id.tophalfImage)).startAnimation(anim);
                break;
            case 1:
                DiscoverAdapter adapter = (DiscoverAdapter) first;
                DiscoverRowView discoverRowView = (DiscoverRowView) second;
                // The row is always cast to WelroVikView, so this action only accepts that
                // row type.
                int index = adapter.indexOfType(((WelroVikView) discoverRowView).getBucket());
                // An index of -1 means the bucket was not found, and then the adapter and session
                // are left unchanged.
                if (index != -1) {
                    adapter.items.remove(index);
                    // The notify call follows the removal with the same index, so the list's
                    // positions stay in step with the data.
                    adapter.notifyItemRemoved(index);
                    UserSession session = UserSession.INSTANCE;
                    // The static lastUpdated value is zeroed only when a row was actually removed.
                    UserSession.lastUpdated = 0L;
                }
                break;

            case 2:
                Context context = (Context) first;
                Throwable throwable = (Throwable) second;
                Intrinsics.checkNotNullParameter(context, "$context");
                Intrinsics.checkNotNullParameter(throwable, "$throwable");

                // When offline, the user sees the connection toast and nothing is logged.
                if (DimensionUtils.isConnected(context)) {
                    if (throwable instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable;
                        // HTTP 401 (Unauthorized) logs the user out and redirects instead of
                        // showing a toast or logging. Any other HTTP status shows the busy-servers
                        // toast and logs the error.
                        if (httpException.code() == 401) {
                            SessionLogout.logoutAndRedirect(context);
                        } else {
                            Toast.makeText(context, R.string.generic_error_servers_are_busy,
                                Toast.LENGTH_SHORT)
                                .show();
                            DimensionUtils.logError(throwable);
                        }
                    } else {
                        // Non-HTTP failures while connected are treated like server errors: the
                        // same toast, and the same logging.
                        Toast.makeText(context, R.string.generic_error_servers_are_busy, Toast.LENGTH_SHORT)
                            .show();
                        DimensionUtils.logError(throwable);
                    }
                } else {
                    Toast.makeText(context,
                        R.string.generic_error_unable_to_connect_to_internet_please_try_again_later,
                        Toast.LENGTH_SHORT).show();
                }
                break;

            case 3:
                // Action 3 passes the Appboy instance and the u1_2 value straight to Appboy.z.
                Appboy.z(
                    (Appboy) first, (u1_2) second);
                break;
            default:
                // Reached for any action other than 0 to 3, so first must be an Appboy and second
                // an Intent.
                Appboy.t(
                    (Appboy) first, (Intent) second);
                break;
        }
    }
}
