package privacysettings;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.app.tgtg.R;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

import app.util.DimensionUtils;

/**
 * One class behind several single-method functions; mode picks the behaviour of invoke, while c
 * ignores it.
 */
public final class ValidationFunctions implements kotlin.jvm.functions.Function1<Object, Object> {
    public static final ValidationFunctions emailValidator = new ValidationFunctions(0);
    public static final ValidationFunctions retryHandler = new ValidationFunctions(2);
    public static final ValidationFunctions errorHandler = new ValidationFunctions(4);

    public final int mode;

    public ValidationFunctions(int mode) {
        this.mode = mode;
    }

    // Mode 0 validates an e-mail address: returns the error message resource, or -1 if it is valid.
    @Override
    public Object invoke(Object obj) {
        // Only mode 0 validates; every other mode treats the argument as a Throwable and always
        // throws.
        switch (mode) {
            case 0: {
                String email = (String) obj;
                if (DimensionUtils.isInvalidEmail(email))
                    return Integer.valueOf(R.string.privacy_request_data_error_enter_valid_email);
                // -1 marks a valid address; it cannot clash with a resource id, which is always
                // positive.
                return Integer.valueOf(-1);
            }
            default: {
                Throwable error = (Throwable) obj;
                // The incoming error becomes the cause, so its stack trace stays attached.
                throw new SynchronizationException("Timed out while trying to open db.", error);
            }
        }
    }

    public String c(Object obj) {
        ApplicationInfo applicationInfo = ((Context) obj).getApplicationInfo();
        // A context without application info yields an empty string instead of a version number.
        return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
    }
}
