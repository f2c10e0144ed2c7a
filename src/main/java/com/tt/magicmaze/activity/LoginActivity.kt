/*
 * Signs the user in. The login button runs the field checks and, only when they pass, posts the
 * username and password. A reply with success set stores a logged-in flag and the returned user
 * data, then opens MainActivity. Failures surface as toasts; the server's message is also shown on
 * success.
 */
package com.tt.magicmaze.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.prirerio.accnusalesrep.api.APIClient
import com.prirerio.accnusalesrep.utils.LocalSession
import com.tt.magicmaze.MainActivity
import com.tt.magicmaze.databinding.ActivityLoginBinding
import com.tt.magicmaze.model.LoginResponse
import com.tt.magicmaze.utils.MyFunctions

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginActivity : AppCompatActivity() {

    lateinit var binding: ActivityLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.login.setOnClickListener {
            if (isValid()) {
                login()
            }
        }
    }


    private fun login() {

        // The loader is shown without the isLoaderShowing check used on the friend-request screen,
        // and each valid tap starts one request.
        MyFunctions.showLoader(this)

        val map = HashMap<String, Any?>()
        map["username"] = MyFunctions.getText(binding.usernameEt)
        map["password"] = MyFunctions.getText(binding.passwordEt)

        val mApiService = APIClient.getClient()
        val call = mApiService.login(map)
        call.enqueue(object : Callback<LoginResponse> {
            override fun onResponse(
                call: Call<LoginResponse?>,
                response: Response<LoginResponse?>
            ) {
                // The loader is closed before the result is inspected, so any response dismisses
                // it.
                MyFunctions.cancelLoader()
                if (response.isSuccessful) {
                    val res = response.body()!!
                    Toast.makeText(applicationContext, res.message, Toast.LENGTH_SHORT).show()
                    if (res.success) {
                        // The flag and the user data are both saved before MainActivity starts.
                        MyFunctions.setSharedPrefs(applicationContext,"isLoggedIn",true)
                        LocalSession.setUserData(applicationContext,res.data)
                        val intent = Intent(applicationContext,MainActivity::class.java)
                        // finish() is not called, so this screen stays on the back stack beneath
                        // MainActivity.
                        startActivity(intent)

                    }
                }
            }

            override fun onFailure(call: Call<LoginResponse?>, t: Throwable) {
                MyFunctions.cancelLoader()
                Log.d("API failure", t.message.toString())
                Toast.makeText(applicationContext,
                    "Something went wrong, please try again later",
                    Toast.LENGTH_SHORT).show()
            }
        })

    }

    private fun isValid(): Boolean {
        // The username check is left to MyFunctions.isEmpty. This method shows no message of its
        // own for it.
        if (MyFunctions.isEmpty(binding.usernameEt)) return false

        // trim() applies only to this emptiness check. The length check below counts spaces, so "
        // abc " (six characters) passes.
        if (binding.passwordEt.text!!.trim().isEmpty()){
            MyFunctions.showToast(applicationContext, "Please Enter Password")
            return false
        }
        // The minimum is six characters: "abcde" (5) is rejected and "abcdef" (6) is accepted.
        if (binding.passwordEt.text!!.length < 6){
            MyFunctions.showToast(applicationContext, "Password must contain minimum 6 characters")
            return false
        }


        return true
    }

}
