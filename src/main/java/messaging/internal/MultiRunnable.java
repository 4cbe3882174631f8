/*
 * Runs one of four small actions on a single target, chosen by type. It fails the IPC client with
 * code 2 after a disconnect, records that the app went to the background, scrolls a license page
 * to a line, or calls a cancel listener under its lock.
 */
package messaging.internal;

import android.os.Bundle;

import com.google.android.gms.oss.licenses.OssLicensesActivity;

import app.measurement.AppMeasurementImpl;
import app.measurement.BackgroundTransition;
import app.measurement.ConfigKeys;
import app.measurement.MeasurementBundles;
import app.measurement.SessionTimer;

import licenses.LicensePage;

import tasks.CanceledCallback;

import util.ValueHolder;

public final class MultiRunnable implements Runnable {
    public final int type;

    public final Object target;
    public MultiRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                MessengerIpcClient client = (MessengerIpcClient) this.target;
                client.fail(2, "Service disconnected");
                return;
            }
            case 1: {
                BackgroundTransition transition = (BackgroundTransition) this.target;
                ValueHolder owner = transition.owner;
                long eventTime = transition.eventTime;
                long elapsedTime = transition.elapsedTime;
                AppMeasurementImpl measurement = (AppMeasurementImpl) owner.value;
                measurement.checkOnWorkerThread();
                measurement.runtime.logger().debug.log("Application going to the background");
                // The backgrounded preference is written only when this flag is on, while the _ab
                // event below is logged either way.
                boolean trackBackground = measurement.runtime.config.isEnabled(null, ConfigKeys.BACKGROUND_STATE_FLAG);
                boolean logEngagement = true;
                if (trackBackground) {
                    measurement.runtime.prefs().backgrounded.set(true);
                }

                Bundle bundle = new Bundle();
                // With background tracking disabled, the session timer is untouched and the event
                // goes out with an empty bundle.
                if (!measurement.runtime.config.isBackgroundTrackingDisabled()) {
                    measurement.sessionTimer.timeoutTask.cancel();
                    if (measurement.runtime.config.isEnabled(null, ConfigKeys.ENGAGEMENT_TIME_FLAG)) {
                        // _et is the time since the timer's last mark, and the mark then moves to
                        // now. For example, lastTime 5000 and elapsedTime 8000 give _et 3000 and
                        // leave lastTime at 8000.
                        SessionTimer timer = measurement.sessionTimer;
                        long lastTime = timer.lastTime;
                        timer.lastTime = elapsedTime;
                        bundle.putLong("_et", elapsedTime - lastTime);
                        MeasurementBundles.putScreenInfo(measurement.runtime.screens().getCurrentScreen(true), bundle, true);
                    } else {
                        // Without the engagement flag, no _et or screen info is added and update
                        // is told not to log engagement.
                        logEngagement = false;
                    }
                    measurement.sessionTimer.update(false, logEngagement, elapsedTime);
                }

                measurement.runtime.events().logEvent("auto", "_ab", eventTime, bundle);
                return;
            }
            case 2: {
                final LicensePage page = (LicensePage) this.target;
                // Turns the offset into its line's top pixel through the layout, then scrolls to
                // that y with x kept at 0.
                final int lineForOffset = ((OssLicensesActivity) page.activity).d.getLayout().getLineForOffset(((OssLicensesActivity) page.activity).e);
                final int lineTop = ((OssLicensesActivity) page.activity).d.getLayout().getLineTop(lineForOffset);
                ((OssLicensesActivity) page.activity).c.scrollTo(0, lineTop);
                return;
            }
            default:
                // The listener is read and called under the callback's lock. A null listener means
                // nothing is notified.
                synchronized (((CanceledCallback) this.target).lock) {
                    if (((CanceledCallback) target).listener != null)
                        ((CanceledCallback) target).listener.onCanceled();
                    return;
                }
        }
    }
}
