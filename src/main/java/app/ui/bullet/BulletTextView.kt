/*
 * Inflates its data-binding layout into itself on construction and hands a title, given as text or
 * a string resource, to that binding.
 */
package app.ui.bullet

import android.content.Context
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.BulletTextViewBinding

class BulletTextView(context: Context) : ConstraintLayout(context) {

    lateinit var binding: BulletTextViewBinding

    init {
        binding = BulletTextViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setTitle(value: String) {
        binding.title = value
    }

    /**
     * Resolves the resource through the view's context before binding.
     */
    fun setTitle(@StringRes value: Int) {
        binding.title = context.getString(value)
    }
}
