/*
 * Holds a success flag, a message and a list of user entries.
 */
package com.tt.magicmaze.model

data class SearchUserResponse(
    val data: List<Data>,
    val message: String,
    val success: Boolean
) {
    /**
     * Alongside identity fields, each entry carries two booleans: is_friend and request_sent.
     */
    data class Data(
        val full_name: String,
        val id: String,
        val is_friend: Boolean,
        val profile_picture: String,
        val request_sent: Boolean,
        val username: String
    )
}
