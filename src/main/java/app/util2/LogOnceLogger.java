package app.util2;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

import app.logging.LogSink;

public class LogOnceLogger implements LogSink {
    /**
     * Static, so suppression is shared by every instance and keyed on message text alone.
     */
    public static final Set<String> loggedMessages = new HashSet<>();

    // Each distinct message is written to the log only once.
    public void warning(String str, Throwable th2) {
        Set<String> set = loggedMessages;
        if (set.contains(str)) {
            return;
        }
        // A repeat of the same text is dropped even when it carries a different throwable.
        Log.w("LOTTIE", str, th2);
        set.add(str);
    }
}
