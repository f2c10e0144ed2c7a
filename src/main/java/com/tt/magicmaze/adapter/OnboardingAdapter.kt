/*
 * Turns a fixed list of onboarding slides into pages. Each page inflates one item layout, and
 * binding a position copies that slide's image resource, title and description into the page's
 * views.
 */
package com.tt.magicmaze.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tt.magicmaze.databinding.OnboardingItemBinding
import com.tt.magicmaze.model.OnBoardingItem

/**
 * Pages of the onboarding ViewPager2: one slide's image, title and description each.
 */
class OnboardingAdapter(
    private val onboardingItems: List<OnBoardingItem>
) : RecyclerView.Adapter<OnboardingAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because the RecyclerView adds the row view itself; attaching it
        // here as well would give the view two parents.
        val binding = OnboardingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = onboardingItems.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = onboardingItems[position]
        holder.binding.apply {
            imageOnboarding.setImageResource(item.image)
            textTitle.text = item.title
            textDescription.text = item.description
        }
    }

    inner class ViewHolder(val binding: OnboardingItemBinding) : RecyclerView.ViewHolder(binding.root)
}
