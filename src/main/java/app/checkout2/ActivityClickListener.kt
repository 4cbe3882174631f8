/*
 * A single click listener that switches on an integer type and casts its untyped target to the
 * class that type expects, then acts on it. Types 0 to 5 each forward to one call: donation option
 * 2, a back press, dismissing a dialog or popup, or completing an app update. Type 6 drives the
 * trivia share buttons: the Instagram tag opens a chooser dialog, and every other tag turns on
 * loading, prepares the share image and then opens a Facebook dialog, starts a Snapchat share on
 * the IO dispatcher, or posts a SEND intent to LiveData. Type 7 dismisses the Instagram dialog and
 * runs its story action, and any other type routes a Braze in-app message button click to the
 * message's lifecycle listener.
 */
package app.checkout2

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.viewModelScope
import com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper
import app.location.picker.PickerActionRunnable
import app.location.picker.ActionDialogHost
import app.main.MainView2
import app.main.ViewActionRunnable
import app.rating.InstagramShareDialog
import app.tasks2.ActionRunnable
import m6.shareSnapChat
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.privacyaction.PrivacyActionActivity
import com.app.tgtg.activities.trivia.ShareableTriviaActivity
import app.share.FacebookRunnableCallback
import app.share.ShareTarget
import com.braze.models.inappmessage.IInAppMessageImmersive
import com.braze.support.BrazeLogger
import com.facebook.share.model.ShareHashtag
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.ShareDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The target is typed Any and only cast inside onClick, so a target that does not match its type
 * compiles and constructs fine but throws ClassCastException on the first click.
 */
class ActivityClickListener(
    val target: Any,
    val type: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val fragment = target as EmbeddedCheckoutFragment
                fragment.setDonationSelection(2)
            }
            1 -> {
                val host = target as ActionDialogHost
                host.hostActivity.onBackPressed()
            }
            2 -> {
                val dialog = target as AlertDialog
                dialog.dismiss()
            }
            3 -> {
                val mainView = target as MainView2
                mainView.appUpdateManager.completeUpdate()
            }
            4 -> {
                val popupWindow = target as PopupWindow
                popupWindow.dismiss()
            }
            5 -> {
                val activity = target as PrivacyActionActivity
                activity.onBackPressed()
            }
            6 -> {
                val activity = target as ShareableTriviaActivity
                if (view.tag == ShareTarget.INSTAGRAM) {
                    // Unlike the other share buttons, this path does not check shareHelper for
                    // null first, so the assertion throws if it is missing.
                    val shareHelper = activity.viewModel.shareHelper!!
                    val buttons = shareHelper.queryInstagramTargets()
                    // The two runnables are built around the activity and handed to the dialog
                    // together with the button list from queryInstagramTargets.
                    val firstAction = PickerActionRunnable(activity, 4)
                    val secondAction = ActionRunnable(activity, 7)
                    InstagramShareDialog(activity, buttons, firstAction, secondAction, activity).show()
                } else {
                    val viewModel = activity.viewModel
                    // Every other share button must carry a ShareTarget, or this cast throws.
                    val tag = view.tag as ShareTarget
                    // With no shareHelper, the click does nothing at all, and loading is not
                    // switched on either.
                    if (viewModel.shareHelper != null) {
                        // Loading is set before the ordinal is matched, so a tag whose ordinal has
                        // no branch, such as 2, only changes the loading flag.
                        viewModel.loadingLiveData.value = true
                        // Share targets are matched by the tag's position in the enum.
                        when (tag.ordinal) {
                            // The Facebook share needs tracker, which is passed to
                            // registerCallback as the callback manager. prepareShareImage must
                            // leave shareUri set, because it is read with a non-null assertion
                            // below.
                            0 -> if (viewModel.tracker != null) {
                                viewModel.prepareShareImage()
                                // Tracker is checked again after prepareShareImage. trackShare
                                // still runs when shareHelper has become null, as long as tracker
                                // is set.
                                if (viewModel.tracker != null) {
                                    val shareHelper = viewModel.shareHelper
                                    if (shareHelper != null) {
                                        val imageUri = viewModel.shareUri!!
                                        val callbackManager = viewModel.tracker!!
                                        val onShared = ViewActionRunnable(viewModel, 10)
                                        val photo = SharePhoto.Builder().setImageUrl(imageUri).build()
                                        val content = SharePhotoContent.Builder()
                                            .addPhoto(photo)
                                            .setShareHashtag(ShareHashtag.Builder().setHashtag("#ExampleApp").build())
                                            .build()
                                        // The helper's context must be an Activity or this cast
                                        // throws.
                                        val shareDialog = ShareDialog(shareHelper.context as Activity)
                                        shareDialog.show(content)
                                        // The callback is registered right after show and wraps
                                        // ViewActionRunnable(viewModel, 10), which is passed to
                                        // FacebookRunnableCallback.
                                        shareDialog.registerCallback(callbackManager, FacebookRunnableCallback(onShared))
                                    }
                                    viewModel.trackShare("Facebook")
                                }
                            }
                            1 -> {
                                viewModel.prepareShareImage()
                                // Whatever prepareShareImage left in loadingLiveData, whether
                                // null, false or true, it ends up true.
                                if (viewModel.loadingLiveData.value != null) {
                                    if (!viewModel.loadingLiveData.value!!) {
                                        viewModel.loadingLiveData.value = true
                                    }
                                } else {
                                    viewModel.loadingLiveData.value = true
                                }
                                // The Snapchat share runs in viewModelScope on the IO dispatcher,
                                // so it leaves the main thread and is cancelled with the view
                                // model. Tracking runs at once and does not wait for it.
                                viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.shareSnapChat() }
                                viewModel.trackShare("Snapchat")
                            }
                            3 -> {
                                viewModel.prepareShareImage()
                                val shareIntent = viewModel.shareIntentLiveData
                                val shareHelper = viewModel.shareHelper!!
                                val imageUri = viewModel.shareUri!!
                                // This is a standard ACTION_SEND for an image, with the hashtag as
                                // EXTRA_TEXT and the prepared image as EXTRA_STREAM.
                                val intent = Intent("android.intent.action.SEND")
                                intent.type = "image/*"
                                intent.putExtra("android.intent.extra.TEXT", "#ExampleApp")
                                intent.putExtra("android.intent.extra.STREAM", imageUri)
                                // Only activities that match the default category are listed. The
                                // first one whose package starts with com.twitter.android makes
                                // the intent explicit, and if none matches the intent stays
                                // implicit.
                                val resolveInfos = shareHelper.context.packageManager
                                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                                for (resolveInfo in resolveInfos) {
                                    val packageName = resolveInfo.activityInfo.packageName
                                    if (packageName.startsWith("com.twitter.android")) {
                                        val activityInfo = resolveInfo.activityInfo
                                        intent.setClassName(activityInfo.packageName, activityInfo.name)
                                        break
                                    }
                                }
                                // The intent is not started here; it is published through
                                // shareIntentLiveData.
                                shareIntent.value = intent
                                viewModel.trackShare("Twitter")
                            }
                            4 -> {
                                viewModel.prepareShareImage()
                                val shareIntent = viewModel.shareIntentLiveData
                                viewModel.shareHelper!!
                                val imageUri = viewModel.shareUri!!
                                val intent = Intent("android.intent.action.SEND")
                                intent.type = "image/*"
                                // This intent has no text extra and no explicit target, so any app
                                // that accepts an image can handle it.
                                intent.putExtra("android.intent.extra.STREAM", imageUri)
                                shareIntent.value = intent
                                viewModel.trackShare("Other")
                            }
                        }
                    }
                }
            }
            7 -> {
                val dialog = target as InstagramShareDialog
                // The dialog is dismissed before its story action runs.
                dialog.dismiss()
                dialog.onStoryShare.run()
            }
            else -> {
                val wrapper = target as DefaultInAppMessageViewWrapper
                val inAppMessage = wrapper.inAppMessage as IInAppMessageImmersive
                // Only immersive in-app messages reach this branch, because of the cast above. A
                // message with no buttons is logged and the click is ignored.
                if (inAppMessage.messageButtons.isEmpty()) {
                    BrazeLogger.d(
                        BrazeLogger.getBrazeLogTag(DefaultInAppMessageViewWrapper::class.java),
                        "Cannot create button click listener since this in-app message does not have message buttons.",
                    )
                    return
                }
                // The clicked view is found by id among buttonViews, and its index selects the
                // message button, so both lists must be in the same order. The first match wins,
                // and if nothing matches the click is ignored.
                for (index in wrapper.buttonViews!!.indices) {
                    if (view.id == wrapper.buttonViews!![index].id) {
                        val button = inAppMessage.messageButtons[index]
                        // The closer is passed along so the listener can close the message as part
                        // of handling the button.
                        wrapper.inAppMessageViewLifecycleListener.onButtonClicked(wrapper.inAppMessageCloser, button, inAppMessage)
                        return
                    }
                }
            }
        }
    }
}
