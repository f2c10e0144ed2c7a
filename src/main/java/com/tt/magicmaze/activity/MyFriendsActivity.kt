/*
 * Lists the current user's friends and returns the one picked to the caller. getMyFriends sends
 * the user_id stored in shared preferences. On success it builds a MyFriendsAdapter with the list,
 * the screen type from the intent and a listener that finishes with RESULT_OK plus
 * selected_friend_id and selected_friend_name. The screen type also serves as the toolbar title. A
 * separate result launcher forwards a SELECTED_FRIEND_ID received from another activity in the
 * same way.
 */
package com.tt.magicmaze.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.prirerio.accnusalesrep.api.APIClient
import com.tt.magicmaze.adapter.MyFriendsAdapter
import com.tt.magicmaze.databinding.ActivityMyFriendsBinding
import com.tt.magicmaze.model.MyFriendsListResponse
import com.tt.magicmaze.utils.MyFunctions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyFriendsActivity : AppCompatActivity() {

    lateinit var binding: ActivityMyFriendsBinding
    lateinit var screenType:String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyFriendsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra turns into the text "null", which then shows as the title and reaches
        // the adapter.
        screenType = intent.getStringExtra("SCREEN_TYPE").toString()
        setupToolbar()
        getMyFriends()
    }

    private fun getMyFriends() {
        if (!MyFunctions.isLoaderShowing())
            MyFunctions.showLoader(this@MyFriendsActivity)

        val body: HashMap<String, Any?> = HashMap()
        // An empty string is sent when no user_id has been stored.
        body["user_id"] = MyFunctions.getSharedPrefs(applicationContext, "user_id", "")

        val call = APIClient.getClient().myFriendsList(body)
        call.enqueue(object : Callback<MyFriendsListResponse> {
            override fun onResponse(
                call: Call<MyFriendsListResponse>,
                response: Response<MyFriendsListResponse>
            ) {
                MyFunctions.cancelLoader()
                // Non-2xx responses only dismiss the loader; a body whose success flag is false
                // shows the server's message.
                if (response.isSuccessful) {
                    val res: MyFriendsListResponse = response.body()!!
                    if (res.success) {
                        binding.userRecycler.adapter = MyFriendsAdapter(res.data,screenType,object : MyFriendsAdapter.OnClickListener{
                            override fun selectFriend(data: MyFriendsListResponse.Data) {
                                // The caller reads these two extras. Their keys are lowercase,
                                // unlike the SELECTED_FRIEND_ID key used by the launcher below.
                                val resultIntent = Intent()
                                resultIntent.putExtra("selected_friend_id",data.friend_id)
                                resultIntent.putExtra("selected_friend_name",data.friend_username)
                                setResult(Activity.RESULT_OK,resultIntent)
                                finish()
                            }
                        })
                    } else
                        Toast.makeText(applicationContext, res.message, Toast.LENGTH_SHORT)
                            .show()
                }
            }

            override fun onFailure(call: Call<MyFriendsListResponse>, t: Throwable) {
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

    /**
     * Registered in a property initialiser, which runs before the activity starts, as
     * registerForActivityResult requires.
     */
    private val selectFriendLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // When the returned intent lacks the key, getIntExtra gives the -1 default and the
            // result is ignored.
            val selectedFriendId = result.data?.getIntExtra("SELECTED_FRIEND_ID", -1)
            if (selectedFriendId != -1) {
                val intentResult = Intent()
                intentResult.putExtra("SELECTED_FRIEND_ID", selectedFriendId)
                setResult(Activity.RESULT_OK, intentResult)
                finish()
            }
        }
    }

    private fun setupToolbar() {
        binding.toolbar.title.text = screenType
        binding.toolbar.backBtn.setOnClickListener {
            super.onBackPressed()
        }
    }
}
