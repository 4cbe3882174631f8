/*
 * Binds FragmentMyStore's web view and loading view from an inflated layout and clears them again
 * on unbind.
 */
package com.app.tgtg.activities.main.fragments;

import android.view.View;

import butterknife.Unbinder;

import com.app.tgtg.R;
import com.app.tgtg.customview.TGTGLoadingView;
import com.app.tgtg.customview.WebView;

import butterknife.internal.Utils;

public class FragmentMyStore_ViewBinding implements Unbinder {
  private FragmentMyStore target;

  public FragmentMyStore_ViewBinding(FragmentMyStore target, View source) {
    this.target = target;
    // Each lookup requires a view with that id and type, and ButterKnife throws if one is missing.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loadingAnimation, "field 'loadingAnimation'", TGTGLoadingView.class);
  }

  @Override
  public void unbind() {
    FragmentMyStore target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.webView = null;
    target.loadingAnimation = null;
  }
}
