package com.app.tgtg.activities.main.fragments;

import android.view.View;

import butterknife.Unbinder;

import com.app.tgtg.R;
import com.app.tgtg.customview.TGTGLoadingView;
import com.app.tgtg.customview.WebView;

import viewbinding.ViewBindingHelper;

/**
 * Binds FragmentMyStore's webView and loadingAnimation fields; each view is required, so a layout
 * missing either id fails at bind time.
 */
public class FragmentMyStore_ViewBinding implements Unbinder {
  public FragmentMyStore_ViewBinding(FragmentMyStore target, View source) {
    target.webView = ViewBindingHelper.findRequiredView(source, R.id.webView, "field 'webView'", WebView.class);
    target.loadingAnimation = ViewBindingHelper.findRequiredView(source, R.id.loadingAnimation, "field 'loadingAnimation'", TGTGLoadingView.class);
  }
}
