/*
 * Binds a list of incoming friend requests to user_item rows, showing each sender's username, full
 * name and picture with an accept icon. Tapping the icon hands that row's request to the
 * OnClickListener the host supplies, and the host decides what accepting does.
 */
package com.tt.magicmaze.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.tt.magicmaze.R
import com.tt.magicmaze.databinding.UserItemBinding
import com.tt.magicmaze.model.GetFriendRequestResponse

/**
 * The adapter only reads this list; any change to the rows shown has to come from the caller.
 */
class FriendRequestAdapter(
    private val usersList: List<GetFriendRequestResponse.Data>,
    var onClickListener: OnClickListener
) : RecyclerView.Adapter<FriendRequestAdapter.ViewHolder>() {

    interface OnClickListener {
        fun acceptFriend(data: GetFriendRequestResponse.Data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = UserItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = usersList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = usersList[position]
        holder.binding.apply {
            username.text = data.sender_username
            fullname.text = data.sender_full_name
            // Glide shows the logo until the sender's picture loads, or keeps it if the load
            // fails.
            Glide.with(holder.itemView.context)
                .load(data.sender_profile_picture)
                .placeholder(R.drawable.magic_maze_logo)
                .into(profilePicture)
            requestStatus.setImageResource(R.drawable.accept)
            requestStatus.setOnClickListener {
                // Uses the position captured when this row was bound, not the holder's current
                // adapter position.
                onClickListener.acceptFriend(usersList[position])
            }
        }
    }

    inner class ViewHolder(val binding: UserItemBinding) : RecyclerView.ViewHolder(binding.root)
}
