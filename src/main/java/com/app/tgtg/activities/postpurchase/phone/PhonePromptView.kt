/*
 * Builds the phone prompt from its layout, sends button taps to a DrareFenCallbacks presenter and
 * reveals its parts when the logo animation ends. The presenter must be set through setPresenter
 * before attach or any tap, since the lateinit field is read in both places. Once attached, the
 * view starts the presenter, which fills in the prefix through setPhonePrefixCountry, and posts an
 * ActionRunnable half a second later. On confirm the presenter reads phonePrefix and phoneNumber
 * back.
 */
package com.app.tgtg.activities.postpurchase.phone

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.doAfterTextChanged
import app.browse.filter.EditorActionListener
import app.callbacks.ActionRunnable
import app.checkout2.ResultConsumer
import app.drarefen.DrareFenCallbacks
import app.drarefen.DrareFenMvpView
import app.ui.actions.ClickHandler
import app.util.AnimatorCallbacks
import app.util.setOnClick
import com.airbnb.lottie.LottieAnimationView
import com.app.tgtg.R
import io.reactivex.functions.Consumer

/**
 * Post-purchase prompt asking for a phone number; the logo plays to half way, then the input and
 * the buttons come in.
 */
class PhonePromptView(context: Context) : ConstraintLayout(context), DrareFenMvpView {

    /**
     * Inflates first so the findViewById initializers below find their views.
     */
    init {
        inflate(context, R.layout.phone_prompt_view, this)
    }

    @JvmField val hostContext: Context = context
    @JvmField val tvHint: TextView = findViewById(R.id.tvHint)
    @JvmField val tvError: TextView = findViewById(R.id.tvError)
    @JvmField val tvPhonePrefix: TextView = findViewById(R.id.tvPhonePrefix)
    @JvmField val etPhoneNumber: EditText = findViewById(R.id.etPhoneNumber)
    @JvmField val llInput: LinearLayout = findViewById(R.id.llInput)
    @JvmField val btnPositive: Button = findViewById(R.id.btnPositive)
    @JvmField val btnNegative: Button = findViewById(R.id.btnNegative)
    @JvmField val logo: LottieAnimationView = findViewById(R.id.logo)
    @set:JvmName("assignPresenter")
    lateinit var presenter: DrareFenCallbacks

    init {
        btnPositive.setOnClick { presenter.confirm() }
        btnNegative.setOnClick { presenter.dismiss() }
        etPhoneNumber.doAfterTextChanged { ClickHandler(this, 6).accept(it!!) }
        etPhoneNumber.setOnEditorActionListener(EditorActionListener(this, 1))
        val callbacks = AnimatorCallbacks()
        val reveal = ResultConsumer(this, callbacks, 3)
        callbacks.onEnd = Consumer { reveal.accept(it) }
        logo.addAnimatorListener(callbacks)
    }

    /**
     * Drops one leading plus, so a shown "+45" reads back as "45".
     */
    override val phonePrefix: String
        get() = tvPhonePrefix.text.toString().removePrefix("+")

    /**
     * Trimmed, so whitespace alone counts as empty and makes confirm show the error.
     */
    override val phoneNumber: String
        get() = etPhoneNumber.text.toString().trim()

    override fun setPhonePrefixCountry(code: String) {
        // Adds a plus only when it is missing: "45" and "+45" both show as "+45", and an empty
        // code stays empty instead of becoming a lone plus.
        tvPhonePrefix.text = if (code.isEmpty() || code.startsWith("+")) code else "+$code"
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.start()
        Handler(Looper.getMainLooper()).postDelayed(ActionRunnable(this, 5), 500L)
    }

    override fun setPresenter(presenter: DrareFenCallbacks) {
        this.presenter = presenter
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
