/*
 * Click listener whose kind decides how the two objects given at construction are used. Kind 0
 * treats them as a TextView and its RatingView: the text view is restyled with a green rounded
 * background and white text and made unclickable, then the rating view is dismissed and marked as
 * having sent feedback. Any other kind treats them as a ContactUsView2 and an Order and passes the
 * order to the view's presenter.
 */
package app.discover3;

import android.view.View;
import android.widget.TextView;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.Order;

import app.contactus.ContactUsPresenterContract;
import app.contactus.ContactUsView2;
import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;

public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object self;

    public ClickListener(View view, Object obj, int i) {
        this.kind = i;
        this.owner = view;
        this.self = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.owner;
        Object obj2 = this.self;
        switch (i) {
            case 0:
                TextView textView = (TextView) obj;
                RatingView ratingView = (RatingView) obj2;
                Intrinsics.checkNotNullParameter(ratingView, "this$0");
                textView.setBackground(textView.getContext().getDrawable(R.drawable.round_corners_button_green));
                textView.setTextColor(ContextCompat.getColor(textView.getContext(), android.R.color.white));
                // Turning off clicks after the restyle keeps a second tap from dismissing the
                // rating view and marking it again.
                textView.setClickable(false);
                ratingView.dismiss();
                ratingView.setFeedbackSent(true);
                return;
            default:
                ContactUsView2 contactUsView2 = (ContactUsView2) obj;
                Order order = (Order) obj2;
                Intrinsics.checkNotNullParameter(contactUsView2, "this$0");
                Intrinsics.checkNotNullParameter(order, "$order");
                ContactUsPresenterContract contactUsPresenterContract = contactUsView2.getPresenter();
                // A presenter that has not been set raises an uninitialized-property exception
                // named presenter rather than silently skipping the order.
                if (contactUsPresenterContract != null) {
                    contactUsPresenterContract.onReceiptSelected(order);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("presenter");
                    throw null;
                }
                return;
        }
    }
}
