/*
 * Shows the signed-in user's profile after fetching it from the server. getUserProfile sends the
 * stored user_id, passes the returned data to LocalSession.setUserData, and only then calls
 * setUserDetails. setUserDetails fills the views from shared-preference keys, not from the
 * response object. A loader from MyFunctions covers the request and is dismissed in both
 * callbacks, and tapping the picture opens FullPhotoActivity with the stored picture value.
 */
package com.tt.magicmaze.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.prirerio.accnusalesrep.api.APIClient
import com.prirerio.accnusalesrep.utils.LocalSession
import com.tt.magicmaze.R
import com.tt.magicmaze.databinding.ActivityProfileBinding
import com.tt.magicmaze.model.GetProfileResponse
import com.tt.magicmaze.utils.MyFunctions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProfileActivity : AppCompatActivity() {

    lateinit var binding: ActivityProfileBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        getUserProfile()

    }

    private fun getUserProfile() {

        // The check avoids stacking a second loader when one is already showing.
        if (!MyFunctions.isLoaderShowing()) MyFunctions.showLoader(this)

        val map = HashMap<String, Any?>().apply {
            // An empty string is sent when no user_id is stored.
            put("user_id", MyFunctions.getSharedPrefs(applicationContext, "user_id", ""))
        }
        val call = APIClient.getClient().getProfile(map)

        call.enqueue(object : Callback<GetProfileResponse> {
            override fun onResponse(
                call: Call<GetProfileResponse>, response: Response<GetProfileResponse>
            ) {
                // Dismissed before any branch; an HTTP error status then leaves the screen with no
                // toast and no filled fields.
                MyFunctions.cancelLoader()
                if (response.isSuccessful) {
                    val res = response.body()!!
                    if (res.success) {
                        // setUserDetails runs only after setUserData, and reads its values from
                        // shared preferences.
                        LocalSession.setUserData(applicationContext, res.data)
                        setUserDetails()
                    } else {
                        // The server's own message is shown when it reports success as false.
                        Toast.makeText(applicationContext, res.message, Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            }

            // Network errors and response-conversion errors arrive here; the raw message goes to
            // the log and the user sees a generic toast.
            override fun onFailure(call: Call<GetProfileResponse>, t: Throwable) {
                MyFunctions.cancelLoader()
                Log.d("API failure", t.message.toString())
                Toast.makeText(
                    applicationContext,
                    "Something went wrong, please try again later",
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
    }

    private fun setUserDetails() {
        // The logo shows as placeholder while Glide loads the stored picture.
        Glide.with(applicationContext)
            .load(MyFunctions.getSharedPrefs(applicationContext, "profile_picture", ""))
            .placeholder(R.drawable.magic_maze_logo).into(binding.profilePicture)
        // The same username value fills two views.
        binding.username.setText(MyFunctions.getSharedPrefs(applicationContext, "username", ""))
        binding.usernameValue.setText(MyFunctions.getSharedPrefs(applicationContext, "username", ""))
        binding.fullname.setText(MyFunctions.getSharedPrefs(applicationContext, "fullname", ""))
        binding.dob.setText(MyFunctions.getSharedPrefs(applicationContext, "dob", ""))
        // The picture value is read again at tap time and passed as the profile_picture extra.
        binding.profilePicture.setOnClickListener {
            startActivity(
                Intent(
                    applicationContext, FullPhotoActivity::class.java
                ).putExtra(
                    "profile_picture",
                    MyFunctions.getSharedPrefs(applicationContext, "profile_picture", "")
                )
            )
        }

    }

    private fun setupToolbar() {
        binding.toolbar.title.text = "My Profile"
        binding.toolbar.backBtn.setOnClickListener {
            // Hands the toolbar back button to the activity's standard back handling.
            super.onBackPressed()
        }
    }
}
