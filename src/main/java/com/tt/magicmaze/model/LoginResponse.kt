/*
 * Pairs a success flag and a message with one record holding user_id, username, dob and profile
 * picture.
 */
package com.tt.magicmaze.model

data class LoginResponse(
    val data: Data,
    val message: String,
    val success: Boolean
) {
    data class Data(
        val dob: String,
        val profile_picture: String,
        val user_id: String,
        val username: String
    )
}
