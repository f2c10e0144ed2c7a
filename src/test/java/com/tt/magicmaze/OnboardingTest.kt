/*
 * Checks the first run. With empty preferences the splash waits 3 s and opens onboarding, whose
 * button pages through three slides to the login screen. Granting the notification permission
 * makes onboarding store a push token.
 */
package com.tt.magicmaze

import android.Manifest
import android.widget.ImageView
import com.tt.magicmaze.activity.LoginActivity
import com.tt.magicmaze.activity.OnboardingActivity
import com.tt.magicmaze.activity.SplashActivity
import com.tt.magicmaze.utils.MyFunctions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class OnboardingTest : AppTest() {

    @Test
    fun splashLeadsANewUserThroughTheSlidesToLogin() {
        val splash = launch(SplashActivity::class.java)
        // Lets the splash delay pass so the splash starts its next screen.
        idle(3000)
        val onboarding = follow(splash, OnboardingActivity::class.java)
        val button = onboarding.binding.buttonOnBoardingAction
        val indicators = onboarding.binding.layoutOnboardingIndicators
        assertEquals(3, indicators.childCount)
        assertEquals("Next", button.text)

        button.performClick()
        idle()
        assertEquals(1, onboarding.binding.onboardingViewPager.currentItem)
        val marked = (indicators.getChildAt(1) as ImageView).drawable.constantState
        // The current page's indicator uses a different drawable from the others.
        assertNotEquals(marked, (indicators.getChildAt(0) as ImageView).drawable.constantState)
        button.performClick()
        idle()
        assertEquals("Get Started", button.text)

        button.performClick()
        follow(onboarding, LoginActivity::class.java)
        // Onboarding finishes as it opens the login screen.
        assertTrue(onboarding.isFinishing)
    }

    @Test
    fun grantedNotificationPermissionStoresThePushToken() {
        assertEquals("", MyFunctions.getSharedPrefs(app, "fcm_token", ""))
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        launch(OnboardingActivity::class.java)
        // A non-empty token after launch shows that onboarding stored one once the permission was
        // granted.
        assertNotEquals("", MyFunctions.getSharedPrefs(app, "fcm_token", ""))
    }
}
