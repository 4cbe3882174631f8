/*
 * A request that expects a reply and completes with the reply's data bundle, or with Bundle.EMPTY
 * when none is present, so finish never receives null.
 */
package messaging.internal;

import android.os.Bundle;

public final class BundleRequest extends Request<Bundle> {

    public BundleRequest(
            final int n,
            final Bundle bundle) {
        super(n, 1, bundle);
    }

    @Override
    public final boolean isOneWay() {
        return false;
    }

    @Override
    public final void handleResponse(final Bundle bundle2) {
        final Bundle bundle = bundle2.getBundle("data");
        this.finish((bundle != null) ? bundle : Bundle.EMPTY);
    }
}
