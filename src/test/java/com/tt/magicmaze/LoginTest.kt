/*
 * Exercises the login screen. Field checks stop the login before any request. A wrong password is
 * answered with the server's own message. A right one stores the session in preferences without
 * the password appearing in OkHttp's log. A down server still shows the loader and then closes it.
 */
package com.tt.magicmaze

import com.tt.magicmaze.activity.LoginActivity
import com.tt.magicmaze.utils.MyFunctions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

class LoginTest : AppTest() {

    @Test
    fun fieldChecksStopTheRequest() {
        val login = launch(LoginActivity::class.java)
        login.binding.login.performClick()
        // An empty username is flagged on the field itself, so no toast appears.
        assertNotNull(login.binding.usernameEt.error)
        assertNull(toast())

        login.binding.usernameEt.setText("alice")
        // Spaces alone count as no password because the input is trimmed.
        login.binding.passwordEt.setText("   ")
        login.binding.login.performClick()
        assertEquals("Please Enter Password", toast())

        login.binding.passwordEt.setText("abc12")
        login.binding.login.performClick()
        assertEquals("Password must contain minimum 6 characters", toast())
        // None of these cases opened the loader dialog.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun wrongPasswordShowsTheServersMessageAndStays() {
        val login = launch(LoginActivity::class.java)
        login.binding.usernameEt.setText("alice")
        login.binding.passwordEt.setText("wrong-password")
        login.binding.login.performClick()
        untilToast("Invalid username or password")
        assertNull(shadowOf(login).nextStartedActivity)
        // The session flag keeps its default of false after a rejected login.
        assertFalse(MyFunctions.getSharedPrefs(app, "isLoggedIn", false))
        assertFalse(MyFunctions.isLoaderShowing())
    }

    @Test
    fun rightPasswordStoresTheSessionAndOpensMain() {
        val logged = mutableListOf<String>()
        // Collects every record published to the java.util.logging logger named after OkHttpClient
        // while the login runs.
        val logger = Logger.getLogger(okhttp3.OkHttpClient::class.java.name)
        val collector = object : Handler() {
            override fun publish(record: LogRecord) { logged += record.message }
            override fun flush() {}
            override fun close() {}
        }
        logger.addHandler(collector)
        try {
            logIn("alice", "alice123")
        } finally {
            // The logger is process-wide, so the handler is removed even if the login fails;
            // otherwise it would keep collecting during later tests.
            logger.removeHandler(collector)
        }
        assertTrue("credentials in the log", logged.none { "alice123" in it })
        assertEquals("Login successful", toast())
        assertEquals(true, MyFunctions.getSharedPrefs(app, "isLoggedIn", false))
        assertEquals("1", MyFunctions.getSharedPrefs(app, "user_id", ""))
        assertEquals("alice", MyFunctions.getSharedPrefs(app, "username", ""))
        assertEquals("https://pictures.example/alice.png", MyFunctions.getSharedPrefs(app, "profile_picture", ""))
    }

    @Test
    fun serverThatIsDownGivesTheFailureToast() {
        server.close()
        val login = launch(LoginActivity::class.java)
        login.binding.usernameEt.setText("alice")
        login.binding.passwordEt.setText("alice123")
        login.binding.login.performClick()
        // Right after the click, before any response arrives, the loader dialog is showing.
        assertNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })
        untilToast("Something went wrong, please try again later")
        assertFalse(MyFunctions.isLoaderShowing())
    }
}
