/*
 * Lists the user's friends in user_item rows with the request icon hidden, so the adapter can be
 * reused on more than one screen. Only when screen_type is exactly "Select Friend" does tapping a
 * row pass that friend to OnClickListener.selectFriend. For any other value, the adapter sets no
 * row click handler.
 */
package com.tt.magicmaze.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.tt.magicmaze.R
import com.tt.magicmaze.databinding.UserItemBinding
import com.tt.magicmaze.model.MyFriendsListResponse

class MyFriendsAdapter(
    private val usersList: List<MyFriendsListResponse.Data>,
    val screen_type: String,
    var onClickListener: OnClickListener
) : RecyclerView.Adapter<MyFriendsAdapter.ViewHolder>() {

    interface OnClickListener {
        fun selectFriend(data: MyFriendsListResponse.Data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = UserItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = usersList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = usersList[position]
        holder.binding.apply {
            username.text = data.friend_username
            fullname.text = data.friend_full_name
            Glide.with(holder.itemView.context)
                .load(data.friend_profile_picture)
                .placeholder(R.drawable.magic_maze_logo)
                .into(profilePicture)
            // Hidden on every row, because a friend row has no request action.
            requestStatus.visibility = View.GONE
        }

        // The comparison is an exact, case-sensitive string match, and screen_type is fixed for
        // the adapter's lifetime, so every row in one list behaves the same way.
        if (screen_type == "Select Friend"){
            holder.itemView.setOnClickListener {
                // Uses the position from this bind rather than the holder's current adapter
                // position.
                onClickListener.selectFriend(usersList[position])
            }
        }
    }

    inner class ViewHolder(val binding: UserItemBinding) : RecyclerView.ViewHolder(binding.root)
}
