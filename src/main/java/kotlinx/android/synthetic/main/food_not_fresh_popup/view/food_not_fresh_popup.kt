package kotlinx.android.synthetic.main.food_not_fresh_popup.view

import android.view.View
import com.app.tgtg.R

// The view lookups of layout food_not_fresh_popup that the synthetic-views compiler plugin used to generate.
val View.btnPositive: android.widget.Button get() = findViewById(R.id.btnPositive)
