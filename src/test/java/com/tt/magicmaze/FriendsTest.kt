/*
 * Drives the friend flow against the test server: searching users, sending a request and seeing
 * its state, accepting it as the receiver, and listing friends on both sides. The helpers wait for
 * the adapter to be replaced rather than for an item count, and they read row views back through
 * UserItemBinding.bind.
 */
package com.tt.magicmaze

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import com.prirerio.accnusalesrep.api.APIClient
import com.tt.magicmaze.activity.FriendRequestActivity
import com.tt.magicmaze.activity.MyFriendsActivity
import com.tt.magicmaze.activity.SearchActivity
import com.tt.magicmaze.adapter.UserAdapter
import com.tt.magicmaze.databinding.UserItemBinding
import com.tt.magicmaze.fragment.ProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class FriendsTest : AppTest() {

    /**
     * Returns the resource id that Robolectric recorded when the drawable was created, so icons
     * compare as R.drawable ids.
     */
    private fun icon(view: ImageView) = shadowOf(view.drawable).createdFromResId

    private fun search(main: MainActivity): SearchActivity {
        main.binding.toolbar.search.performClick()
        return follow(main, SearchActivity::class.java)
    }

    private fun results(search: SearchActivity, query: String): List<UserItemBinding> {
        val before = search.binding.userRecycler.adapter
        search.binding.searchEt.setText(query)
        search.binding.searchEt.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Waiting for a different adapter instance, not a count, still works when a new search
        // returns the same number of rows.
        until { search.binding.userRecycler.adapter !== before }
        return rows(search.binding.userRecycler).map { UserItemBinding.bind(it) }
    }

    @Test
    fun searchFindsUsersAndAddSendsARequestShownAsSent() {
        val search = search(startLoggedIn("alice", "alice123"))
        // Clears the recorded dialogs so the null check below sees only dialogs opened by the
        // empty search.
        ShadowDialog.reset()
        search.binding.searchInputLayout.findViewById<View>(
            com.google.android.material.R.id.text_input_end_icon).performClick()
        // With an empty field the end icon shows a toast and no loader dialog appears.
        assertEquals("Please Enter valid username", toast())
        assertNull(ShadowDialog.getLatestDialog())

        assertEquals(listOf("dave"), results(search, "al").map { it.username.text.toString() })
        val bob = results(search, "Stone").single()
        assertEquals("bob", bob.username.text.toString())
        assertEquals(R.drawable.add_user, icon(bob.requestStatus))
        val before = search.binding.userRecycler.adapter
        bob.requestStatus.performClick()
        untilToast("Friend request sent")
        // Sending the request reloads the results, so the row is read again from the new adapter
        // instead of from the old bob binding.
        until { search.binding.userRecycler.adapter !== before }
        val sent = UserItemBinding.bind(rows(search.binding.userRecycler).single())
        assertEquals(R.drawable.request_sent, icon(sent.requestStatus))
        sent.requestStatus.performClick()
        // The toast is checked without waiting, so this tap is answered from the row's sent state
        // alone.
        assertEquals("Friend Request already sent, Please wait for them to accept", toast())
    }

    @Test
    fun receiverAcceptsAndBothSeeEachOtherAsFriends() {
        // User 1 (alice, as the request row shows) sends to user 2 through the API before bob logs
        // in, so bob's screen opens with one pending request.
        APIClient.getClient().sentFriendRequest(hashMapOf("sender_user_id" to "1", "receiver_user_id" to "2")).execute()
        val main = startLoggedIn("bob", "bob12345")
        main.binding.bottomNavigationView.selectedItemId = R.id.profile
        // Runs the posted fragment transaction before the fragment is looked up.
        idle()
        val tab = main.supportFragmentManager.findFragmentById(R.id.fragment_container) as ProfileFragment
        tab.binding.friendRequestContainer.performClick()
        val requests = follow(main, FriendRequestActivity::class.java)
        until { requests.binding.userRecycler.adapter?.itemCount == 1 }
        val request = UserItemBinding.bind(rows(requests.binding.userRecycler).single())
        assertEquals(listOf("alice", "Alice Walker"), listOf(request.username.text.toString(), request.fullname.text.toString()))
        assertEquals(R.drawable.accept, icon(request.requestStatus))
        request.requestStatus.performClick()
        untilToast("Friend request accepted")
        // After the accept, the request list empties and shows its no-items view.
        until { requests.binding.noItemsContainer.visibility == View.VISIBLE }
        assertEquals(0, rows(requests.binding.userRecycler).size)

        tab.binding.myFriendsContainer.performClick()
        val friends = follow(main, MyFriendsActivity::class.java)
        until { friends.binding.userRecycler.adapter?.itemCount == 1 }
        val friend = rows(friends.binding.userRecycler).single()
        assertEquals("alice", UserItemBinding.bind(friend).username.text.toString())
        friend.performClick()
        // In the plain friends list a tap leaves the screen open; in the select mode used by
        // MemoriesTest it finishes.
        assertFalse(friends.isFinishing)

        val aliceSearch = search(startLoggedIn("alice", "alice123"))
        // From alice's side bob is now a friend, so his row hides the request button.
        assertEquals(View.GONE, results(aliceSearch, "bob").single().requestStatus.visibility)
        // A row that showed bob, a friend, rebound to carol as scrolling does, offers add again.
        results(aliceSearch, "o")
        val adapter = aliceSearch.binding.userRecycler.adapter as UserAdapter
        val row = adapter.onCreateViewHolder(aliceSearch.binding.userRecycler, 0)
        adapter.onBindViewHolder(row, 0)
        // Binding position 0 and then 1 into one holder reproduces recycling. The check holds only
        // if binding makes the button visible again for non-friends, rather than leaving it
        // hidden.
        adapter.onBindViewHolder(row, 1)
        assertEquals(listOf("carol", View.VISIBLE), listOf(row.binding.username.text.toString(), row.binding.requestStatus.visibility))
    }
}
