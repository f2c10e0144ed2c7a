package com.tt.magicmaze

import com.tt.magicmaze.activity.CreateMemoriesActivity
import com.tt.magicmaze.activity.FullPhotoActivity
import com.tt.magicmaze.activity.NotificationActivity
import com.tt.magicmaze.activity.SearchActivity
import com.tt.magicmaze.fragment.HomeFragment
import com.tt.magicmaze.fragment.ProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MainScreenTest : AppTest() {

    @Test
    fun toolbarTabsAndButtonOpenTheirScreens() {
        val main = startLoggedIn("alice", "alice123")
        fun shown() = main.supportFragmentManager.findFragmentById(R.id.fragment_container)
        assertTrue(shown() is HomeFragment)
        main.binding.bottomNavigationView.selectedItemId = R.id.profile
        idle()
        assertTrue(shown() is ProfileFragment)
        main.binding.bottomNavigationView.selectedItemId = R.id.home
        idle()
        assertTrue(shown() is HomeFragment)

        main.binding.toolbar.search.performClick()
        follow(main, SearchActivity::class.java)
        main.binding.toolbar.profilePicture.performClick()
        val photo = follow(main, FullPhotoActivity::class.java)
        assertEquals("https://pictures.example/alice.png", photo.intent.getStringExtra("profile_picture"))
        main.binding.fab.performClick()
        follow(main, CreateMemoriesActivity::class.java)

        main.binding.toolbar.notification.performClick()
        val notifications = follow(main, NotificationActivity::class.java)
        assertEquals("Notifications", notifications.binding.toolbar.title.text)
        notifications.binding.toolbar.backBtn.performClick()
        assertTrue(notifications.isFinishing)
    }
}
