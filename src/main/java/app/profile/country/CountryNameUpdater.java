/*
 * Runnable that writes a stored string back onto the current user held by UserDataManager, as the
 * country or as the name depending on type.
 */
package app.profile.country;

import app.data.local.UserDataManager;
import app.session.Intrinsics;

public final class CountryNameUpdater implements Runnable {
    // 0: restores the country, otherwise restores the name
    public final int type;

    public final String value;

    public CountryNameUpdater(String value, int type) {
        this.type = type;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                String str = this.value;
                UserDataManager.Companion companion = UserDataManager.companion;
                // The user is read from the shared INSTANCE at run time. The write therefore goes
                // to whichever user is current when the runnable executes, not when it was
                // created.
                UserDataManager.INSTANCE.getUser().setCountry(str);
                break;
            default:
                String it = this.value;
                Intrinsics.requireNonNullParam((Object) it, "$oldName");
                UserDataManager.Companion managerCompanion = UserDataManager.companion;
                UserDataManager.INSTANCE.getUser().setName(it);
                break;
        }
    }
}
