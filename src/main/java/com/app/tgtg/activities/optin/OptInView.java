/*
 * Opt-in screen view that inflates its template into itself, shows texts, an image and a Lottie
 * animation supplied by an EmailExplanationPresenter, and forwards button clicks to it. The
 * presenter fills the view through setters that take resource ids. setPresenter must be called
 * before either button is clicked. The animation plays when the view is attached and again
 * whenever the app returns to the foreground.
 */
package com.app.tgtg.activities.optin;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;

import app.ui.BaseActivity;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieCompositionFactory;

import explanation.AnimationLoadListener;
import explanation.EmailExplanationPresenter;
import explanation.EmailExplanationView;

import app.ui.ViewClickWrapper;

public class OptInView extends CoordinatorLayout implements EmailExplanationView {

    @BindView(R.id.btnPositive)
    public Button btnPositive;
    @BindView(R.id.btnNegative)
    public Button btnNegative;
    @BindView(R.id.header)
    public TextView header;
    @BindView(R.id.description)
    public TextView description;
    @BindView(R.id.screenImage)
    public ImageView screenImage;
    @BindView(R.id.animation)
    public LottieAnimationView animation;

    public final Context context;
    public EmailExplanationPresenter presenter;

    public OptInView(Context context) {
        // The context must be a BaseActivity, or the casts below fail.
        super(context, null);
        this.context = context;
        inflate(context, R.layout.opt_in_template, this);

        // Binding must come before the click listeners are set, because the button fields are null
        // until then.
        ButterKnife.bind(this, this);
        btnPositive.setOnClickListener(new ViewClickWrapper(this::btnPositiveClicked));
        btnNegative.setOnClickListener(new ViewClickWrapper(this::btnNegativeClicked));

        ((BaseActivity) context).addDisposable(((BaseActivity) context).getEvents().subscribe(event -> {
            // Background events are ignored and foreground events restart the animation; the
            // subscription is registered with the activity's disposables.
            switch (event) {
                case MOVED_TO_BACKGROUND:
                    return;
                case MOVED_TO_FOREGROUND:
                    animation.playAnimation();
                    return;
            }
        }));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Plays the animation only when the field has been bound.
        if (animation != null) {
            animation.playAnimation();
        }
    }

    private void btnNegativeClicked(View view) {
        presenter.onNegativeClicked();
    }

    private void btnPositiveClicked(View view) {
        presenter.onPositiveClicked();
    }


    @Override
    public void setDescription(int text) {
        // The setters receive string resource ids and resolve them through the context passed to
        // the constructor.
        description.setText(context.getString(text));
    }

    @Override
    public void setPositiveBtnText(int text) {
        btnPositive.setText(context.getString(text));
    }

    @Override
    public void setNegativBtnText(int text) {
        btnNegative.setText(context.getString(text));
    }

    @Override
    public void setHeader(int text) {
        header.setText(context.getString(text));
    }

    @Override
    public void setImage(int image) {
        screenImage.setImageDrawable(ContextCompat.getDrawable(context, image));
    }

    @Override
    public void setAnimation(String filename) {
        // Loads the composition from the assets asynchronously; the listener, built around this
        // view, receives it once loading succeeds.
        LottieCompositionFactory.fromAsset(getContext(), filename).addListener(new AnimationLoadListener(this));
    }

    @Override
    public void setPresenter(EmailExplanationPresenter presenter) {
        this.presenter = presenter;
    }
}
