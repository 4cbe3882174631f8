/*
 * Feeds a fixed list of onboarding pages into a RecyclerView-backed pager. Each holder inflates
 * its page view once, and the view is then rebound with whichever item sits at its position.
 */
package onboarding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.OnboardingItemBinding

class OnboardingAdapter(private val items: List<OnboardingItemData>) :
    RecyclerView.Adapter<OnboardingViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int,
    ): OnboardingViewHolder {
        // Inflating with attachToRoot false leaves it to the RecyclerView to attach the view.
        return OnboardingViewHolder(
            OnboardingItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: OnboardingViewHolder, position: Int) {
        // The position must be within items, or the list lookup throws.
        items[position].also {
            holder.binding.lottieAnimationView.setAnimation(it.animationFile)
            holder.binding.tvTitle.text = it.title
            holder.binding.tvBody.text = it.body
        }
    }

    override fun getItemCount() = items.size
}
