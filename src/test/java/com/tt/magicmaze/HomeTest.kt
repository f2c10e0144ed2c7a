/*
 * Checks the home tab. A memory that another user created with alice appears in her list and opens
 * its details. An offline start shows the no-internet view and opens no loader until the screen
 * resumes online. An unreachable server ends in the failure toast with the loader dismissed.
 */
package com.tt.magicmaze

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import com.prirerio.accnusalesrep.api.APIClient
import com.tt.magicmaze.activity.MemoryDetailsActivity
import com.tt.magicmaze.fragment.HomeFragment
import com.tt.magicmaze.utils.MyFunctions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class HomeTest : AppTest() {

    private fun home(main: MainActivity) =
        main.supportFragmentManager.findFragmentById(R.id.fragment_container) as HomeFragment

    @Test
    fun listsTheUsersMemoriesAndOpensOne() {
        befriend("1", "2")
        // Bob (user 2) creates the memory with alice (user 1) as friend and no track, so alice's
        // row names bob and the details screen has nothing to play.
        APIClient.getClient().createMemories(hashMapOf("user_id" to "2", "friend_id" to "1", "memory_name" to "Lake day",
            "memory_thumbnail" to "https://pictures.example/lake.png", "memory" to "We swam",
            "bgm_url" to "", "memory_description" to "A sunny day at the lake")).execute()
        val main = startLoggedIn("alice", "alice123")
        val recycler = home(main).binding.memoriesRecycler
        until { recycler.adapter?.itemCount == 1 }
        val row = rows(recycler).single()
        // texts walks the row's views in layout order, so this also fixes the order of name,
        // partner line and short text.
        assertEquals(listOf("Lake day", "Your Memories with bob \uD83D\uDC9A", "We swam"), texts(row))

        row.performClick()
        val details = follow(main, MemoryDetailsActivity::class.java)
        assertEquals("Lake day", details.binding.toolbar.title.text)
        until { details.binding.memoryWith.text.isNotEmpty() }
        assertTrue("no track, no headphones dialog", ShadowDialog.getShownDialogs().none { it.isShowing })
    }

    @Test
    fun offlineShowsTheNoInternetViewWithoutARequestUntilResumedOnline() {
        logIn("alice", "alice123")
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        // Resets the recorded dialogs so the null check below catches any loader opened by the
        // offline start.
        ShadowDialog.reset()
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val binding = home(screen.get()).binding
        assertEquals(View.VISIBLE, binding.noInternetAvailable.visibility)
        assertEquals(null, ShadowDialog.getLatestDialog())

        // Restores the saved network, then pauses and resumes so the screen checks connectivity
        // again and loads.
        shadowOf(connectivity).setActiveNetworkInfo(network)
        screen.pause().resume()
        until { binding.memoriesRecycler.adapter != null }
        assertEquals(View.GONE, binding.noInternetAvailable.visibility)
    }

    @Test
    fun serverThatIsDownShowsTheFailureToastAndNoInternetView() {
        logIn("alice", "alice123")
        server.close()
        val main = launch(MainActivity::class.java)
        untilToast("Something went wrong, please try again later")
        assertEquals(View.VISIBLE, home(main).binding.noInternetAvailable.visibility)
        // The loader is dismissed on failure as well as on success.
        assertFalse(MyFunctions.isLoaderShowing())
    }
}
