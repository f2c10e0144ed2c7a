/*
 * Covers memories. The first test creates one with a friend picked on the friends screen in select
 * mode. The second opens a memory with a track to check its text, the headphones notice, the
 * playback controls and seeking, and that closing the screen releases the player and its update
 * tasks.
 */
package com.tt.magicmaze

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.Button
import com.prirerio.accnusalesrep.api.APIClient
import com.tt.magicmaze.activity.CreateMemoriesActivity
import com.tt.magicmaze.activity.FullPhotoActivity
import com.tt.magicmaze.activity.MemoryDetailsActivity
import com.tt.magicmaze.activity.MyFriendsActivity
import com.tt.magicmaze.fragment.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

class MemoriesTest : AppTest() {

    private fun homeRows(main: MainActivity): List<View> {
        val recycler = (main.supportFragmentManager.findFragmentById(R.id.fragment_container) as HomeFragment)
            .binding.memoriesRecycler
        // Waits for at least one row, since the list loads after the fragment appears.
        until { (recycler.adapter?.itemCount ?: 0) > 0 }
        return rows(recycler)
    }

    @Test
    fun createMemoryWithAFriendChosenFromMyFriends() {
        befriend("1", "2")
        val main = startLoggedIn("alice", "alice123")
        main.binding.fab.performClick()
        val create = follow(main, CreateMemoriesActivity::class.java)
        create.binding.create.performClick()
        // A missing name is marked on the field; a missing friend is reported by a toast.
        assertNotNull(create.binding.memoriesName.error)
        create.binding.memoriesName.setText("Lake day")
        create.binding.create.performClick()
        assertEquals("Please Select your Memories with ? to create memories", toast())

        create.binding.selectFriend.performClick()
        val friends = follow(create, MyFriendsActivity::class.java)
        // When opened from the create screen, the friends screen runs in select mode, as its title
        // shows.
        assertEquals("Select Friend", friends.binding.toolbar.title.text)
        until { friends.binding.userRecycler.adapter?.itemCount == 1 }
        rows(friends.binding.userRecycler).single().performClick()
        assertTrue(friends.isFinishing)
        // Robolectric does not pass results between separately built activities, so the finished
        // picker's result code and intent are handed back to the create screen by hand.
        shadowOf(create).receiveResult(friends.intent, shadowOf(friends).resultCode, shadowOf(friends).resultIntent)
        assertEquals(Activity.RESULT_OK, shadowOf(friends).resultCode)
        // The chosen friend's name replaces the placeholder on the select button.
        assertEquals("Your Memories with bob \uD83D\uDC9A", create.binding.selectFriend.text)

        create.binding.memoriesThumbnailUrl.setText("https://pictures.example/lake.png")
        create.binding.memoriesShortDesc.setText("We swam")
        create.binding.memoriesDescription.setText("A sunny day at the lake")
        create.binding.create.performClick()
        untilToast("Memory created successfully")
        assertTrue(create.isFinishing)
        // A freshly launched main screen loads the new memory, and its row's first text is the
        // name.
        assertEquals("Lake day", texts(homeRows(launch(MainActivity::class.java)).single()).first())
    }

    @Test
    fun detailsShowTheMemoryAndPlayItsTrack() {
        val track = "https://music.example/lake.mp3"
        befriend("1", "2")
        APIClient.getClient().createMemories(hashMapOf("user_id" to "1", "friend_id" to "2", "memory_name" to "Lake day",
            "memory_thumbnail" to "https://pictures.example/lake.png", "memory" to "We swam",
            "bgm_url" to track, "memory_description" to "A sunny day at the lake")).execute()
        // Registers the track with a duration of 125000 ms and no preparation delay; 125 s is 2
        // min 5 s, shown below as 02:05.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track), ShadowMediaPlayer.MediaInfo(125000, 0))
        val main = startLoggedIn("alice", "alice123")
        homeRows(main).single().performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(MemoryDetailsActivity::class.java.name, opened.component?.className)
        // Built by hand instead of with follow, so the controller stays available to pause, stop
        // and destroy the screen at the end.
        val screen = Robolectric.buildActivity(MemoryDetailsActivity::class.java, opened).setup()
        val details = screen.get()
        val binding = details.binding
        until { binding.memoryWith.text.isNotEmpty() }
        assertEquals(listOf("We swam", "Your Memories with bob \uD83D\uDC9A", "A sunny day at the lake"),
            listOf(binding.memoriesShortDesc, binding.memoryWith, binding.memoriesDescription).map { it.text.toString() })

        // A memory with a track shows the headphones notice once its details load.
        val headphones = ShadowDialog.getLatestDialog()
        assertTrue(headphones.isShowing)
        headphones.findViewById<Button>(R.id.got_it).performClick()
        assertFalse(headphones.isShowing)
        // The play button appears and the loader hides once the player is prepared.
        until { binding.playPauseBtn.visibility == View.VISIBLE }
        assertEquals(View.GONE, binding.loader.visibility)
        assertEquals("02:05", binding.totalDuration.text)

        binding.playPauseBtn.performClick()
        assertTrue(details.mediaPlayer.isPlaying)
        assertEquals(R.drawable.ic_baseline_pause_circle_outline_24, shadowOf(binding.playPauseBtn.drawable).createdFromResId)
        // Calls the listener as a user drag would, with fromUser true, at 30000 ms; 30 s shows as
        // 00:30.
        shadowOf(binding.seekBar).onSeekBarChangeListener.onProgressChanged(binding.seekBar, 30000, true)
        idle()
        assertEquals(30000, details.mediaPlayer.currentPosition)
        assertEquals("00:30", binding.currentDuration.text)
        binding.playPauseBtn.performClick()
        assertFalse(details.mediaPlayer.isPlaying)
        // Pausing switches the button back to the play icon.
        assertEquals(R.drawable.ic_baseline_play_circle_outline_24, shadowOf(binding.playPauseBtn.drawable).createdFromResId)

        binding.memoriesThumbnail.performClick()
        val photo = follow(details, FullPhotoActivity::class.java)
        // The thumbnail URL is passed under the same extra key the profile photo uses.
        assertEquals("https://pictures.example/lake.png", photo.intent.getStringExtra("profile_picture"))

        // Closing the screen with the track paused releases the player and ends the seek bar updates.
        screen.pause().stop().destroy()
        // Lets 2 s of clock pass so that any seek bar update still scheduled would run or remain
        // visible below.
        idle(2000)
        // END is the state the player reaches after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(details.mediaPlayer).state)
        // Zero means nothing is left queued on the main looper.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).nextScheduledTaskTime)
    }
}
