/*
 * Shows the signed-in user's pending friend requests and lets them accept one. onCreate sets up
 * the toolbar and loads the list. The load posts the stored user_id, then either fills the
 * recycler with an adapter whose accept callback calls acceptFriendRequest, or clears the list and
 * shows the empty container. Accepting posts that request's request_id and, on success, reloads
 * the list. The shared loader stays open from the accept call until the reload's response closes
 * it.
 */
package com.tt.magicmaze.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.prirerio.accnusalesrep.api.APIClient
import com.tt.magicmaze.adapter.FriendRequestAdapter
import com.tt.magicmaze.databinding.ActivityFriendRequestBinding
import com.tt.magicmaze.model.CommonResponse
import com.tt.magicmaze.model.GetFriendRequestResponse
import com.tt.magicmaze.utils.MyFunctions

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FriendRequestActivity : AppCompatActivity() {

    lateinit var binding: ActivityFriendRequestBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFriendRequestBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        getFriendRequestList()
    }

    private fun getFriendRequestList(){
        // The loader is shown only if none is up, so a reload started from acceptFriendRequest
        // reuses the loader that is already open instead of opening a second one.
        if (!MyFunctions.isLoaderShowing()) {
            MyFunctions.showLoader(this)
        }

        val map = HashMap<String, Any?>()
        // user_id is read from shared preferences, with the given default used when it is not
        // stored.
        map["user_id"] = MyFunctions.getSharedPrefs(applicationContext,"user_id","")


        val mApiService = APIClient.getClient()
        val call = mApiService.getFriendRequestList(map)
        call.enqueue(object : Callback<GetFriendRequestResponse> {
            override fun onResponse(
                call: Call<GetFriendRequestResponse?>,
                response: Response<GetFriendRequestResponse?>
            ) {
                // The loader is closed before the result is inspected, so every response dismisses
                // it.
                MyFunctions.cancelLoader()
                // A non-2xx response changes nothing, so the list keeps whatever adapter it
                // already had.
                if (response.isSuccessful) {
                    val res = response.body()!!
                    if (res.success){
                        if (res.data.size > 0){
                            // Each load builds a new adapter, and its accept callback sends row
                            // taps back to acceptFriendRequest.
                            binding.userRecycler.adapter= FriendRequestAdapter(res.data, object :
                                FriendRequestAdapter.OnClickListener {
                                override fun acceptFriend(data: GetFriendRequestResponse.Data) {
                                    acceptFriendRequest(data)
                                }
                            })
                        }else{
                            // Clearing the adapter removes rows from an earlier load, so accepting
                            // the last request leaves an empty list instead of a stale row.
                            binding.userRecycler.adapter = null
                            binding.noItemsContainer.visibility= View.VISIBLE
                        }
                    }else{
                        // A response whose success flag is false is shown like an empty list, plus
                        // the server's message.
                        binding.userRecycler.adapter = null
                        binding.noItemsContainer.visibility= View.VISIBLE
                        Toast.makeText(applicationContext,res.message, Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onFailure(call: Call<GetFriendRequestResponse?>, t: Throwable) {
                MyFunctions.cancelLoader()
                // toString() means a throwable with no message logs the text "null".
                Log.d("API failure", t.message.toString())
                Toast.makeText(applicationContext,"Something went wrong, please try again later", Toast.LENGTH_SHORT).show()
            }
        })


    }

    /**
     * Sends the acceptance for one request; on success the loader is left open for the reload that
     * follows.
     */
    fun acceptFriendRequest(data: GetFriendRequestResponse.Data){
        if (!MyFunctions.isLoaderShowing()) {
            MyFunctions.showLoader(this)
        }

        val map = HashMap<String, Any?>()
        map["request_id"] = data.request_id


        val mApiService = APIClient.getClient()
        val call = mApiService.acceptFriendRequest(map)
        call.enqueue(object : Callback<CommonResponse> {
            override fun onResponse(
                call: Call<CommonResponse?>,
                response: Response<CommonResponse?>
            ) {
                // Every path except success closes the loader here. On success,
                // getFriendRequestList closes it after its own response.
                if (response.isSuccessful) {
                    val res = response.body()!!
                    // The server message is shown whether or not the acceptance succeeded.
                    Toast.makeText(applicationContext,res.message, Toast.LENGTH_SHORT).show()
                    if (res.success){
                        getFriendRequestList()
                    }else{
                        MyFunctions.cancelLoader()
                    }
                }else{
                    MyFunctions.cancelLoader()
                }
            }

            override fun onFailure(call: Call<CommonResponse?>, t: Throwable) {
                MyFunctions.cancelLoader()
                Log.d("API failure", t.message.toString())
                Toast.makeText(applicationContext,"Something went wrong, please try again later", Toast.LENGTH_SHORT).show()
            }
        })


    }

    private fun setupToolbar() {
        binding.toolbar.title.text ="Friend Request"
        binding.toolbar.backBtn.setOnClickListener {
            // This calls the superclass back handling directly and skips any override in this
            // activity.
            super.onBackPressed()
        }
    }


}
