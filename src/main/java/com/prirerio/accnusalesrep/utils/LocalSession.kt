/*
 * Caches the signed-in user's details in shared preferences under fixed keys, which other screens
 * read back through MyFunctions.getSharedPrefs.
 */
package com.prirerio.accnusalesrep.utils

import android.content.Context
import com.tt.magicmaze.model.GetProfileResponse
import com.tt.magicmaze.model.LoginResponse
import com.tt.magicmaze.utils.MyFunctions

object LocalSession {

    /**
     * Login data is the only source of user_id, which CreateMemoriesActivity sends with each new
     * memory.
     */
    fun setUserData(context: Context?, data: LoginResponse.Data) {
        MyFunctions.setSharedPrefs(context, "user_id", data.user_id)
        MyFunctions.setSharedPrefs(context, "username", data.username)
        MyFunctions.setSharedPrefs(context, "profile_picture", data.profile_picture)
    }

    /**
     * Profile data overwrites username and profile_picture but leaves user_id as it was.
     */
    fun setUserData(context: Context?, data: GetProfileResponse.Data) {
        MyFunctions.setSharedPrefs(context, "username", data.username)
        MyFunctions.setSharedPrefs(context, "fullname", data.full_name)
        MyFunctions.setSharedPrefs(context, "dob", data.dob)
        MyFunctions.setSharedPrefs(context, "profile_picture", data.profile_picture)
    }
}
