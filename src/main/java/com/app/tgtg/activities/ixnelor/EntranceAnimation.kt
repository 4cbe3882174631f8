package com.app.tgtg.activities.ixnelor

import android.view.View
import anim.animateViewsIn
import app.ui.BaseActivity

/** Fades the screen's first views in, then the second ones. */
fun BaseActivity.animateViews(first: Array<View>, second: Array<View>) = animateViewsIn(first.toList() + second.toList())
