/*
 * Builds the profile menu from values cached in shared preferences. The picture and username fill
 * the header, and each container row starts another activity. Tapping the picture passes the
 * cached URL to a full-screen viewer under the "profile_picture" extra. Logout calls
 * MyFunctions.logout, starts the splash screen, and finishes the host activity.
 */
package com.tt.magicmaze.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.tt.magicmaze.R
import com.tt.magicmaze.activity.FriendRequestActivity
import com.tt.magicmaze.activity.FullPhotoActivity
import com.tt.magicmaze.activity.MyFriendsActivity
import com.tt.magicmaze.activity.ProfileActivity
import com.tt.magicmaze.activity.SplashActivity
import com.tt.magicmaze.databinding.FragmentProfileBinding
import com.tt.magicmaze.utils.MyFunctions

class ProfileFragment : Fragment() {

    lateinit var binding: FragmentProfileBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentProfileBinding.inflate(layoutInflater)

        // Glide ties the load to the activity. While the image loads, or if it cannot be shown,
        // the logo placeholder appears.
        Glide.with(requireActivity())
                .load(MyFunctions.getSharedPrefs(requireActivity(), "profile_picture", ""))
                .placeholder(R.drawable.magic_maze_logo)
                .into(binding.profilePicture)
        // Read once when the view is created, so later changes appear only after the view is
        // recreated.
        binding.username.text = MyFunctions.getSharedPrefs(requireActivity(), "username", "")

        binding.profilePicture.setOnClickListener {
            // Reads the preference again at tap time instead of reusing the value shown in the
            // header.
            startActivity(Intent(requireActivity(), FullPhotoActivity::class.java).putExtra("profile_picture", MyFunctions.getSharedPrefs(requireActivity(), "profile_picture", "")))
        }
        binding.myProfileContainer.setOnClickListener {
            startActivity(Intent(requireActivity(), ProfileActivity::class.java))
        }
        binding.myFriendsContainer.setOnClickListener {
            // Sends "My Friends" as a plain string under the SCREEN_TYPE key. Editing either
            // string changes what the opened screen receives.
            startActivity(Intent(requireActivity(), MyFriendsActivity::class.java).putExtra("SCREEN_TYPE", "My Friends"))
        }
        binding.friendRequestContainer.setOnClickListener {
            startActivity(Intent(requireActivity(), FriendRequestActivity::class.java))
        }
        binding.logoutContainer.setOnClickListener {
            // MyFunctions.logout finishes before SplashActivity starts, so its changes are already
            // in place when the splash screen opens.
            MyFunctions.logout(requireActivity())
            startActivity(Intent(requireActivity(), SplashActivity::class.java))
            // Finishing the host removes this screen from the back stack behind the splash screen.
            requireActivity().finish()
        }

        return binding.root
    }
}
