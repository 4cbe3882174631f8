/*
 * Takes a code to unlock a hidden store, reusing a generic input layout. The field can be
 * prefilled from the "code" extra. The continue button, the keyboard's editor action and every
 * text change go to handler objects built around this activity, and showError reveals a message
 * below the field. After each resume a callback is posted to run 500 ms later. Back reopens the
 * hidden-stores list when this activity is the task root, then hides the keyboard and finishes.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.unlock

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.InputType
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.viewModels
import androidx.annotation.StringRes
import app.callbacks.PurchaseSuccessCallback
import app.ui.BaseActivity
import actions.ItemActionHandler
import app.unlock.UnlockClickHandler
import unlock.UnlockEditorActionListener
import app.unlock.UnlockHiddenStoreViewModel
import app.itemview.ActionConsumer
import app.util.DimensionUtils
import app.util.EditableTextWatcher
import app.util.setOnClick
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.HiddenStoresActivity
import app.ui.ViewClickWrapper

class UnlockHiddenStoreActivity : BaseActivity() {

    val viewModel: UnlockHiddenStoreViewModel by viewModels()
    /**
     * Guards against adding the text watcher twice, since every added watcher fires on each
     * change.
     */
    private var textWatcherAttached = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.generic_input_template)
        DimensionUtils.applyWindowColor(window, this, android.R.color.white)

        // Without the extra the field starts empty.
        val code = if (intent.hasExtra("code")) intent.getStringExtra("code")
        else ""
        val entityName = this.findViewById<TextView>(R.id.tvToolbarTitle)
        entityName.setText(R.string.unlock_hidden_store_header)
        val textField = this.findViewById<EditText>(R.id.textField)!!
        textField.setText(code)
        textField.setHint(R.string.unlock_hidden_store_hint)
        val description = this.findViewById<TextView>(R.id.description)!!
        description.setText(R.string.unlock_hidden_store_description)
        // Plain text with suggestions turned off, so the keyboard does not offer corrections for
        // codes.
        textField.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS or InputType.TYPE_CLASS_TEXT
        textField.isFocusable = true
        textField.isFocusableInTouchMode = true
        val btnContinue = this.findViewById<Button>(R.id.btnContinue)
        btnContinue.setOnClick(UnlockClickHandler(this))
        val ibToolbarBack = this.findViewById<ImageButton>(R.id.ivToolbarBack)!!
        // Back in the toolbar goes through the same kind of action handler as the list screen,
        // wrapped as a click listener.
        ibToolbarBack.setOnClickListener(ViewClickWrapper(ItemActionHandler(this, 7)))
        textField.setOnEditorActionListener(UnlockEditorActionListener(this))
        if (!textWatcherAttached) {
            textWatcherAttached = true
            val editText = this.findViewById<EditText>(R.id.textField)!!
            // Each edit is forwarded as an Editable to the consumer's accept method.
            editText.addTextChangedListener(EditableTextWatcher(ActionConsumer(this, 6)::accept))
        }

        onViewsCreated()
    }

    override fun onResume() {
        super.onResume()
        // Handler() binds to the current thread's looper, here the main thread, so the callback
        // runs on the UI thread half a second after every resume, including returns from other
        // screens.
        Handler().postDelayed(PurchaseSuccessCallback(this, 15), 500)
    }

    override fun onBackPressed() {
        if (isTaskRoot) {
            val intent = Intent(this, HiddenStoresActivity::class.java)
            // False so the list opens without the unlock success snackbar.
            intent.putExtra("SHOW_UNLOCK_SUCCESS", false)
            startActivity(intent)
            overridePendingTransition(
                R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left
            )
        } else {
            super.onBackPressed()
        }
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
        DimensionUtils.hideKeyboard(this)
        finish()
    }

    /**
     * Expects a string resource id; nothing in this activity hides the message again once it is
     * shown.
     */
    fun showError(@StringRes error: Int) {
        val tvError = this.findViewById<TextView>(R.id.tvError)!!
        tvError.setText(error)
        tvError.visibility = View.VISIBLE
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
