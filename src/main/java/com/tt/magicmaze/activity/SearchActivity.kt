/*
 * Lets the user search for other users and send them friend requests. A search starts from the
 * keyboard's search action, the Enter key or the field's end icon. Empty input only shows a toast;
 * otherwise the keyboard is hidden and searchUser posts the stored user_id with the query. Each
 * successful result replaces the list adapter with a new UserAdapter whose addFriend callback
 * calls sentFriendRequest. A successful request reruns the search with whatever the field then
 * holds, while the loader stays up.
 */
package com.tt.magicmaze.activity

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.prirerio.accnusalesrep.api.APIClient
import com.tt.magicmaze.adapter.UserAdapter
import com.tt.magicmaze.databinding.ActivitySearchBinding
import com.tt.magicmaze.model.SearchUserResponse
import com.tt.magicmaze.model.SendFriendRequestResponse
import com.tt.magicmaze.utils.MyFunctions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchActivity : AppCompatActivity() {

    lateinit var binding: ActivitySearchBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        setupSearchbar()
    }

    private fun setupSearchbar() {
        // Returning true consumes the event, false keeps default handling. The Enter test needs a
        // non-null event, since IME actions can arrive without one, and accepts only ACTION_DOWN
        // so one key press does not search twice through its UP event.
        binding.searchEt.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                performSearch()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        binding.searchInputLayout.setEndIconOnClickListener {
            performSearch()
        }

    }

    private fun performSearch() {
        // No request is made when the field is empty; the user only gets a toast.
        if (MyFunctions.isEmpty(binding.searchEt)) {
            MyFunctions.showToast(
                applicationContext, "Please Enter valid username"
            )
        } else {
            hideSoftKeyboard()
            searchUser()
        }
    }

    private fun searchUser() {
        // Skipped when the loader is already up, as when sentFriendRequest calls this after a
        // successful request.
        if (!MyFunctions.isLoaderShowing()) MyFunctions.showLoader(this)

        val map = HashMap<String, Any?>().apply {
            put("user_id", MyFunctions.getSharedPrefs(applicationContext, "user_id", ""))
            // The query is read from the field at call time, so a refresh after a friend request
            // uses the text present then, not the text of the first search.
            put("query", MyFunctions.getText(binding.searchEt))
        }
        val call = APIClient.getClient().searchUser(map)

        call.enqueue(object : Callback<SearchUserResponse> {
            override fun onResponse(
                call: Call<SearchUserResponse>, response: Response<SearchUserResponse>
            ) {
                MyFunctions.cancelLoader()
                if (response.isSuccessful) {
                    val res = response.body()!!
                    if (res.success) {
                        // A new adapter is built for each result set; its listener routes each
                        // row's add action back to sentFriendRequest.
                        binding.userRecycler.adapter =
                            UserAdapter(res.data, object : UserAdapter.OnClickListener {
                                override fun addFriend(data: SearchUserResponse.Data) {
                                    sentFriendRequest(data)
                                }
                            })
                    } else {
                        Toast.makeText(applicationContext, res.message, Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            }

            override fun onFailure(call: Call<SearchUserResponse>, t: Throwable) {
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
     * Called from the adapter callback with the tapped row's data.
     */
    fun sentFriendRequest(data: SearchUserResponse.Data) {

        if (!MyFunctions.isLoaderShowing()) MyFunctions.showLoader(this)

        val map = HashMap<String, Any?>().apply {
            put("sender_user_id", MyFunctions.getSharedPrefs(applicationContext, "user_id", ""))
            // sender_user_id is the stored user_id and receiver_user_id is the tapped row's id.
            put("receiver_user_id", data.id)
        }
        val call = APIClient.getClient().sentFriendRequest(map)

        call.enqueue(object : Callback<SendFriendRequestResponse> {
            override fun onResponse(
                call: Call<SendFriendRequestResponse>, response: Response<SendFriendRequestResponse>
            ) {

                // Every path except a successful request dismisses the loader here; on success
                // searchUser takes over and dismisses it in its own callbacks.
                if (response.isSuccessful) {
                    val res = response.body()!!
                    // The server message is shown whether the request succeeded or not.
                    Toast.makeText(applicationContext, res.message, Toast.LENGTH_SHORT).show()
                    if (res.success) {
                        // The loader stays up while the search results are refreshed
                        searchUser()
                    } else {
                        MyFunctions.cancelLoader()
                    }
                } else {
                    MyFunctions.cancelLoader()
                }

            }

            override fun onFailure(call: Call<SendFriendRequestResponse>, t: Throwable) {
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

    private fun hideSoftKeyboard() {
        val inputMethodManager =
            getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the search field's window token; flag 0 asks for no special hide behaviour.
        inputMethodManager.hideSoftInputFromWindow(binding.searchEt.windowToken, 0)
    }


    private fun setupToolbar() {
        binding.toolbar.title.text = "Search"
        binding.toolbar.backBtn.setOnClickListener {
            // Hands the toolbar back button to the activity's standard back handling.
            super.onBackPressed()
        }
    }
}
