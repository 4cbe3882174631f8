/*
 * Refreshes the alert banner's subtext from the current time and the collection window. Before the
 * start it counts down to the start, inside the window it counts down to the end, and after the
 * end it shows the formatted end time.
 */
package app.main;

import com.app.tgtg.R;
import com.app.tgtg.customview.AlertBanner;

import java.util.concurrent.TimeUnit;

import app.util.DateTimeUtilsKt;

public final class CollectionTimeBannerRunnable implements Runnable {
    public final long endMillis;
    public final String endTime;
    public final MainView2 owner;
    public final long startMillis;
    public final String startTime;

    public CollectionTimeBannerRunnable(long j, long j2, MainView2 mainView, String str, String str2) {
        this.startMillis = j;
        this.endMillis = j2;
        this.owner = mainView;
        this.startTime = str;
        this.endTime = str2;
    }

    @Override
    public final void run() {
        MainView2 owner = this.owner;
        long now = DateTimeUtilsKt.currentTimeMillis();
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // toSeconds truncates toward zero, so 900 ms left gives 0 and moves on to the next branch.
        // For example, a start 90,000 ms away gives 90, which selects the starting strings.
        long secondsToStart = unit.toSeconds(this.startMillis - now);
        long secondsToEnd = unit.toSeconds(this.endMillis - now);
        if (secondsToStart > 0L) {
            ((AlertBanner) owner.findViewById(R.id.alertBanner))
                    .setBannerSubtext(owner.getCountdownText(secondsToStart, this.startTime, R.string.banner_collection_starts_at_xx_today,
                    R.string.banner_collection_starts_at_xx_tomorrow, R.string.banner_collection_starts_at_xx_date,
                    R.string.banner_collection_starts_in, R.string.banner_collection_starts_in_one_minute));
        } else if (secondsToEnd > 0L) {
            ((AlertBanner) owner.findViewById(R.id.alertBanner))
                    .setBannerSubtext(owner.getCountdownText(secondsToEnd, this.endTime, R.string.banner_collection_ends_at_today,
                    R.string.banner_collection_ends_at_tomorrow, -1, R.string.banner_collection_ends_in,
                    R.string.banner_collection_ends_in_one_minute));
        } else {
            // Reached when both differences are at most zero seconds, including when the end time
            // equals the current time.
            AlertBanner banner = (AlertBanner) owner.findViewById(R.id.alertBanner);
            String string = owner.getResources().getString(R.string.banner_collection_ended_at,
                    DateTimeUtilsKt.formatTime(owner.getContext(), this.endTime));
            banner.setBannerSubtext(string);
        }
    }
}
