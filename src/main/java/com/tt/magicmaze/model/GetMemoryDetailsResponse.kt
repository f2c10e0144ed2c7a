/*
 * Carries the reply to a request for a single memory: a success flag, a message, and exactly one
 * Data object instead of a list.
 */
package com.tt.magicmaze.model

data class GetMemoryDetailsResponse(
    val data: Data,
    val message: String,
    val success: Boolean,
) {
    /**
     * Has the same thirteen fields as GetMemoriesResponse.Data, but it is a separate nested type,
     * so values of one cannot be passed where the other is expected.
     */
    data class Data(
        val attachment_type: String,
        val attachment_url: String,
        val bgm_url: String,
        val created_at: String,
        val friend_id: String,
        val friend_username: String,
        val id: String,
        val memory: String,
        val memory_description: String,
        val memory_name: String,
        val memory_thumbnail: String,
        val status: String,
        val user_id: String,
    )
}
