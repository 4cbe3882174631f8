/*
 * Implements one RxJava Consumer whose accept call branches on kind. Cases 0 through 10 and the
 * default branch each cast target to a different activity, fragment or view, and where needed cast
 * value to the emitted type, then act on it. The kind passed to the constructor must therefore
 * match the type of target, or accept throws ClassCastException. Kind and target are fixed at
 * construction and no other state is kept. Several branches hand work on to a coroutine in the
 * view model scope, to delayed main-thread tasks, or to a network request observed on the main
 * thread.
 */
package app.ixnelor.listeners;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.app.tgtg.activities.ixnelor.IxneLorActivity;
import com.app.tgtg.activities.optin.OptInView;
import com.app.tgtg.activities.orderview.OrderActivity;
import com.app.tgtg.activities.orderview.OrderRedeemer;
import com.app.tgtg.activities.postpurchase.email.EmailPromptView;
import com.app.tgtg.activities.tabdiscover.discover_refactored.DiscoverViewModel;
import com.app.tgtg.activities.tabdiscover.model.DiscoverItem;
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher.AddVoucherActivity;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.HiddenStoresActivity;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.unlock.UnlockHiddenStoreActivity;
import com.app.tgtg.model.remote.voucher.request.AddVoucherRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.ViewModelKt;

import io.reactivex.Maybe;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver;
import io.reactivex.internal.operators.maybe.MaybeOnErrorNext;
import io.reactivex.schedulers.Schedulers;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import api.ActivityResponseHandler;
import api.ApiClient;
import api.ApiService;
import app.browse.list2.BrowseMapFragment;
import app.data.local.AppSettings2;
import app.data.local.LocationManager;
import app.data.local.UserDataManager;
import app.discover.DiscoverFilter;
import app.discover.DiscoverFragment;
import discover.DiscoverHeaderFragment;
import discoveractions.ItemClickedTask;
import app.orderview.BottomSheetLayoutListener;
import app.orderview.OrderViewTask;
import app.orderview.RedeemHideAction;
import app.ui.actions.LocationPickerActivity2;
import app.util.AppExtensions;
import app.util.DimensionUtils;
import app.util.SingletonHolder;
import lambdas.IndexedConsumer;
import lambdas.IndexedRunnable;
import maps.MapController;
import app.locationpicker.LocationPickerPresenter;
import com.app.tgtg.model.remote.item.LatLngInfo;
import runnables.DelayedAction;
import tooltips.TooltipPopup;

/**
 * Shared callback whose behaviour is selected by {@code kind}; {@code target} is the object the callback acts on.
 */
public final class ActionConsumer implements Consumer {
	/**
	 * Selects the branch in accept; any value outside 0 to 10 falls to the default branch, which
	 * expects an UnlockHiddenStoreActivity.
	 */
	public final int kind;
	/**
	 * The object each branch casts and acts on; the type it must have depends on kind.
	 */
	public final Object target;

	public ActionConsumer(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void accept(Object value) {
		switch (kind) {
			case 0:
				{
					// The first step's animation, container and number views are prepared before
					// showStep(1) is called; the emitted value is ignored.
					IxneLorActivity activity = (IxneLorActivity) target;
					LottieAnimationView animationView = (LottieAnimationView) activity.findViewById(R.id.firstStepDottedAnimation);
					LinearLayout stepView = (LinearLayout) activity.findViewById(R.id.firstStepView);
					TextView stepNumber = (TextView) activity.findViewById(R.id.firstStepNumber);
					activity.prepareStepViews(animationView, stepView, stepNumber);
					activity.showStep(1);
					return;
				}
			case 1:
				{
					LocationPickerActivity2 pickerView = (LocationPickerActivity2) target;
					// When the marked-location button is not clickable, nothing is stored or
					// reported.
					if (pickerView.getMarkedLocationBtnClickable()) {
						SingletonHolder holder = LocationManager.holder;
						Context context = pickerView.getContext();
						LocationManager repository = (LocationManager) holder.getInstance(context);
						MapController map = pickerView.getMapController();
						// The map camera's current target is taken as the chosen point and saved
						// through the LocationManager singleton.
						LatLng cameraTarget = map.getCameraPosition().target;
						repository.setMarkedLocation(cameraTarget);
						// The search radius is only overwritten when the picker has one selected;
						// a null selection leaves the stored setting unchanged.
						if (pickerView.getSelectedRadius() != null) {
							Double selectedRadius = pickerView.getSelectedRadius();
							AppSettings2.setSearchRadius(selectedRadius);
						}
						LocationPickerPresenter presenter = pickerView.presenter;
						MapController currentMap = pickerView.getMapController();
						LatLng currentTarget = currentMap.getCameraPosition().target;
						// The presenter receives the camera target again, as a LatLngInfo of
						// latitude and longitude, as if the marker had been dragged there.
						presenter.onMarkerDragged(new LatLngInfo(currentTarget.latitude, currentTarget.longitude));
					}
					return;
				}
			case 2:
				{
					LocationPickerActivity2 searchView = (LocationPickerActivity2) target;
					// Here value is the search field's text.
					Editable editable = (Editable) value;
					// The progress indicator is shown on every text change, whatever state the
					// sheet is in.
					searchView.findViewById(R.id.progress).setVisibility(View.VISIBLE);
					BottomSheetBehavior sheetBehavior = searchView.getSheetBehavior();
					// state 3 is the expanded sheet
					if (sheetBehavior.getState() == 3 && editable.toString().length() == 0) {
						// An empty query in the expanded sheet hides the field error as INVISIBLE,
						// so it keeps its space in the layout.
						searchView.findViewById(R.id.searchFieldError).setVisibility(View.INVISIBLE);
					}
					BottomSheetBehavior currentSheetBehavior = searchView.getSheetBehavior();
					// The search icon follows the sheet state: the active icon when expanded, the
					// plain icon otherwise, always placed at the field's start.
					if (currentSheetBehavior.getState() == 3) {
						((EditText) searchView.findViewById(R.id.searchField))
								.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(searchView.getContext(),
								R.drawable.ic_icons_loc_pick_search_active), null, null, null);
					} else {
						((EditText) searchView.findViewById(R.id.searchField))
								.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(searchView.getContext(),
								R.drawable.ic_icons_loc_pick_search), null, null, null);
					}
					return;
				}
			case 3:
				{
					View view = (View) target;
					// GONE also removes the view from layout, unlike INVISIBLE.
					view.setVisibility(View.GONE);
					return;
				}
			case 4:
				{
					DiscoverFragment fragment = (DiscoverFragment) target;
					// Here value is the clicked item; ItemClickedTask runs in the view model's
					// coroutine scope, so it is cancelled when that scope is.
					DiscoverItem item = (DiscoverItem) value;
					DiscoverViewModel model = fragment.getViewModel();
					DiscoverFilter screenSource = fragment.getListener();
					BuildersKt.launch(ViewModelKt.getViewModelScope(model), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ItemClickedTask(model, item, screenSource));
					return;
				}
			case 5:
				{
					DiscoverHeaderFragment fragment = (DiscoverHeaderFragment) target;
					// The tooltip is created once and reused on later calls, then shown anchored
					// at the fragment's root view.
					if (fragment.tooltip == null) {
						Context context = fragment.getContext();
						fragment.tooltip = new TooltipPopup(context);
					}
					TooltipPopup tooltip = fragment.tooltip;
					if (tooltip != null) {
						tooltip.showAt(fragment.getView());
					}
					// Two follow-up tasks are posted to the main thread, one after 500
					// milliseconds and one after 1 second.
					AndroidSchedulers.mainThread().scheduleDirect(new DelayedAction(fragment, 1), 500L, TimeUnit.MILLISECONDS);
					AndroidSchedulers.mainThread().scheduleDirect(new IndexedRunnable(fragment, 8), 1L, TimeUnit.SECONDS);
					return;
				}
			case 6:
				{
					BrowseMapFragment fragment = (BrowseMapFragment) target;
					// Clears the view model's animating value whenever this callback fires.
					fragment.getViewModel().getAnimating().setValue(Boolean.FALSE);
					return;
				}
			case 7:
				{
					OptInView optInView = (OptInView) target;
					// The click is forwarded to the view's presenter; the emitted value is
					// ignored.
					optInView.presenter.onButtonClick();
					return;
				}
			case 8:
				{
					OrderActivity activity = (OrderActivity) target;
					ImageView closeButton = (ImageView) activity.findViewById(R.id.imClose);
					// The close button is rebound to RedeemHideAction before the redeemer is
					// hidden and the confirmation layout shown.
					AppExtensions.setOnClick(closeButton, new RedeemHideAction(activity));
					activity.findViewById(R.id.orderRedeemer).setVisibility(View.GONE);
					LinearLayout layout = (LinearLayout) activity.findViewById(R.id.collectionConfirmedLayout);
					// Alpha starts at 0 before the layout becomes visible, so it fades in over 250
					// ms instead of appearing at full opacity.
					layout.setAlpha(0.0F);
					layout.setVisibility(View.VISIBLE);
					layout.animate().alpha(1.0F).setDuration(250L).start();
					layout.getViewTreeObserver().addOnGlobalLayoutListener(new BottomSheetLayoutListener(layout, activity, layout));
					// OrderViewTask runs after 180000 ms, which is three minutes, on the looper of
					// the thread that created the Handler.
					new Handler().postDelayed(new OrderViewTask(activity, 1), 180000L);
					return;
				}
			case 9:
				{
					EmailPromptView promptView = (EmailPromptView) target;
					// Closing is delegated to the prompt's listener.
					promptView.listener.onClose();
					return;
				}
			case 10:
				{
					AddVoucherActivity activity = (AddVoucherActivity) target;
					EditText textField = (EditText) activity.findViewById(R.id.textField);
					String voucherCode = textField.getText().toString();
					// Blank input, such as an empty or whitespace-only code, shows the
					// invalid-voucher error and sends no request.
					if (StringsKt.isBlank(voucherCode)) {
						activity.showError(R.string.voucher_add_error_invalid_voucher);
					} else {
						// initializes the lazily created view model
						activity.getViewModel();
						IndexedConsumer onSuccess = new IndexedConsumer(activity, 3);
						// ApiClient is created on first use with both flags true and then reused.
						if (ApiClient.instance == null) {
							ApiClient.instance = new ApiClient(true, true);
						}
						ApiClient client = ApiClient.instance;
						ApiService service = client.service;
						// The request carries the current user's id together with the entered
						// code.
						String userId = UserDataManager.instance.getUser().getUserId();
						Maybe request = service.addVoucher(new AddVoucherRequest(userId, voucherCode)).toMaybe();
						ActivityResponseHandler responseHandler = new ActivityResponseHandler(request, activity, 0);
						// Errors from the request go to ActivityResponseHandler. The call runs on
						// the io scheduler and its result is delivered on the main thread to the
						// two IndexedConsumer callbacks. Completing without a value does nothing.
						Maybe source = new MaybeOnErrorNext<>(request, responseHandler, true).subscribeOn(Schedulers.io());
						Scheduler mainScheduler = AndroidSchedulers.mainThread();
						IndexedConsumer onError = new IndexedConsumer(activity, 10);
						Action onComplete = Functions.EMPTY_ACTION;
						MaybeCallbackObserver observer = new MaybeCallbackObserver<>(onSuccess, onError, onComplete);
						Objects.requireNonNull(observer, "observer is null");
						// A NullPointerException thrown while subscribing passes through unchanged
						// and fatal errors are rethrown. Any other throwable is wrapped in a
						// NullPointerException, with the original as its cause.
						try {
							source.observeOn(mainScheduler).subscribe(observer);
						} catch (NullPointerException e) {
							throw e;
						} catch (Throwable e) {
							Exceptions.throwIfFatal(e);
							NullPointerException wrapped = new NullPointerException("subscribeActual failed");
							wrapped.initCause(e);
							throw wrapped;
						}
						// The observer is also a Disposable, and it is handed to the activity to
						// hold.
						activity.addDisposable(observer);
					}
					return;
				}
			default:
				{
					UnlockHiddenStoreActivity activity = (UnlockHiddenStoreActivity) target;
					// Here value is the unlock result; a false result only shows the unlock error
					// and the activity stays open.
					Boolean unlocked = (Boolean) value;
					if (unlocked) {
						// When the activity is the root of its task, HiddenStoresActivity is
						// started with SHOW_UNLOCK_SUCCESS set to true. Otherwise the result is
						// set to -1, which is RESULT_OK.
						if (activity.isTaskRoot()) {
							Intent intent = new Intent(activity, HiddenStoresActivity.class);
							intent.putExtra("SHOW_UNLOCK_SUCCESS", true);
							activity.startActivity(intent);
							activity.overridePendingTransition(R.anim.slide_in_from_right_to_left,
									R.anim.slide_out_from_right_to_left);
						} else {
							activity.setResult(-1);
						}
						// On both paths the left-to-right transition is set, the keyboard is
						// hidden and the activity then finishes.
						activity.overridePendingTransition(R.anim.slide_in_from_left_to_right,
								R.anim.slide_out_from_left_to_right);
						DimensionUtils.hideKeyboard(activity);
						activity.finish();
					} else {
						activity.showError(R.string.unlock_hidden_store_error);
					}
					return;
				}
		}
	}
}
