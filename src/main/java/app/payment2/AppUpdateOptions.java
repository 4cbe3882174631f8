/*
 * Immutable value holder for an app update type and an asset-pack deletion flag, exposed through
 * the base class accessors; equality, hashing and the string form are all derived from just these
 * two fields.
 */
package app.payment2;


public final class AppUpdateOptions extends com.google.android.play.core.appupdate.AppUpdateOptions {
    public final int appUpdateType;
    public final boolean allowAssetPackDeletion;

    /**
     * The type is stored as given, with no range check.
     */
    public AppUpdateOptions(int appUpdateType, boolean allowAssetPackDeletion) {
        super();
        this.appUpdateType = appUpdateType;
        this.allowAssetPackDeletion = allowAssetPackDeletion;
    }

    // Whether asset packs may be deleted
    @Override
    public final boolean allowAssetPackDeletion() {
        return this.allowAssetPackDeletion;
    }

    // The update type
    @Override
    public final int appUpdateType() {
        return this.appUpdateType;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        } else {
            // Equality goes through the base class accessors, so any AppUpdateOptions with the same type and deletion
            // flag counts as equal, and hashCode must stay consistent with that.
            if (object instanceof com.google.android.play.core.appupdate.AppUpdateOptions) {
                com.google.android.play.core.appupdate.AppUpdateOptions other = (com.google.android.play.core.appupdate.AppUpdateOptions)object;
                if (this.appUpdateType == other.appUpdateType() && this.allowAssetPackDeletion == other.allowAssetPackDeletion()) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public final int hashCode() {
        char booleanHash;
        // Mixes the type with the odd constant 1000003, then XORs in 1231 for true or 1237 for
        // false, the same values Boolean.hashCode uses; the multiplication may wrap past int
        // range, which still gives the same result for the same fields.
        int typeHash = (this.appUpdateType ^ 1000003) * 1000003;
        if (true != this.allowAssetPackDeletion) {
            booleanHash = 1237;
        } else {
            booleanHash = 1231;
        }

        return booleanHash ^ typeHash;
    }

    @Override
    public final String toString() {
        int appUpdateType = this.appUpdateType;
        boolean allowAssetPackDeletion = this.allowAssetPackDeletion;
        // 73 is only an initial capacity; the builder grows if the text is longer, so the output
        // is never cut off.
        StringBuilder builder = new StringBuilder(73);
        builder.append("AppUpdateOptions{appUpdateType=");
        builder.append(appUpdateType);
        builder.append(", allowAssetPackDeletion=");
        builder.append(allowAssetPackDeletion);
        builder.append("}");
        return builder.toString();
    }
}
