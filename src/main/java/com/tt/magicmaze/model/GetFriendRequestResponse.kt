/*
 * A server reply carrying a list of friend requests, each with a request id, sender details and a
 * status string. It uses the same message and success fields as CommonResponse.
 */
package com.tt.magicmaze.model

data class GetFriendRequestResponse(val data: List<Data>,
                                    val message: String,
                                    val success: Boolean) {

    data class Data(val request_id: String,
                    val created_at: String,
                    val sender_full_name: String,
                    val sender_profile_picture: String,
                    val sender_username: String,
                    val status: String)
}
