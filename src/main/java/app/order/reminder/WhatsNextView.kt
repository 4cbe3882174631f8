/*
 * Shows a three-page swipeable card for an order, each page an illustration with a description
 * string. The pager adapter is created and attached in init, and the tab indicator is linked to
 * the same pager so its dots follow swipes. bindOrder only stores the order, and the page content
 * does not depend on it.
 */
package app.order.reminder

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.app.tgtg.R
import com.app.tgtg.customview.HeightWrappingViewPager
import com.app.tgtg.model.remote.Order
import com.google.android.material.tabs.TabLayout

class WhatsNextView(context: Context) : OrderCardView(context) {

    lateinit var pagerAdapter: WhatsNextPagerAdapter

    init {
        inflate(context, R.layout.order_whats_next, this)
        layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)

        pagerAdapter = WhatsNextPagerAdapter()
        // With three pages, a limit of 3 keeps every page attached once it is created, so no page
        // is destroyed while swiping.
        findViewById<HeightWrappingViewPager>(R.id.viewpagerContainer).offscreenPageLimit = 3
        findViewById<HeightWrappingViewPager>(R.id.viewpagerContainer).adapter = pagerAdapter
        // Passing true lets the tabs refresh when the adapter's data changes.
        findViewById<TabLayout>(R.id.indicator).setupWithViewPager(findViewById<HeightWrappingViewPager>(R.id.viewpagerContainer), true)
    }

    override fun bindOrder(order: Order) {
        this.order = order
    }

    inner class WhatsNextPagerAdapter : PagerAdapter() {

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            var image: Drawable? = null
            var description = ""

            // A position outside 0..2 would leave a null image and empty text; getCount keeps
            // positions in that range.
            when (position) {
                0 -> {
                    image = context.getDrawable(R.drawable.party_popper_waffle)
                    description = context.getString(R.string.order_need_to_know_first_page_description)
                }
                1 -> {
                    image = context.getDrawable(R.drawable.sweet_potato_watch)
                    description = context.getString(R.string.order_need_to_know_second_page_description)
                }
                2 -> {
                    image = context.getDrawable(R.drawable.starfruit_shooting_star)
                    description = context.getString(R.string.order_need_to_know_third_page_description)
                }
            }
            // Inflated with attachToRoot false so that the view is added to the container
            // explicitly below, as PagerAdapter expects.
            val v = LayoutInflater.from(context)
                .inflate(R.layout.order_whats_next_page, container, false) as ViewGroup
            val imageView = v.findViewById<ImageView>(R.id.image)
            val descriptionHeading = v.findViewById<TextView>(R.id.description)
            imageView.setImageDrawable(image)
            descriptionHeading.text = description

            container.addView(v)
            // The page view itself is the key object, which isViewFromObject compares by equality.
            return v
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun getCount(): Int = 3

        override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
            // Removes the same view that instantiateItem added, since the key object is that view.
            container.removeView(view as View)
        }
    }

}
