/*
 * Models the reply to sending a friend request: a success flag, a message, and the created
 * request's sender, receiver and status.
 */
package com.tt.magicmaze.model

data class SendFriendRequestResponse(
    val data: Data,
    val message: String,
    val success: Boolean
){
    data class Data(
        val created_at: String,
        val id: String,
        val receiver_user_id: String,
        val sender_user_id: String,
        val status: String
    )
}
