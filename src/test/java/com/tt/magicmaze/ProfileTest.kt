/*
 * Checks the profile tab. The username it shows comes from preferences. The profile screen fills
 * its fields from the server and stores the full name. Each row opens its own screen. Logout
 * clears preferences and sends the next launch through the splash to onboarding.
 */
package com.tt.magicmaze

import com.tt.magicmaze.activity.FriendRequestActivity
import com.tt.magicmaze.activity.FullPhotoActivity
import com.tt.magicmaze.activity.MyFriendsActivity
import com.tt.magicmaze.activity.OnboardingActivity
import com.tt.magicmaze.activity.ProfileActivity
import com.tt.magicmaze.activity.SplashActivity
import com.tt.magicmaze.fragment.ProfileFragment
import com.tt.magicmaze.utils.MyFunctions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class ProfileTest : AppTest() {

    private fun profileTab(main: MainActivity): ProfileFragment {
        main.binding.bottomNavigationView.selectedItemId = R.id.profile
        // Runs the posted fragment transaction before the lookup.
        idle()
        return main.supportFragmentManager.findFragmentById(R.id.fragment_container) as ProfileFragment
    }

    @Test
    fun myProfileShowsTheStoredUserFromTheServer() {
        val main = startLoggedIn("alice", "alice123")
        val tab = profileTab(main)
        // The tab shows the username at once, before any request returns.
        assertEquals("alice", tab.binding.username.text.toString())
        tab.binding.myProfileContainer.performClick()
        val profile = follow(main, ProfileActivity::class.java)
        // The full name arrives with the server response, so a non-empty value marks the load as
        // done.
        until { profile.binding.fullname.text.isNotEmpty() }
        assertEquals(listOf("alice", "alice", "Alice Walker", "1995-04-12"), listOf(profile.binding.username,
            profile.binding.usernameValue, profile.binding.fullname, profile.binding.dob).map { it.text.toString() })
        // Loading the profile also writes the full name to preferences.
        assertEquals("Alice Walker", MyFunctions.getSharedPrefs(app, "fullname", ""))

        profile.binding.profilePicture.performClick()
        val photo = follow(profile, FullPhotoActivity::class.java)
        assertEquals("https://pictures.example/alice.png", photo.intent.getStringExtra("profile_picture"))
    }

    @Test
    fun rowsOpenFriendsAndRequestsAndLogoutReturnsToOnboarding() {
        val main = startLoggedIn("alice", "alice123")
        val tab = profileTab(main)
        tab.binding.myFriendsContainer.performClick()
        assertEquals("My Friends", follow(main, MyFriendsActivity::class.java).binding.toolbar.title.text)
        tab.binding.friendRequestContainer.performClick()
        assertEquals("Friend Request", follow(main, FriendRequestActivity::class.java).binding.toolbar.title.text)

        tab.binding.logoutContainer.performClick()
        assertFalse(MyFunctions.getSharedPrefs(app, "isLoggedIn", false))
        // After logout user_id is gone, so the default comes back.
        assertEquals("", MyFunctions.getSharedPrefs(app, "user_id", ""))
        val splash = follow(main, SplashActivity::class.java)
        // After logout the splash finds no session and opens onboarding, as it does for a new
        // user.
        idle(3000)
        follow(splash, OnboardingActivity::class.java)
    }
}
