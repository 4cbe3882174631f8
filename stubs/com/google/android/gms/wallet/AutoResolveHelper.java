// Stand-in for Google Pay's client (play-services-wallet is not served): hands a finished task's result
// to the activity's onActivityResult through the Google Pay screen (GooglePaySheetActivity).
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public final class AutoResolveHelper {
    // CommonStatusCodes.INTERNAL_ERROR
    private static final int INTERNAL_ERROR = 8;
    static final String EXTRA_STATUS = "com.google.android.gms.common.api.AutoResolveHelper.status";

    private AutoResolveHelper() {
    }

    public static void resolveTask(Task<?> task, Activity activity, int requestCode) {
        // No sheet is shown: the outcome returns at once, whereas the real helper lets the shopper
        // pick a card or cancel.
        task.addOnCompleteListener(activity, done -> {
            Intent sheet = new Intent(activity, GooglePaySheetActivity.class);
            if (done.isSuccessful() && done.getResult() instanceof PaymentData) {
                sheet.putExtra(PaymentData.EXTRA, ((PaymentData) done.getResult()).toJson());
            } else {
                Exception error = done.getException();
                Status status = error instanceof ApiException ? ((ApiException) error).getStatus()
                        : new Status(INTERNAL_ERROR, error == null ? null : error.getMessage());
                sheet.putExtra(EXTRA_STATUS, status);
            }
            activity.startActivityForResult(sheet, requestCode);
        });
    }

    public static Status getStatusFromIntent(Intent data) {
        return data == null ? null : data.getParcelableExtra(EXTRA_STATUS);
    }
}
