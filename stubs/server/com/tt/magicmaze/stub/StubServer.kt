/*
 * Replacement of the app's PHP backend, which cannot be had here: the ten endpoints of
 * ApiInterface on a free port of this machine (JDK HTTP server, JSON in and out through Gson, in the
 * shapes of the model classes). State is kept in memory, seeded with the users of users.json;
 * friend requests, friendships and memories are made by the calls themselves.
 */
package com.tt.magicmaze.stub

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpServer
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.util.Date

class StubServer : AutoCloseable {

    class User(
        var id: String, val username: String, val password: String,
        val full_name: String, val dob: String, val profile_picture: String
    )

    class FriendRequest(
        val id: String, val sender_user_id: String, val receiver_user_id: String,
        var status: String, val created_at: String
    )

    private class Reply(val data: Any?, val message: String, val success: Boolean)

    private val gson = Gson()
    private val users: List<User> = InputStreamReader(javaClass.getResourceAsStream("users.json")!!).use {
        gson.fromJson<List<User>>(it, object : TypeToken<List<User>>() {}.type)
    }.onEachIndexed { i, user -> user.id = (i + 1).toString() }
    private val requests = mutableListOf<FriendRequest>()
    private val memories = mutableListOf<MutableMap<String, String?>>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The base URL for the app's magicmaze.api.url setting. */
    val url: String get() = "http://${server.address.hostString}:${server.address.port}/"

    init {
        val endpoints: Map<String, (Map<String, String>) -> Reply> = mapOf(
            "login.php" to ::login, "getProfile.php" to ::getProfile,
            "send_friend_request.php" to ::sendFriendRequest,
            "get_friend_request_list.php" to ::getFriendRequestList,
            "accept_friend_request.php" to ::acceptFriendRequest, "search_user.php" to ::searchUser,
            "my_friends.php" to ::myFriends, "get_memories.php" to ::getMemories,
            "get_memory_details.php" to ::getMemoryDetails, "create_memories.php" to ::createMemories
        )
        server.createContext("/") { exchange ->
            val endpoint = endpoints[exchange.requestURI.path.substringAfterLast('/')]
            val reply = endpoint?.let {
                val body = InputStreamReader(exchange.requestBody).use { r ->
                    gson.fromJson<Map<String, Any?>>(r, object : TypeToken<Map<String, Any?>>() {}.type)
                }.orEmpty()
                synchronized(this) { it(body.mapValues { (_, v) -> v?.toString().orEmpty() }) }
            }
            val bytes = (if (reply == null) "Not found" else gson.toJson(reply)).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(if (reply == null) 404 else 200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    override fun close() = server.stop(0)

    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())

    private fun user(id: String?) = users.find { it.id == id }

    private fun fail(message: String) = Reply(null, message, false)

    private fun friendsOf(id: String): List<User> = requests
        .filter { it.status == "accepted" && (it.sender_user_id == id || it.receiver_user_id == id) }
        .mapNotNull { user(if (it.sender_user_id == id) it.receiver_user_id else it.sender_user_id) }

    private fun pendingBetween(a: String, b: String) = requests.find {
        it.status == "pending" && setOf(it.sender_user_id, it.receiver_user_id) == setOf(a, b)
    }

    private fun login(p: Map<String, String>): Reply {
        val user = users.find { it.username == p["username"] }
        if (user == null || user.password != p["password"]) return fail("Invalid username or password")
        return Reply(
            mapOf("user_id" to user.id, "username" to user.username, "dob" to user.dob,
                "profile_picture" to user.profile_picture), "Login successful", true
        )
    }

    private fun getProfile(p: Map<String, String>): Reply {
        val user = user(p["user_id"]) ?: return fail("User not found")
        return Reply(
            mapOf("id" to user.id, "username" to user.username, "full_name" to user.full_name,
                "dob" to user.dob, "profile_picture" to user.profile_picture, "user_status" to "active"),
            "Profile found", true
        )
    }

    private fun searchUser(p: Map<String, String>): Reply {
        val me = user(p["user_id"]) ?: return fail("User not found")
        val query = p["query"].orEmpty()
        val friends = friendsOf(me.id)
        val found = users.filter {
            it != me && (it.username.contains(query, true) || it.full_name.contains(query, true))
        }.map { u ->
            mapOf("id" to u.id, "username" to u.username, "full_name" to u.full_name,
                "profile_picture" to u.profile_picture, "is_friend" to (u in friends),
                "request_sent" to (pendingBetween(me.id, u.id)?.sender_user_id == me.id))
        }
        return Reply(found, if (found.isEmpty()) "No users found" else "Users found", true)
    }

    private fun sendFriendRequest(p: Map<String, String>): Reply {
        val sender = user(p["sender_user_id"]) ?: return fail("User not found")
        val receiver = user(p["receiver_user_id"]) ?: return fail("User not found")
        if (sender == receiver) return fail("You cannot send a friend request to yourself")
        if (receiver in friendsOf(sender.id)) return fail("You are already friends")
        if (pendingBetween(sender.id, receiver.id) != null) return fail("A friend request is already pending")
        val request = FriendRequest((requests.size + 1).toString(), sender.id, receiver.id, "pending", now())
        requests += request
        return Reply(request, "Friend request sent", true)
    }

    private fun getFriendRequestList(p: Map<String, String>): Reply {
        val me = user(p["user_id"]) ?: return fail("User not found")
        val incoming = requests.filter { it.receiver_user_id == me.id && it.status == "pending" }.map {
            val sender = user(it.sender_user_id)!!
            mapOf("request_id" to it.id, "created_at" to it.created_at, "status" to it.status,
                "sender_username" to sender.username, "sender_full_name" to sender.full_name,
                "sender_profile_picture" to sender.profile_picture)
        }
        return Reply(incoming, if (incoming.isEmpty()) "No friend requests" else "Friend requests", true)
    }

    private fun acceptFriendRequest(p: Map<String, String>): Reply {
        val request = requests.find { it.id == p["request_id"] && it.status == "pending" }
            ?: return fail("Friend request not found")
        request.status = "accepted"
        return Reply(null, "Friend request accepted", true)
    }

    private fun myFriends(p: Map<String, String>): Reply {
        val me = user(p["user_id"]) ?: return fail("User not found")
        val friends = friendsOf(me.id).map {
            mapOf("friend_id" to it.id, "friend_username" to it.username,
                "friend_full_name" to it.full_name, "friend_profile_picture" to it.profile_picture)
        }
        return Reply(friends, if (friends.isEmpty()) "No friends yet" else "Friends found", true)
    }

    private fun createMemories(p: Map<String, String>): Reply {
        val me = user(p["user_id"]) ?: return fail("User not found")
        val friend = user(p["friend_id"]) ?: return fail("Friend not found")
        if (friend !in friendsOf(me.id)) return fail("You can only create memories with your friends")
        if (p["memory_name"].isNullOrBlank()) return fail("Memory name is required")
        memories += mutableMapOf(
            "id" to (memories.size + 1).toString(), "user_id" to me.id, "friend_id" to friend.id,
            "memory_name" to p["memory_name"], "memory_thumbnail" to p["memory_thumbnail"],
            "memory" to p["memory"], "memory_description" to p["memory_description"],
            "bgm_url" to p["bgm_url"]?.ifBlank { null }, "status" to "active", "created_at" to now()
        )
        return Reply(null, "Memory created successfully", true)
    }

    /** A memory as one of its two people sees it: the friend is the other one. */
    private fun memoryFor(memory: Map<String, String?>, viewer: String): Map<String, String?> {
        val friend = user(if (memory["user_id"] == viewer) memory["friend_id"] else memory["user_id"])!!
        return memory + mapOf("user_id" to viewer, "friend_id" to friend.id, "friend_username" to friend.username)
    }

    private fun getMemories(p: Map<String, String>): Reply {
        val me = user(p["user_id"]) ?: return fail("User not found")
        val mine = memories.filter { it["user_id"] == me.id || it["friend_id"] == me.id }.map { memoryFor(it, me.id) }
        return Reply(mine, if (mine.isEmpty()) "No memories yet" else "Memories found", true)
    }

    private fun getMemoryDetails(p: Map<String, String>): Reply {
        val memory = memories.find { it["id"] == p["memory_id"] } ?: return fail("Memory not found")
        return Reply(memoryFor(memory, memory["user_id"]!!), "Memory found", true)
    }
}
