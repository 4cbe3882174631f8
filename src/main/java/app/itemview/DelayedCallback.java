/*
 * Dispatches one Consumer callback to one of ten actions, chosen by kind, on a target whose type
 * depends on that kind. The actions animate views, start activities, dismiss a popup or reset
 * flags. Kinds 0 to 8 are matched explicitly and any other value runs the last branch. Target and
 * value must match the types each kind expects, or the casts throw ClassCastException.
 */
package app.itemview;

import android.animation.Animator;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.app.tgtg.R;
import com.app.tgtg.activities.itemview.ItemViewActivity;
import com.app.tgtg.activities.orderview.OrderActivity;
import com.app.tgtg.activities.storeview.StoreViewActivity;
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.PaymentDetailActivity;
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher.AddVoucherActivity;
import com.app.tgtg.activities.wecare.WeCareActivity;
import com.app.tgtg.customview.LocationpickerOverlayGoogle;
import com.app.tgtg.customview.LocationpickerOverlayHuawei;
import com.app.tgtg.model.remote.item.response.Item;

import app.browse.list2.BrowseMapGoogle;
import app.discover3.DiscoverCarouselView;
import app.locationpicker.LocationPickerPresenter2;
import app.util.AnimationCallbacks;
import app.util.DimensionUtils;
import io.reactivex.functions.Consumer;
import maps.MapArea;

public final class DelayedCallback implements Consumer
{

    public final int kind;
    public final Object target;

    public DelayedCallback(Object target, int kind)
    {
        this.kind   = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value)
    {
        switch (kind)
        {
            case 0:
                final ItemViewActivity itemViewActivity = (ItemViewActivity) target;
                Animator animator = (Animator) value;
                // Slides the bottom layout down by 1.5 times its current height over 1000 ms; for
                // example, a height of 200 px moves it 300 px. fillAfter keeps it at the end
                // position, and SlideInAnimationAction is passed to AnimationCallbacks as the
                // second argument.
                TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, (float) (itemViewActivity.binding.bottomLayout.getHeight() * 1.5));
                translateAnimation.setDuration(1000L);
                SlideInAnimationAction slideInAction = new SlideInAnimationAction(itemViewActivity);
                translateAnimation.setAnimationListener(new AnimationCallbacks(null, slideInAction));
                translateAnimation.setFillAfter(true);
                itemViewActivity.binding.bottomLayout.startAnimation(translateAnimation);
                break;
            case 1:
                LocationPickerPresenter2 presenter = (LocationPickerPresenter2) target;
                // The map is set up before the presenter is told it is ready.
                presenter.getView().setupMap((MapArea) value);
                presenter.onMapReady();
                break;
            case 2:
                // Hides the item list, then restores full opacity so it is opaque when shown
                // again. The view is fetched and null-checked before each step. The animating flag
                // and the view model's hidden state are updated even when no view exists.
                View root = ((BrowseMapGoogle) target).getView();
                ViewGroup itemList = root == null ? null : (RecyclerView) root.findViewById(R.id.itemList);
                if (itemList != null) {
                    itemList.setVisibility(View.GONE);
                }
                root = ((BrowseMapGoogle) target).getView();
                itemList = root == null ? null : (RecyclerView) root.findViewById(R.id.itemList);
                if (itemList != null) {
                    itemList.setAlpha(1.0F);
                }

                ((BrowseMapGoogle) target).setAnimating(false);
                ((BrowseMapGoogle) target).getBrowseViewModel().getListHidden().setValue(true);
                break;
            case 3:
                OrderActivity orderActivity = (OrderActivity) target;
                Animator sheetAnimator = (Animator) value;
                // Animates the bottom sheet from its peek height to 92 dp converted to pixels.
                orderActivity.animateBottomSheet(orderActivity.bottomsheetBehavior.getPeekHeight(), DimensionUtils.dpToPx(92));
                break;
            case 4:
                DiscoverCarouselView carouselView = (DiscoverCarouselView) target;
                Boolean loaded = (Boolean) value;
                // Passes the boolean on to the carousel's static onPageLoaded handler.
                DiscoverCarouselView.onPageLoaded(carouselView, loaded);
                break;
            case 5:
                PaymentDetailActivity paymentDetailActivity = (PaymentDetailActivity) target;
                View voucherView = (View) value;
                // Opens AddVoucherActivity with an empty string as the code extra.
                Intent paymentDetailIntent = new Intent(paymentDetailActivity, AddVoucherActivity.class);
                paymentDetailIntent.putExtra("code", "");
                paymentDetailActivity.startActivity(paymentDetailIntent);
                break;
            case 6:
                PopupWindow popupWindow = (PopupWindow) target;
                View clickedView = (View) value;
                // Closes the popup whichever view was clicked.
                popupWindow.dismiss();
                break;
            case 7:
                WeCareActivity weCareActivity = (WeCareActivity) target;
                Item item = (Item) value;
                // A null item does nothing. Otherwise the store screen opens with we_care set to
                // true and from_deeplink set to false, and store_id is added only when the store
                // id is not null.
                if (item != null) {
                    String id = item.getStore().getStore_id();
                    Boolean weCare = Boolean.valueOf(true);
                    Boolean fromDeeplink = Boolean.valueOf(false);
                    Intent intent = new Intent(weCareActivity, StoreViewActivity.class);
                    if (id != null) {
                        intent.putExtra("store_id", id);
                    }

                    intent.putExtra("from_deeplink", fromDeeplink);
                    intent.putExtra("we_care", weCare);
                    weCareActivity.startActivity(intent);
                    // Called right after startActivity so that Android applies these slide
                    // animations to that transition.
                    weCareActivity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
                }
                break;
            case 8:
                LocationpickerOverlayGoogle googleOverlay = (LocationpickerOverlayGoogle) target;
                Animator googleAnimator = (Animator) value;
                // Resets the overlay's offset to 0 and clears its animating flag. The default
                // branch does the same for the Huawei overlay and receives every kind other than 0
                // to 8.
                googleOverlay.offset = 0.0F;
                googleOverlay.animating = false;
                break;
            default:
                LocationpickerOverlayHuawei huaweiOverlay = (LocationpickerOverlayHuawei) target;
                Animator huaweiAnimator = (Animator) value;
                huaweiOverlay.offset = 0.0F;
                huaweiOverlay.animating = false;
        }
    }
}
