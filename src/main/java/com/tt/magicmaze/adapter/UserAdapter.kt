/*
 * Renders user search results as user_item rows whose request icon reflects friendship state.
 * is_friend and request_sent give three cases: a friend hides the icon, a user with a pending
 * request shows the sent icon and a toast on tap, and anyone else shows the add icon. Tapping the
 * add icon passes the user to OnClickListener.addFriend. The host decides what adding does.
 */
package com.tt.magicmaze.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.tt.magicmaze.R
import com.tt.magicmaze.databinding.UserItemBinding
import com.tt.magicmaze.model.SearchUserResponse
import com.tt.magicmaze.utils.MyFunctions

class UserAdapter(
    private val usersList: List<SearchUserResponse.Data>,
    var onClickListener: OnClickListener
) : RecyclerView.Adapter<UserAdapter.UserViewHolder>() {

    interface OnClickListener {
        fun addFriend(data: SearchUserResponse.Data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        val binding = UserItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return UserViewHolder(binding)
    }

    override fun getItemCount(): Int = usersList.size

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        val data = usersList[position]
        holder.binding.apply {
            username.text = data.username
            fullname.text = data.full_name
            Glide.with(holder.itemView.context)
                .load(data.profile_picture)
                .placeholder(R.drawable.magic_maze_logo)
                .into(profilePicture)
        }

        // Friends hide the icon; other rows show it again, as a recycled row may have hidden it.
        if (data.is_friend){
            holder.binding.requestStatus.visibility = View.GONE
        } else{
            holder.binding.requestStatus.visibility = View.VISIBLE
            // request_sent is checked only for non-friends, so a row with both flags true still
            // hides the icon.
            if (data.request_sent){
                holder.binding.requestStatus.setImageResource(R.drawable.request_sent)
                // Each visible branch replaces the listener on every bind, so a recycled row never
                // keeps the other state's action.
                holder.binding.requestStatus.setOnClickListener {
                    MyFunctions.showToast(holder.itemView.context,"Friend Request already sent, Please wait for them to accept")
                }
            } else{
                holder.binding.requestStatus.setImageResource(R.drawable.add_user)
                holder.binding.requestStatus.setOnClickListener {
                    // Reads the list at the position from this bind rather than the holder's
                    // current adapter position.
                    onClickListener.addFriend(usersList[position])
                }
            }
        }
    }

    inner class UserViewHolder(val binding: UserItemBinding) : RecyclerView.ViewHolder(binding.root)
}
