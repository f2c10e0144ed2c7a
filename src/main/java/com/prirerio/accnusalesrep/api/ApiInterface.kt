/*
 * Declares the app's backend calls. Each one POSTs a caller-built key/value map as the JSON body
 * to a PHP endpoint, resolved against the base URL that APIClient sets, and returns a Call for the
 * caller to enqueue. Accepting a request and creating a memory share CommonResponse, while each
 * lookup has its own response type.
 */
package com.prirerio.accnusalesrep.api

import com.tt.magicmaze.model.CommonResponse
import com.tt.magicmaze.model.GetFriendRequestResponse
import com.tt.magicmaze.model.GetMemoriesResponse
import com.tt.magicmaze.model.GetMemoryDetailsResponse
import com.tt.magicmaze.model.GetProfileResponse
import com.tt.magicmaze.model.LoginResponse
import com.tt.magicmaze.model.MyFriendsListResponse
import com.tt.magicmaze.model.SearchUserResponse
import com.tt.magicmaze.model.SendFriendRequestResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import java.util.HashMap

/*
        ---------------All APIs ---------------
 */

interface ApiInterface {

    /**
     * The interface fixes no keys, so each caller decides what the map holds, and values may be
     * null.
     */
    @POST("login.php")
    fun login(@Body param: HashMap<String,Any?>): Call<LoginResponse>

    @POST("getProfile.php")
    fun getProfile(@Body param: HashMap<String,Any?>): Call<GetProfileResponse>

    @POST("send_friend_request.php")
    fun sentFriendRequest(@Body param: HashMap<String,Any?>): Call<SendFriendRequestResponse>

    @POST("get_friend_request_list.php")
    fun getFriendRequestList(@Body param: HashMap<String, Any?>): Call<GetFriendRequestResponse>

    @POST("accept_friend_request.php")
    fun acceptFriendRequest(@Body param: HashMap<String,Any?>): Call<CommonResponse>

    @POST("search_user.php")
    fun searchUser(@Body param: HashMap<String, Any?>): Call<SearchUserResponse>

    @POST("my_friends.php")
    fun myFriendsList(@Body param: HashMap<String, Any?>): Call<MyFriendsListResponse>

    @POST("get_memories.php")
    fun getMemories(@Body param:HashMap<String, Any?>): Call<GetMemoriesResponse>

    @POST("get_memory_details.php")
    fun getMemoryDetails(@Body param:HashMap<String, Any?>): Call<GetMemoryDetailsResponse>

    /**
     * CreateMemoriesActivity fills this map with user_id, friend_id and the memory fields, then
     * reads message and success from the reply.
     */
    @POST("create_memories.php")
    fun createMemories(@Body param:HashMap<String, Any?>): Call<CommonResponse>

}
