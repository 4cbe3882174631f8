/*
 * Builds the email prompt from its layout, sends button taps to an EmailPresenter and reveals its
 * parts when the logo's animation ends. The presenter has to be set through setPresenter
 * (assignPresenter from Java) before the view is attached or a button is tapped, because
 * onAttachedToWindow and the click handlers read the lateinit field. Once attached, the view
 * starts the presenter and posts a PurchaseSuccessCallback to the main thread half a second later.
 * The setters let the presenter fill in the title, hint and skip label, and getEnteredEmail reads
 * the typed address back.
 */
package com.app.tgtg.activities.postpurchase.email

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.doAfterTextChanged
import app.callbacks.PurchaseSuccessCallback
import app.locationpicker.EmailPromptAnimationEndHandler
import app.locationpicker.EmailPromptTextChangedHandler
import app.postpurchase.email.EmailPresenter
import app.postpurchase.email.EmailPromptView2
import app.util.AnimatorCallbacks
import app.util.setOnClick
import com.airbnb.lottie.LottieAnimationView
import com.app.tgtg.R
import io.reactivex.functions.Consumer

/**
 * Post-purchase prompt asking for an email address for the receipt; the logo plays to half way,
 * then the input and the buttons come in.
 */
class EmailPromptView(context: Context) : ConstraintLayout(context), EmailPromptView2 {

    fun interface Listener {
        fun onClose()
    }

    /**
     * Inflation must come before the property initializers below, since each findViewById searches
     * the children it adds; Kotlin runs init blocks and initializers in text order.
     */
    init {
        inflate(context, R.layout.email_prompt_view, this)
    }

    @JvmField val ctx: Context = context
    @JvmField val resourceContext: Context = context
    @JvmField val tvTitle: TextView = findViewById(R.id.tvTitle)
    @JvmField val tvHint: TextView = findViewById(R.id.tvHint)
    @JvmField val tvError: TextView = findViewById(R.id.tvError)
    @JvmField val tfEmail: EditText = findViewById(R.id.tfEmail)
    @JvmField val btnPositive: Button = findViewById(R.id.btnPositive)
    @JvmField val btnNegative: Button = findViewById(R.id.btnNegative)
    @JvmField val logo: LottieAnimationView = findViewById(R.id.logo)
    @JvmField var listener: Listener? = null
    @set:JvmName("assignPresenter")
    lateinit var presenter: EmailPresenter

    init {
        btnPositive.setOnClick { presenter.positiveBtnClicked() }
        btnNegative.setOnClick { presenter.onSkipButtonClicked() }
        tfEmail.doAfterTextChanged { EmailPromptTextChangedHandler(this, 8).accept(it) }
        val callbacks = AnimatorCallbacks()
        val reveal = EmailPromptAnimationEndHandler(this, callbacks, 1)
        callbacks.onEnd = Consumer { reveal.accept(it) }
        logo.addAnimatorListener(callbacks)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.start()
        Handler(Looper.getMainLooper()).postDelayed(PurchaseSuccessCallback(this, 10), 500L)
    }

    override fun setPresenter(presenter: EmailPresenter) {
        this.presenter = presenter
    }

    override fun setTitle(title: Int) {
        tvTitle.setText(title)
    }

    override fun setHint(hint: Int) {
        tvHint.setText(hint)
    }

    override fun setSkipBtnText(title: Int) {
        btnNegative.setText(title)
    }

    /**
     * Leading and trailing whitespace is trimmed, so a field holding only spaces yields an empty
     * string.
     */
    override fun getEnteredEmail(): String = tfEmail.text.toString().trim()
}
