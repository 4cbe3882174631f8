/*
 * Finds the browse map fragment's item list, buttons, backdrop, location layout and error widgets
 * in its view by id.
 */
package kotlinx.android.synthetic.main.browse_map

import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R

/**
 * Every getter except errorView goes through requireView, which throws when the fragment has no
 * view.
 */
val Fragment.itemList: RecyclerView get() = requireView().findViewById(R.id.itemList)
val Fragment.backToMarkerBtn: View get() = requireView().findViewById(R.id.backToMarkerBtn)
val Fragment.useLocationBtn: Button get() = requireView().findViewById(R.id.useLocationBtn)
val Fragment.backdropLayout: View get() = requireView().findViewById(R.id.backdropLayout)
/**
 * Gives null instead of throwing when the fragment has no view, and also when no view has that id.
 */
val Fragment.errorView: View? get() = view?.findViewById(R.id.errorView)
val Fragment.errorTitle: TextView get() = requireView().findViewById(R.id.errorTitle)
val Fragment.errorMessage: TextView get() = requireView().findViewById(R.id.errorMessage)
val Fragment.errorActionBtn: Button get() = requireView().findViewById(R.id.errorActionBtn)
val Fragment.locationLayout: RelativeLayout get() = requireView().findViewById(R.id.locationLayout)
