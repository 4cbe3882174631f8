// Stand-in for the DataDome SDK's captcha screen (DataDome's SDK is not on Maven Central). The bot
// challenge is DataDome's service and can't be had here: the screen closes without a result, so
// no captcha is ever passed.
package co.datadome.sdk.internal;

import android.app.Activity;
import android.os.Bundle;

public class CaptchaActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
