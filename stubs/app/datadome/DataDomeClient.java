// Stand-in for the DataDome SDK's client (DataDome's SDK is not on Maven Central), with the members
// the app's shared dispatcher reads when it opens the captcha screen. The bot challenge is
// DataDome's service: the stand-in screen closes without a result, so no new cookie ever arrives.
package app.datadome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.datadome.sdk.DataDomeEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DataDomeClient {
    public interface Listener {
        void onError(int code, String message);
    }

    public final WeakReference<Context> contextRef;
    public Listener listener;
    public String backBehaviour = "blocked";
    public BroadcastReceiver captchaReceiver;
    public final List<DataDomeEvent> events = new ArrayList<>();
    private String cookie = "";

    public DataDomeClient(Context context, Listener listener) {
        this.contextRef = new WeakReference<>(context.getApplicationContext());
        this.listener = listener;
    }

    public String getCookie() {
        return cookie;
    }

    public void logEvent(DataDomeEvent event) {
        events.add(event);
    }

    /** Takes the cookie the captcha screen broadcasts, or reports the captcha as failed. */
    public class CaptchaResultReceiver extends BroadcastReceiver {
        private final Listener resultListener;

        public CaptchaResultReceiver(Listener resultListener) {
            this.resultListener = resultListener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            String newCookie = intent.getStringExtra("cookie");
            if (newCookie != null) {
                cookie = newCookie;
            } else if (resultListener != null) {
                resultListener.onError(403, "Captcha not passed.");
            }
        }
    }
}
