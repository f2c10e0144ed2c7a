/*
 * Shows a paged set of onboarding slides with a row of dot indicators and one action button, then
 * hands off to LoginActivity. onCreate builds the adapter first, because the indicator row, the
 * button label and the click handler all read its item count. A page-change callback keeps the
 * dots and the label in step with swiping. On Android 13 and later it also asks for the
 * notification permission and, once granted, fetches a Firebase messaging token and passes it to
 * MyFunctions.setSharedPrefs under the key fcm_token.
 */
package com.tt.magicmaze.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.prirerio.accnusalesrep.utils.ConstantList
import com.google.firebase.messaging.FirebaseMessaging
import com.tt.magicmaze.R
import com.tt.magicmaze.adapter.OnboardingAdapter
import com.tt.magicmaze.databinding.ActivityOnboardingBinding
import com.tt.magicmaze.utils.MyFunctions

class OnboardingActivity : AppCompatActivity() {

    lateinit var binding: ActivityOnboardingBinding
    lateinit var onboardingAdapter: OnboardingAdapter
    /**
     * Log tag for the token-fetch messages in getFCMToken.
     */
    var TAG = "OnboardingActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must run before the adapter is attached and before setOnboardingIndicator, since both
        // read the lateinit onboardingAdapter and would throw if it were still unset.
        setOnboardingItem()
        binding.onboardingViewPager.adapter = onboardingAdapter
        setOnboardingIndicator()
        // Marks the first dot and sets the label for page 0; this needs the dots created on the
        // previous line to exist.
        setCurrentOnboardingIndicators(0)

        binding.onboardingViewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                setCurrentOnboardingIndicators(position)
            }
        })

        binding.buttonOnBoardingAction.setOnClickListener {
            // Moves one page forward until the last page; with 3 slides, a tap on page 0 or 1
            // advances, while on page 2 the test 3 < 3 fails and login opens.
            if (binding.onboardingViewPager.currentItem + 1 < onboardingAdapter.itemCount) {
                binding.onboardingViewPager.setCurrentItem(binding.onboardingViewPager.currentItem + 1)
            } else {
                startActivity(Intent(applicationContext, LoginActivity::class.java))
                // Finishing removes onboarding from the back stack, so Back from the login screen
                // does not return here.
                finish()
            }
        }

        askNotificationPermission()
    }

    /**
     * Registered as a property initializer so it exists before the activity starts, as the
     * Activity Result API requires; a denial does nothing, so no token is fetched.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            getFCMToken()
        }
    }

    private fun askNotificationPermission() {
        // Below Android 13 this method does nothing, since POST_NOTIFICATIONS is a runtime
        // permission only from that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // An existing grant goes straight to the token fetch; if the system says a rationale
            // should be shown, neither branch runs and nothing is requested or fetched.
            if (ContextCompat.checkSelfPermission(
                    this, Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                getFCMToken()
            } else if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                // The registered ActivityResultCallback gets the result of this request.
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    private fun getFCMToken() {
        // The token arrives asynchronously; on failure the warning is logged and the listener
        // returns, so no value is passed on.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w(TAG, "Fetching FCM registration token failed", task.exception)
                return@addOnCompleteListener
            }
            val token = task.result
            Log.d(TAG, "FCM registration token received")
            MyFunctions.setSharedPrefs(applicationContext, "fcm_token", token)
        }

    }

    private fun setCurrentOnboardingIndicators(index: Int) {
        // Every child is an ImageView added by setOnboardingIndicator, so the cast holds; only the
        // child at index gets the active drawable and all others get the inactive one.
        val childCount = binding.layoutOnboardingIndicators.childCount
        for (i in 0 until childCount) {
            val imageView = binding.layoutOnboardingIndicators.getChildAt(i) as ImageView
            if (i == index) {
                imageView.setImageDrawable(
                    ContextCompat.getDrawable(
                        applicationContext, R.drawable.onboarding_indicator_active
                    )
                )
            } else {
                imageView.setImageDrawable(
                    ContextCompat.getDrawable(
                        applicationContext, R.drawable.onboarding_indicator_inactive
                    )
                )
            }
        }

        // On the last page, e.g. index 2 of 3 items, the label reads Get Started, matching the
        // click handler, which opens login from that page.
        if (index == onboardingAdapter.itemCount - 1) {
            binding.buttonOnBoardingAction.text = "Get Started"
        } else {
            binding.buttonOnBoardingAction.text = "Next"
        }
    }

    private fun setOnboardingIndicator() {
        // One inactive dot is appended per slide, all sharing one LayoutParams; margins are in
        // pixels, leaving 16 px between neighbouring dots.
        val indicators = arrayOfNulls<ImageView>(onboardingAdapter.itemCount)
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(8, 0, 8, 0)
        for (i in indicators.indices) {
            indicators[i] = ImageView(applicationContext).apply {
                setImageDrawable(
                    ContextCompat.getDrawable(
                        applicationContext, R.drawable.onboarding_indicator_inactive
                    )
                )

            }
            indicators[i]?.layoutParams = layoutParams
            binding.layoutOnboardingIndicators.addView(indicators[i])
        }
    }

    private fun setOnboardingItem() {
        onboardingAdapter = OnboardingAdapter(ConstantList.SLIDES_LIST())
    }
}
