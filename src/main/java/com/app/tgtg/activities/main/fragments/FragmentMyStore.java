/*
 * Shows a store page in a web view as the MY_STORE home tab and hands file downloads from that
 * page to the system download manager. newInstance stores the page URL in the arguments, and
 * onCreateView reads it, loads it and records lastLoadTime. Inside MainActivity, onCreateView also
 * pads the view around the status bar and bottom navigation and forwards app events to the page as
 * a JavaScript event. onResume reloads the page once the last load is more than ten minutes old. A
 * granted storage permission replays the download saved in the three pending fields.
 */
package com.app.tgtg.activities.main.fragments;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.activities.main.MainActivity;
import com.app.tgtg.customview.TGTGLoadingView;
import com.app.tgtg.customview.WebView;

import app.util.DimensionUtils;
import app.util.HomeTab;

import app.discover.BaseFragment;
import app.discover.StoreDownloadListener;

import app.tracking.AnalyticsEvent;
import app.tracking.AnalyticsTracker;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class FragmentMyStore extends BaseFragment {
    public static final int defaultFlags = 0;


    @Override
    public HomeTab getTab() {
        return HomeTab.MY_STORE;
    }

    /**
     * Request code compared in onRequestPermissionsResult; only results carrying this code start
     * the pending download.
     */
    private static final int REQUEST_WRITE_STORAGE = 235;
    /**
     * Empty until set; after a granted permission these three values are passed to startDownload
     * and then reset to empty.
     */
    public String pendingDownloadUrl = "";
    public String pendingContentDisposition = "";
    public String pendingMimeType = "";

    @BindView(R.id.webView)
    public WebView webView;
    private Disposable eventsSubscription;
    @BindView(R.id.loadingAnimation)
    public TGTGLoadingView loadingAnimation;

    public String currentUrl;
    /**
     * Wall-clock milliseconds of the last load or reload, read by onResume.
     */
    public long lastLoadTime;

    public static FragmentMyStore newInstance(String url) {
        FragmentMyStore fragment = new FragmentMyStore();
        Bundle args = new Bundle();
        // Key read back in onCreateView; a null value there leaves currentUrl unchanged.
        args.putString("MY_STORE_URL", url);
        fragment.setArguments(args);
        return fragment;
    }

    public final void startDownload(String url, String contentDisposition, String mimeType) {
        // URLs reported as blob URLs are only logged, and no download is queued for them.
        if (DimensionUtils.isBlobUrl(url)) {
            Log.d("FragmentWebview", "downloadFile: \n" +
                    "DownloadUrl -> " + url + "\n" +
                    "ContentDiposition -> " + contentDisposition + "\n" +
                    "MimeType -> " + mimeType);
            return;
        }


        Toast.makeText(getActivity(), R.string.mystore_download_toast, Toast.LENGTH_SHORT).show();
        final String filename = URLUtil.guessFileName(url, contentDisposition, mimeType);
        final String newUrl = url.replace("blob:", "");

        // The request sends the cookies the web view's CookieManager holds for this URL, so the
        // download manager asks for the file with the same cookies as the page.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(newUrl));
        //Cookies
        String cookie = CookieManager.getInstance().getCookie(url);
        //Add cookie
        request.addRequestHeader("Cookie", cookie);
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        // The MIME type is taken from the guessed file name's extension, so a name ending in .pdf
        // gives application/pdf, rather than from the mimeType argument.
        request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(fileName)));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file is saved in the public Downloads directory under the guessed name, and its
        // notification stays visible after completion.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        DownloadManager dm = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(request);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated without a parent, so the root takes no layout params from the container.
        View rootView = inflater.inflate(R.layout.webview_container_template, null);
        rootView.findViewById(R.id.toolbar).setVisibility(View.GONE);
        // Keeps the keyboard hidden at start and pans the window instead of resizing it when the
        // keyboard opens.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        ButterKnife.bind(this, rootView);

        // Without arguments, or without a URL under the key, currentUrl keeps its earlier value.
        if (getArguments() != null) {
            if (getArguments().getString("MY_STORE_URL") != null) {
                currentUrl = getArguments().getString("MY_STORE_URL");
            }
        }

        // The loading view starts hidden and is passed to the web view as its progress view.
        loadingAnimation.setVisibility(View.GONE);
        webView.setProgressView(loadingAnimation);

        webView.loadUrl(currentUrl);
        lastLoadTime = System.currentTimeMillis();

        webView.setDownloadListener(new StoreDownloadListener(this));

        if (getActivity() instanceof MainActivity) {
            // getIdentifier returns 0 when the platform dimension is absent, and the top padding
            // then stays 0.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusHeight = 0;
            if (resourceId > 0) {
                statusHeight = getResources().getDimensionPixelSize(resourceId);
            }

            MainActivity activity = (MainActivity) getActivity();
            // Bottom padding equals the bottom navigation height and top padding equals the status
            // bar height, so page content sits between the two bars.
            DimensionUtils.setBottomPadding(webView, activity.view.getBottomNavViewHeight());
            DimensionUtils.setTopPadding(webView, statusHeight);

            // Every app event sends the page an 'app-bottom-tab-selected' event with detail 3; the
            // subscription is disposed with the view, or else by the activity.
            eventsSubscription = activity.getEvents().subscribe(event -> {
                webView.evaluateJavascript("window.dispatchEvent(new CustomEvent('app-bottom-tab-selected', { 'detail': 3 }));", null);
            });
            activity.addDisposable(eventsSubscription);
        }


        // A screen event is tracked each time the view is created.
        AnalyticsTracker.INSTANCE.trackEvent(AnalyticsEvent.SCREEN_MYSTORE);
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array is ignored, and a denial keeps the pending values as they
        // are.
        if (requestCode == REQUEST_WRITE_STORAGE && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startDownload(pendingDownloadUrl, pendingContentDisposition, pendingMimeType);
                pendingDownloadUrl = "";
                pendingContentDisposition = "";
                pendingMimeType = "";
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: a page loaded at 12:00:00 and resumed at 12:10:01 is 601000 ms old, which
        // exceeds 600000, so it reloads and the timer restarts; resumed at 12:09 nothing happens.
        if (System.currentTimeMillis() - lastLoadTime > TimeUnit.MINUTES.toMillis(10)) {
            webView.reload();
            lastLoadTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onDestroyView() {
        // Null when the host activity is not MainActivity, since no subscription is made in that
        // case.
        if (eventsSubscription != null) eventsSubscription.dispose();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Passes the current activity to the web view on each start.
        webView.setActivity(getActivity());
    }
}
