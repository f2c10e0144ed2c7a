/*
 * Groups app-wide helpers in one singleton: reads and writes to one private preference store, one
 * modal loader dialog tracked in a shared field, and small input, toast and network checks. The
 * loader field is the only mutable state, so calls to showLoader and cancelLoader must come in
 * pairs.
 */
package com.tt.magicmaze.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.widget.EditText
import android.widget.Toast
import com.tt.magicmaze.R

object MyFunctions {

    private const val PREFS_NAME = "MagicMaze"

    private var loader: Dialog? = null

    /**
     * A null context throws NullPointerException here, so every preference helper needs a non-null
     * one.
     */
    private fun prefs(context: Context?): SharedPreferences =
        context!!.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun setSharedPrefs(context: Context?, key: String, value: Any?) {
        val editor = prefs(context).edit()
        // Stores only Boolean or String values; any other type fails the cast, and null goes to
        // putString, which removes the key.
        if (value is Boolean) editor.putBoolean(key, value) else editor.putString(key, value as String?)
        editor.apply()
    }

    // Returns a value of the default's type: a Boolean default reads a Boolean, any other a String.
    @Suppress("UNCHECKED_CAST")
    fun <T> getSharedPrefs(context: Context?, key: String, default: T): T {
        val prefs = prefs(context)
        // A missing key yields the default. For example, reading "user_id" with default "" after
        // logout returns "".
        return if (default is Boolean) prefs.getBoolean(key, default) as T
        else (prefs.getString(key, default as String?) ?: default) as T
    }

    fun logout(context: Context) {
        // Clears every stored key, not only the login ones, so each later read returns its
        // caller's default.
        prefs(context).edit().clear().apply()
    }

    // Every call shows a new loader; cancelLoader closes the latest one.
    fun showLoader(activity: Activity) {
        loader = Dialog(activity).apply {
            setContentView(R.layout.custom_loader_layout)
            setCancelable(false)
            show()
        }
    }

    fun cancelLoader() {
        loader?.dismiss()
        loader = null
    }

    fun isLoaderShowing(): Boolean = loader?.isShowing == true

    fun getText(editText: EditText): String = editText.text.toString().trim()

    // A blank field is marked with its own message.
    fun isEmpty(editText: EditText): Boolean {
        // getText trims, so a field holding only spaces counts as blank.
        if (getText(editText).isNotEmpty()) return false
        editText.error = "This field is required"
        editText.requestFocus()
        return true
    }

    fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    @Suppress("DEPRECATION")
    fun isInternetAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the info is null, which gives false.
        return manager.activeNetworkInfo?.isConnected == true
    }
}
