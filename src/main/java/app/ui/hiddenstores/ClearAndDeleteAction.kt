package app.ui.hiddenstores

import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.HiddenStoresActivity
import com.app.tgtg.customview.TGTGLoadingView
import com.app.tgtg.model.remote.item.response.Item
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch

class ClearAndDeleteAction(
    val activity: HiddenStoresActivity,
    val item: Item
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        // The loading view is shown and the list hidden while the delete runs.
        activity.findViewById<TGTGLoadingView>(R.id.loadingView).setVisibility(View.VISIBLE)
        activity.findViewById<RecyclerView>(R.id.itemList).setVisibility(View.GONE)

        val adapter = activity.adapter
        // The adapter items are cleared at once, before the request completes; the list is
        // reloaded when the delete ends, whether it succeeded or not.
        adapter.items = emptyList()
        adapter.notifyDataSetChanged()

        val viewModel = activity.viewModel

        // Launched in the view model scope, so the request is cancelled when the view model is
        // cleared rather than with the activity.
        viewModel.viewModelScope.launch {
            DeleteItemCoroutine(item, viewModel).run()
        }
    }
}
