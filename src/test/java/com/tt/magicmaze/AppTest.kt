package com.tt.magicmaze

import android.app.Activity
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirerio.accnusalesrep.api.APIClient
import com.tt.magicmaze.activity.LoginActivity
import com.tt.magicmaze.activity.SplashActivity
import com.tt.magicmaze.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Test base: the backend replacement on this machine, and steps that drive the app as a user does. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    protected val server = StubServer()
    /**
     * A getter, so each test reads its own application instance.
     */
    protected val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun pointAppAtServer() {
        // Runs before every test, so the property names this test's stub before any screen
        // launches.
        System.setProperty("magicmaze.api.url", server.url)
    }

    @After
    fun stopServer() = server.close()

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get().also { idle() }

    /** Launches the activity that [from] started last, checking its type. */
    fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        // nextStartedActivity consumes the intent, so the next follow from the same activity sees
        // the following start.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent?.component?.className)
        return launch(type, intent)
    }

    /** Runs the main looper, first letting [millis] of its clock pass. */
    fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Runs the main looper until [done] holds, while the app's requests come back. */
    fun until(done: () -> Boolean) {
        // Each round runs posted main-thread work, then sleeps 20 ms for background replies. 250
        // rounds give about 5 s of real time.
        repeat(250) {
            idle()
            if (done()) return
            Thread.sleep(20)
        }
        // Fails with this message if the condition never held within the rounds.
        assertTrue("condition not reached", done())
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** Waits for a toast with [text]. */
    fun untilToast(text: String) = until { toast() == text }

    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Lays out [recycler] and returns its rows. */
    fun rows(recycler: RecyclerView): List<View> {
        // Rows only exist as children after measure and layout. A 1080 x 4000 px area is tall
        // enough for every row these tests expect.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 4000)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    /** Makes two users friends through the app's own API client, as their screens would. */
    fun befriend(senderId: String, receiverId: String) {
        val api = APIClient.getClient()
        val sent = api.sentFriendRequest(hashMapOf("sender_user_id" to senderId, "receiver_user_id" to receiverId))
            .execute().body()!!
        // The accept call needs the request id returned by the send call.
        assertTrue(api.acceptFriendRequest(hashMapOf("request_id" to sent.data.id)).execute().body()!!.success)
    }

    /** Sets what Robolectric's biometric manager reports. */
    fun sensorUsable(usable: Boolean) =
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(usable)

    /** Logs in on the login screen, checking that it opens the main screen. */
    fun logIn(username: String, password: String) {
        val login = launch(LoginActivity::class.java)
        login.binding.usernameEt.setText(username)
        login.binding.passwordEt.setText(password)
        login.binding.login.performClick()
        // peek leaves the intent queued, so the next line can still take it.
        until { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }

    /** Logs in, then starts the app from its launcher as a returning user does (no usable biometric). */
    fun startLoggedIn(username: String, password: String): MainActivity {
        logIn(username, password)
        // No usable biometric, so the splash opens the main screen without a prompt.
        sensorUsable(false)
        val splash = launch(SplashActivity::class.java)
        // Moves the looper clock 3 s on before looking for the screen the splash starts.
        idle(3000)
        return follow(splash, MainActivity::class.java)
    }
}
