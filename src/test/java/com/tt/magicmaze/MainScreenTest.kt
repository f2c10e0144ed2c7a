/*
 * Walks the main screen's entry points. Bottom tabs, tapped through real touch events, swap the
 * fragment in the container without starting an activity. The toolbar icons and the floating
 * button each start their own screen.
 */
package com.tt.magicmaze

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.tt.magicmaze.activity.CreateMemoriesActivity
import com.tt.magicmaze.activity.FullPhotoActivity
import com.tt.magicmaze.activity.NotificationActivity
import com.tt.magicmaze.activity.SearchActivity
import com.tt.magicmaze.fragment.HomeFragment
import com.tt.magicmaze.fragment.ProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MainScreenTest : AppTest() {

    @Test
    fun toolbarTabsAndButtonOpenTheirScreens() {
        val main = startLoggedIn("alice", "alice123")
        fun shown() = main.supportFragmentManager.findFragmentById(R.id.fragment_container)
        assertTrue(shown() is HomeFragment)
        tap(main, main.findViewById(R.id.profile))
        assertTrue(shown() is ProfileFragment)
        assertNull(shadowOf(main).nextStartedActivity)
        tap(main, main.findViewById(R.id.home))
        assertTrue(shown() is HomeFragment)

        main.binding.toolbar.search.performClick()
        follow(main, SearchActivity::class.java)
        main.binding.toolbar.profilePicture.performClick()
        val photo = follow(main, FullPhotoActivity::class.java)
        // The profile picture URL stored at login is passed on under the extra key
        // profile_picture.
        assertEquals("https://pictures.example/alice.png", photo.intent.getStringExtra("profile_picture"))
        tap(main, main.binding.fab)
        follow(main, CreateMemoriesActivity::class.java)

        main.binding.toolbar.notification.performClick()
        val notifications = follow(main, NotificationActivity::class.java)
        assertEquals("Notifications", notifications.binding.toolbar.title.text)
        notifications.binding.toolbar.backBtn.performClick()
        // The back button on the notifications screen finishes that screen.
        assertTrue(notifications.isFinishing)
    }

    /** Taps the centre of [view] as a finger does, through the activity window's touch dispatch. */
    private fun tap(activity: Activity, view: View) {
        // Uses window coordinates because the activity's dispatchTouchEvent routes events by their
        // position in its window.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val time = SystemClock.uptimeMillis()
        // DOWN and UP at the same point and time make a tap with no movement, so the view treats
        // it as a click.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            activity.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
        }
        // A view performs its click after ACTION_UP by posting it, so the looper must run before
        // the result is checked.
        idle()
    }
}
