/*
 * Holds a success flag, a message and a list of entries, each with a friend's id, names and
 * picture.
 */
package com.tt.magicmaze.model

data class MyFriendsListResponse(
    val `data`: List<Data>,
    val message: String,
    val success: Boolean
) {
    data class Data(
        val friend_full_name: String,
        val friend_id: String,
        val friend_profile_picture: String,
        val friend_username: String
    )
}
