package com.app.tgtg.activities.main.fragments;

import android.view.View;

import butterknife.Unbinder;

import com.app.tgtg.R;
import com.app.tgtg.customview.TGTGLoadingView;
import com.app.tgtg.customview.WebView;

import butterknife.internal.Utils;

/**
 * Binds FragmentMyStore's webView and loadingAnimation fields; each view is required, so a layout
 * missing either id fails at bind time.
 */
public class FragmentMyStore_ViewBinding implements Unbinder {
  public FragmentMyStore_ViewBinding(FragmentMyStore target, View source) {
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loadingAnimation, "field 'loadingAnimation'", TGTGLoadingView.class);
  }
}
