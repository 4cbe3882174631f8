package app.signup

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/** A fragment of a step-by-step flow; a layout id given here is inflated as its view. */
abstract class BaseFragment @JvmOverloads constructor(@LayoutRes contentLayoutId: Int = 0) : Fragment(contentLayoutId)
