/*
 * Routes the user after a three-second splash: a logged-out user goes to onboarding, and a
 * logged-in user goes to the main screen, either directly or after a biometric prompt. onCreate
 * calls initBiometric before posting the delayed task, because that task reads hasBiometric and
 * biometricPrompt, which initBiometric sets. When the prompt is shown, its callback decides how
 * the splash exits. onDestroy removes the pending task, so a closed splash never routes.
 */
package com.tt.magicmaze.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import com.tt.magicmaze.MainActivity
import com.tt.magicmaze.R
import com.tt.magicmaze.utils.MyFunctions

class SplashActivity : AppCompatActivity() {
    /**
     * Built in initBiometric; the delayed task dereferences it with !! only when hasBiometric is
     * true.
     */
    var biometricPrompt: BiometricPrompt? = null
    /**
     * Stays false for every canAuthenticate result other than BIOMETRIC_SUCCESS, which sends a
     * logged-in user straight to MainActivity with no prompt.
     */
    var hasBiometric = false
    val TAG: String = "Splash"
    /**
     * Bound to the main looper and shared by the post in onCreate and the removal in onDestroy.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        initBiometric()
        // Posted on the main looper, so the routing runs on the UI thread after 3000 ms unless
        // the activity is destroyed first.
        handler.postDelayed({
            // A missing flag reads as false, so a fresh install goes to onboarding.
            val isLoggedIn = MyFunctions.getSharedPrefs(applicationContext, "isLoggedIn", false)
            if (isLoggedIn){
                if (hasBiometric){
                    val promptInfo = BiometricPrompt.PromptInfo.Builder()
                        .setTitle("Magic Maze")
                        .setSubtitle("Sign in using Fingerprint")
                        .setNegativeButtonText("Cancel").build()
                    // The splash stays open until the callback reports success or an error.
                    biometricPrompt!!.authenticate(promptInfo)
                } else{
                    startActivity(Intent(applicationContext, MainActivity::class.java))
                    finish()
                }
            } else{
                startActivity(Intent(applicationContext, OnboardingActivity::class.java))
                finish()
            }
        }, 3000)
    }

    private fun initBiometric(){
        val biometricManager = BiometricManager.from(this)
        // Only BIOMETRIC_SUCCESS sets the flag; the other listed codes just log, and any unlisted
        // code matches no branch and leaves the flag false.
        when (biometricManager.canAuthenticate()) {
            BiometricManager.BIOMETRIC_SUCCESS -> {
                hasBiometric = true
                Log.d(TAG, "checkBiometric: You can use the fingerprint sensor to login")
            }

            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> Log.d(
                TAG,
                "checkBiometric: The biometric sensor is currently unavailable"
            )

            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> Log.d(
                TAG,
                "checkBiometric: Your device doesn't have fingerprint saved,please check your security settings"
            )

            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> Log.d(
                TAG,
                "checkBiometric: This device doesnot have a fingerprint sensor"
            )
        }

        // Because of the main-thread executor, the callbacks below run on the UI thread, where
        // they call startActivity and finish.
        val executor = ContextCompat.getMainExecutor(this)

        biometricPrompt = BiometricPrompt(this@SplashActivity, executor,
            object : BiometricPrompt.AuthenticationCallback() {
                // Cancel or an error closes the splash; launching the app again retries.
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                    finish()
                }

                // The only place that opens the main screen after a biometric check; a failed
                // attempt keeps the prompt up for another try.
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    startActivity(Intent(applicationContext, MainActivity::class.java))
                    finish()
                }

                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                }
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // The null token clears every pending callback and message on this handler, including the
        // routing task if it has not run yet.
        handler.removeCallbacksAndMessages(null)
    }
}
