/*
 * Assigns OptInView's six bound widgets from an inflated layout and clears them on unbind. Each
 * lookup requires a view with the given id and type, so a layout missing any of them fails in the
 * constructor rather than later. After unbind the target's fields are null, and a second unbind
 * throws IllegalStateException.
 */
package com.app.tgtg.activities.optin;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;

import butterknife.internal.Utils;

public class OptInView_ViewBinding implements Unbinder {
  private OptInView target;

  public OptInView_ViewBinding(OptInView target, View source) {
    this.target = target;

    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.btnPositive = Utils.findRequiredViewAsType(source, R.id.btnPositive, "field 'btnPositive'", Button.class);
    target.btnNegative = Utils.findRequiredViewAsType(source, R.id.btnNegative, "field 'btnNegative'", Button.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
    target.screenImage = Utils.findRequiredViewAsType(source, R.id.screenImage, "field 'screenImage'", ImageView.class);
    target.animation = Utils.findRequiredViewAsType(source, R.id.animation, "field 'animation'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    OptInView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target reference first is what lets a repeated unbind be detected.
    this.target = null;
    target.description = null;
    target.btnPositive = null;
    target.btnNegative = null;
    target.header = null;
    target.screenImage = null;
    target.animation = null;
  }
}
