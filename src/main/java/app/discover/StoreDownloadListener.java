/*
 * Handles WebView download requests for FragmentMyStore. When storage write access is already
 * granted, or the platform is below API 23, it starts the download through the fragment at once.
 * Otherwise it stores the request in the fragment's pending fields and either shows an explanation
 * dialog, whose positive button opens the app's settings page, or asks the system for the
 * permission directly.
 */
package app.discover;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.tgtg.R;
import com.app.tgtg.activities.main.fragments.FragmentMyStore;

import app.landing.NextClickListener;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

public final class StoreDownloadListener implements DownloadListener {
    public final FragmentMyStore fragment;
    
    @Override
    public final void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimeType, final long contentLength) {
        final FragmentMyStore storeware = this.fragment;
        final int defaultFlags = FragmentMyStore.defaultFlags;
        // Below API 23 permissions are granted at install time, so the download can start without
        // a check.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(storeware.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                storeware.startDownload(url, contentDisposition, mimeType);
            }
            else {
                // The download is not started on this path; its URL, disposition and MIME type
                // stay in the fragment's pending fields.
                storeware.pendingDownloadUrl = url;
                storeware.pendingContentDisposition = contentDisposition;
                storeware.pendingMimeType = mimeType;
                // The explanation dialog is shown only when the system says a rationale should be
                // given; otherwise the permission is requested straight away.
                if (ActivityCompat.shouldShowRequestPermissionRationale(storeware.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(storeware.getActivity());
                    final View inflate = LayoutInflater.from(storeware.getContext()).inflate(R.layout.alert_dialog_gps_promt_to_settings, null);
                    final TextView textView = (TextView)inflate.findViewById(R.id.title);
                    final TextView textView2 = (TextView)inflate.findViewById(R.id.content);
                    final Button button = (Button)inflate.findViewById(R.id.btnPositive);
                    final Button button2 = (Button)inflate.findViewById(R.id.btnNegative);
                    builder.setView(inflate);
                    final AlertDialog dialog = builder.create();
                    // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own
                    // background is visible.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    textView.setText(R.string.mystore_download_permission_title);
                    textView2.setText(R.string.mystore_download_permission_description);
                    // The positive button uses ActionClickListener kind 0, which dismisses this
                    // dialog and opens the application details settings screen.
                    button.setOnClickListener(new ActionClickListener(storeware, dialog, 0));
                    button2.setOnClickListener(new NextClickListener(dialog, 2));
                    dialog.show();
                }
                else {
                    // The result of this request is delivered to the activity's permission
                    // callback with this request code, not to this listener.
                    ActivityCompat.requestPermissions(storeware.getActivity(), new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 235);
                }
            }
        }
        else {
            storeware.startDownload(url, contentDisposition, mimeType);
        }
    }
    
    public StoreDownloadListener(final FragmentMyStore fragment) {
        this.fragment = fragment;
    }
    
}
