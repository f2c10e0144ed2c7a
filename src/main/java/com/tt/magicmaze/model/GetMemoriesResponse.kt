/*
 * Carries the reply to a request for a list of memories: a success flag, a message, and one Data
 * entry per memory, in the order the list holds them.
 */
package com.tt.magicmaze.model

data class GetMemoriesResponse(
    val data: List<Data>,
    val message: String,
    val success: Boolean,
) {
    /**
     * One memory record. All thirteen fields are non-null Strings, so even created_at and the ids
     * are kept as text rather than typed values.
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
