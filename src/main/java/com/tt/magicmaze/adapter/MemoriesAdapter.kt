/*
 * Shows memory cards from a list, each with a name, a thumbnail, a line naming the friend and the
 * memory text. Tapping a card opens MemoryDetailsActivity with the memory's id and name as the
 * "memory" and "memory_name" extras. Only the last card gets an extra bottom margin, taken from a
 * dimension resource.
 */
package com.tt.magicmaze.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.tt.magicmaze.R
import com.tt.magicmaze.activity.MemoryDetailsActivity
import com.tt.magicmaze.databinding.MemoryItemBinding
import com.tt.magicmaze.model.GetMemoriesResponse

class MemoriesAdapter(
    private val memoriesList: List<GetMemoriesResponse.Data>,
) : RecyclerView.Adapter<MemoriesAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = MemoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = memoriesList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = memoriesList[position]
        holder.binding.apply {
            memoryName.text = data.memory_name
            Glide.with(holder.itemView.context)
                .load(data.memory_thumbnail)
                .placeholder(R.drawable.magic_maze_logo)
                .into(memoriesThumbnail)
            memoryWith.text = "Your Memories with ${data.friend_username} \uD83D\uDC9A"
            memoryShortDesc.text = data.memory
        }
        // The listener captures the data from this bind, so the tap opens the memory the card
        // currently shows.
        holder.itemView.setOnClickListener {
            holder.itemView.context.startActivity(
                Intent(
                    holder.itemView.context,
                    MemoryDetailsActivity::class.java
                ).putExtra("memory", data.id)
                .putExtra("memory_name", data.memory_name)
            )
        }

        // Add margin to the last item
        val isLastItem = position == memoriesList.size - 1
        // Assumes the parent hands out MarginLayoutParams; any other type would throw a
        // ClassCastException here.
        val layoutParams = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
        // With five memories, only position 4 matches, since size - 1 is 4.
        if (isLastItem) {
            val margin = holder.itemView.context.resources.getDimensionPixelSize(R.dimen.bottom_margin_last_item)
            layoutParams.bottomMargin = margin
        } else {
            // Reset explicitly, because a recycled holder that was last before would otherwise
            // keep its margin.
            layoutParams.bottomMargin = 0
        }
        // Assigning the params back requests a new layout, so the changed margin takes effect.
        holder.itemView.layoutParams = layoutParams
    }

    inner class ViewHolder(val binding: MemoryItemBinding) : RecyclerView.ViewHolder(binding.root)
}
