/*
 * Keeps a page's binding so onBindViewHolder can set its views directly.
 */
package onboarding

import androidx.recyclerview.widget.RecyclerView
import app.databinding.OnboardingItemBinding

class OnboardingViewHolder(val binding: OnboardingItemBinding) : RecyclerView.ViewHolder(binding.root)
