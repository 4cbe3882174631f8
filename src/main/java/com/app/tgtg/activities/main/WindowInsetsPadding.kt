/*
 * Keeps the padding of a BaseActivity screen's top and bottom views in step with window insets.
 */
package com.app.tgtg.activities.main

import android.view.View
import app.ui.BaseActivity

/**
 * Pads [topView] by the status bar inset and [bottomView] by the navigation bar inset, as they arrive.
 */
fun BaseActivity.applyWindowInsets(topView: View, bottomView: View) {
    // Each update replaces the previous inset padding instead of adding to it, and addDisposable
    // keeps the subscription.
    addDisposable(margins.subscribe { insets ->
        topView.setPadding(topView.paddingLeft, insets.top, topView.paddingRight, topView.paddingBottom)
        // Only the bottom edge changes; the other three paddings are kept.
        bottomView.setPadding(bottomView.paddingLeft, bottomView.paddingTop, bottomView.paddingRight, insets.bottom)
    })
}
