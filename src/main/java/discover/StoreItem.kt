/*
 * Shows one store as a row in a FastAdapter list. The item reports its type id and layout and
 * wraps the inflated view in BrowseSearchViewHolder. bindView then fills the cover image, logo,
 * name, branch, distance and content description from the StoreInformation it was built with. Name
 * and branch are hidden when empty and shown again when present, so a reused row matches the
 * current store. The content description joins name, branch and formatted distance, each followed
 * by "... ". For example, "Bakery" and "North" give "Bakery... North... " plus the distance text
 * and "... ".
 */
package discover

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.DimensionUtils
import app.util.DistanceFormatter
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.StoreInformation
import com.mikepenz.fastadapter.items.AbstractItem

/**
 * The class is open, so subclasses may override its type, layout or binding. storeInformation may
 * be null and is checked once in bindView.
 */
open class StoreItem(val storeInformation: StoreInformation?) : AbstractItem<StoreItem, RecyclerView.ViewHolder>() {

    override fun getType(): Int {
        return R.id.browse_supermarket_list_item
    }

    // Layout resource of this item
    override fun getLayoutRes(): Int {
        return R.layout.supermarket_list_item_view
    }

    // Creates the view holder for this item
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return BrowseSearchViewHolder(view)
    }

    // Binds the store information to the holder
    override fun bindView(holder: RecyclerView.ViewHolder, payloads: List<Any>) {

        val browseSearchViewHolder = holder as BrowseSearchViewHolder
        // The selection state is applied before the null check, so it is set even for an item
        // without store data.
        browseSearchViewHolder.view.setSelected(isSelected)


        // With no StoreInformation, binding stops here. Images, texts, distance and content
        // description keep whatever the row held before.
        if(null == storeInformation){
            return
        }
        // Supermarket Image
        DimensionUtils.clearImage(browseSearchViewHolder.view.findViewById(R.id.storeCoverImage) as ImageView)
        // The cover load needs the row's context to be an Activity. Any other context makes the
        // cast throw. DimensionUtils.clearImage is called on the same view first.
        DimensionUtils.loadCoverImage(
            (browseSearchViewHolder.view.context as Activity?)!!,
            storeInformation.coverImage.currentUrl,
            browseSearchViewHolder.view.findViewById(R.id.storeCoverImage) as ImageView
        )

        // Supermarket Logo
        DimensionUtils.clearImage(browseSearchViewHolder.view.findViewById(R.id.ivStoreLogo) as ImageView)
        // The logo load takes its context from the logo ImageView itself, with the same Activity
        // cast, and reads the url from logoPicture.currentUrl.
        DimensionUtils.loadLogoImage(
            browseSearchViewHolder.view.findViewById<ImageView>(R.id.ivStoreLogo).getContext() as Activity,
            storeInformation.logoPicture.currentUrl,
            browseSearchViewHolder.view.findViewById(R.id.ivStoreLogo)
        )

        // Supermarket Name
        if (DimensionUtils.isEmptyText(storeInformation.storeName)) {
            (browseSearchViewHolder.view.findViewById(R.id.storeName) as TextView).visibility = View.GONE
        } else {
            (browseSearchViewHolder.view
                .findViewById(R.id.storeName) as TextView).setText(storeInformation.storeName)
            (browseSearchViewHolder.view.findViewById(R.id.storeName) as TextView).visibility = View.VISIBLE
        }

        // Supermarket Branch
        if (DimensionUtils.isEmptyText(storeInformation.branch)) {
            (browseSearchViewHolder.view.findViewById(R.id.branchName) as TextView).visibility = View.GONE
        } else {
            (browseSearchViewHolder.view
                .findViewById(R.id.branchName) as TextView).setText(storeInformation.branch)
            (browseSearchViewHolder.view.findViewById(R.id.branchName) as TextView).visibility = View.VISIBLE
        }

        // Distance
        (browseSearchViewHolder.view
            .findViewById(R.id.distance) as TextView).setText(DistanceFormatter.format(storeInformation.distance))

        //Accessibility
        browseSearchViewHolder.view.setContentDescription(
            if (storeInformation == null) ""
            else
                storeInformation
                    .storeName + "... " + storeInformation
                    .branch + "... " + DistanceFormatter.format(storeInformation.distance) + "... "
        )
    }

    /**
     * The holder keeps only the row view, so bindView looks up every child by id on each bind.
     */
    class BrowseSearchViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
