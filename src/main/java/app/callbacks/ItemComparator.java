/*
 * Supplies two shared comparators over untyped objects. bucketOrder compares v2_2 values through
 * a6_2.a, and countryOrder, or any comparator with a nonzero kind, compares Country values through
 * AppSettings.a.
 */
package app.callbacks;

import bo.app.a6_2;
import bo.app.v2_2;

import com.app.tgtg.model.remote.AppSettings;
import com.app.tgtg.model.remote.Country;

import java.util.Comparator;

public final class ItemComparator implements Comparator {
    /**
     * The only state either instance holds is kind, so one of each can be reused by every sort.
     */
    public static final ItemComparator bucketOrder = new ItemComparator(0);
    public static final ItemComparator countryOrder = new ItemComparator(1);
    public final int kind;

    public ItemComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.kind) {
            case 0:
                return a6_2.a((v2_2) first, (v2_2) second);
            default:
                return AppSettings.a((Country) first, (Country) second);
        }
    }
}
