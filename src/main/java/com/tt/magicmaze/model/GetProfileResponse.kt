/*
 * Wraps one user record with a success flag and a message, and no field is nullable.
 */
package com.tt.magicmaze.model

data class GetProfileResponse(
    val data: Data,
    val message: String,
    val success: Boolean
) {
    /**
     * dob is held as text, not a date type.
     */
    data class Data(
        val dob: String,
        val full_name: String,
        val id: String,
        val password: String,
        val profile_picture: String,
        val user_status: String,
        val username: String
    )
}
