/*
 * Lets the user create a memory with a chosen friend. The friend is picked on MyFriendsActivity
 * and comes back as an activity result; the form is then checked and its fields are posted to the
 * create_memories endpoint. selectedUserID and selectedUserName are the state shared by the result
 * callback, the check and the request. Only a success reply closes the screen, and every other
 * outcome keeps the form as it was.
 */
package com.tt.magicmaze.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.prirerio.accnusalesrep.api.APIClient
import com.tt.magicmaze.databinding.ActivityCreateMemoriesBinding
import com.tt.magicmaze.model.CommonResponse
import com.tt.magicmaze.utils.MyFunctions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CreateMemoriesActivity : AppCompatActivity() {

    lateinit var binding: ActivityCreateMemoriesBinding

    /**
     * Stays empty until a friend is picked, and isValid rejects both the empty value and the text
     * null.
     */
    var selectedUserID: String = ""
    var selectedUserName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCreateMemoriesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()

        binding.selectFriend.setOnClickListener{
            // The pick comes back through startForResult.
            startForResult.launch(Intent(this, MyFriendsActivity::class.java).putExtra("SCREEN_TYPE", "Select Friend"))
        }

        binding.create.setOnClickListener {
            if (isValid()){
                createMemories()
            }
        }

    }

    // create memories api
    private fun createMemories() {
        // The loader is cancelled on both the response path and the failure path.
        MyFunctions.showLoader(this)

        val map = HashMap<String, Any?>()
        map["user_id"] = MyFunctions.getSharedPrefs(applicationContext, "user_id", "")
        map["friend_id"] = selectedUserID
        map["memory_name"] = MyFunctions.getText(binding.memoriesName)
        map["memory_thumbnail"] = MyFunctions.getText(binding.memoriesThumbnailUrl)
        map["memory"] = MyFunctions.getText(binding.memoriesShortDesc)
        // bgm_url is sent even though isValid does not require it, so it may be empty.
        map["bgm_url"] = MyFunctions.getText(binding.memoriesBgmUrl)
        map["memory_description"] = MyFunctions.getText(binding.memoriesDescription)

        APIClient.getClient().createMemories(map).enqueue(object : Callback<CommonResponse>{
            override fun onResponse(
                call: Call<CommonResponse>,
                response: Response<CommonResponse>
            ) {
                MyFunctions.cancelLoader()
                // Only HTTP success is handled; for any other status the loader closes and no
                // message is shown. A success body's message is always toasted, and the screen
                // finishes only when success is true.
                if (response.isSuccessful){
                    val res = response.body()!!
                    Toast.makeText(applicationContext, res.message, Toast.LENGTH_SHORT).show()
                    if (res.success) {
                        finish()
                    }
                }
            }

            override fun onFailure(call: Call<CommonResponse>, t: Throwable) {
                MyFunctions.cancelLoader()
                Log.d("API failure", t.message.toString())
                Toast.makeText(applicationContext, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show()
            }

        })

    }


    // check the empty value of fields
    private fun isValid(): Boolean {

        // Checks run in field order and stop at the first failure.
        if (MyFunctions.isEmpty(binding.memoriesName)) return false
        // The text null appears when the result lacked the extra, because toString on a null
        // String returns "null".
        if (selectedUserID == "" || selectedUserID == "null"){
            MyFunctions.showToast(applicationContext, "Please Select your Memories with ? to create memories")
            return false
        }
        if (MyFunctions.isEmpty(binding.memoriesThumbnailUrl)) return false
        if (MyFunctions.isEmpty(binding.memoriesShortDesc)) return false
        if (MyFunctions.isEmpty(binding.memoriesDescription)) return false

        return true
    }

    private fun setupToolbar() {
        binding.toolbar.title.text = "Create Memories"

        binding.toolbar.backBtn.setOnClickListener {
            super.onBackPressed()
        }
    }

    // register startactivity for result
    val startForResult: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
            // Only RESULT_OK with data updates the selection, so a cancelled pick keeps any
            // earlier friend. Registering in a property initializer happens before the activity
            // starts, as the result API requires.
            result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK){
            val data: Intent? = result.data
            if (data != null){
                selectedUserID = data.getStringExtra("selected_friend_id").toString()
                selectedUserName = data.getStringExtra("selected_friend_name").toString()

                // The button shows the picked name, so the user sees which friend the memory is
                // for.
                binding.selectFriend.text = "Your Memories with $selectedUserName "+"\uD83D\uDC9A"
            }
        }
    }
}
