// Stand-in for the Google Pay screen (part of Google Play services on a device, not served here): it
// confirms the card that PaymentsClient chose and returns the payment data, or the error status, to
// the activity that started it.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class GooglePaySheetActivity extends Activity {
    // AutoResolveHelper.RESULT_ERROR
    private static final int RESULT_ERROR = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent().putExtras(getIntent());
        // Never yields RESULT_CANCELED, which the real sheet gives when the shopper backs out.
        setResult(getIntent().hasExtra(PaymentData.EXTRA) ? RESULT_OK : RESULT_ERROR, data);
        finish();
    }
}
