/*
 * Runs one of seven deferred actions chosen by kind, with target and secondary cast to the types
 * that case needs. The longest case opens the DataDome captcha screen: it builds the captcha URL
 * from the stored cookie, swaps in a fresh result receiver on the local broadcast manager, and
 * then starts the activity. The other cases replay an event to a subscriber, drop a discover row,
 * save a phone number on the current user, report a chosen distance, or call Appboy static
 * methods.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Log;

import co.datadome.sdk.DataDomeEvent;
import co.datadome.sdk.internal.CaptchaActivity;

import com.appboy.Appboy;
import com.braze.events.IEventSubscriber;
import com.braze.events.IValueCallback;

import app.rating.DistanceItemView;
import app.rating.DistanceBottomSheet;
import app.discover3.DiscoverAdapter;
import app.discover3.DiscoverRowView;
import app.discover3.NoRecommendationView;
import app.data.local.UserDataManager;
import m5.UserSession;
import app.datadome.DataDomeClient;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class DeferredTask implements Runnable {

    public final int kind;
    public final Object secondary;
    public final Object target;

    public DeferredTask(Object target, Object secondary, int kind) {
        this.kind = kind;
        this.target = target;
        this.secondary = secondary;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((IEventSubscriber) this.target).trigger(this.secondary);
                return;
            case 1:
                {
                    DataDomeClient client = (DataDomeClient) this.target;
                    String captchaUrl = (String) this.secondary;
                    Context context = client.contextRef.get();
                    // A null context means the reference no longer holds one. If a listener is
                    // present, an event is logged and the listener gets error code 504; without a
                    // listener, the request ends with no report at all.
                    if (context == null) {
                        if (client.listener != null) {
                            client.logEvent(new DataDomeEvent(0, "empty applicationRef", "sdk"));
                            client.listener.onError(504, "Empty application context.");
                            Log.e("DataDome", "Unexpected null context passed to the SDK");
                        }
                    } else {
                        String cookie = client.getCookie();
                        // The cookie is percent-encoded before it is added to the query string.
                        // For example, a cookie a=b becomes cid=a%3Db, appended to captchaUrl
                        // after an ampersand.
                        String url = captchaUrl + "&cid=" + Uri.encode(cookie);
                        Intent intent = new Intent();
                        intent.setClass(context, CaptchaActivity.class);
                        intent.addFlags(276824064);
                        intent.putExtra("cookie", cookie);
                        intent.putExtra("captcha_url", url);
                        intent.putExtra("backBehaviour", client.backBehaviour);
                        // The receiver hears only broadcasts whose action matches this string.
                        IntentFilter filter = new IntentFilter("co.datadome.sdk.CAPTCHA_RESULT");
                        // Replace any receiver left over from an earlier captcha.
                        if (client.captchaReceiver != null) {
                            LocalBroadcastManager.getInstance(context).unregisterReceiver(client.captchaReceiver);
                        }
                        client.captchaReceiver = client.new CaptchaResultReceiver(client.listener);
                        // Registration happens before startActivity, so the receiver is already in
                        // place before the captcha screen can broadcast a result.
                        LocalBroadcastManager.getInstance(context).registerReceiver(client.captchaReceiver, filter);
                        context.startActivity(intent);
                    }
                    return;
                }
            case 2:
                {
                    DiscoverAdapter adapter = (DiscoverAdapter) this.target;
                    DiscoverRowView rowView = (DiscoverRowView) this.secondary;
                    // The row is located by its bucket. When it is absent (-1), nothing changes;
                    // only an actual removal resets UserSession.lastUpdated to 0.
                    int position = adapter.indexOfType(((NoRecommendationView) rowView).getBucket());
                    if (position != -1) {
                        adapter.items.remove(position);
                        adapter.notifyItemRemoved(position);
                        UserSession.lastUpdated = 0L;
                    }
                    return;
                }
            case 3:
                {
                    String phoneNumber = (String) this.target;
                    String countryCode = (String) this.secondary;
                    UserDataManager manager = UserDataManager.instance;
                    manager.getUser().setPhoneNumber(phoneNumber);
                    manager.getUser().setPhoneCountryCode(countryCode);
                    return;
                }
            case 4:
                {
                    DistanceBottomSheet sheet = (DistanceBottomSheet) this.target;
                    DistanceItemView item = (DistanceItemView) this.secondary;
                    // The chosen distance is reported to the sheet's listener before the sheet is
                    // dismissed.
                    sheet.getOnDistanceSelected().onRadiusChanged(item.getDistance());
                    sheet.dismiss();
                    return;
                }
            case 5:
                Appboy.M((Appboy) this.target, (IValueCallback) this.secondary);
                return;
            // Every kind that is not listed, including 6, treats target as an Appboy and secondary
            // as an Activity.
            default:
                Appboy.I((Appboy) this.target, (Activity) this.secondary);
                return;
        }
    }
}
