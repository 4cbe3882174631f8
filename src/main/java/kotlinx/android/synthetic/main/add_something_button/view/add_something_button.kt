package kotlinx.android.synthetic.main.add_something_button.view

import android.view.View
import com.app.tgtg.R

// The view lookups of layout add_something_button that the synthetic-views compiler plugin used to generate.

val View.tvAddSomethingLabel: android.widget.TextView get() = findViewById(R.id.tvAddSomethingLabel)
