/*
 * Start of the app in its host, Robolectric (README: the start command). Starts the backend
 * replacement, points the app's magicmaze.api.url setting at it, resolves the MAIN/LAUNCHER
 * activity from the manifest, launches it, lets the 3 s splash pass and prints the activity that
 * is showing with its visible texts. Host glue, not a test: surefire leaves it out of `mvn test`.
 */
package com.tt.magicmaze.start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tt.magicmaze.stub.StubServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.w3c.dom.Element
import java.io.File
import java.time.Duration
import javax.xml.parsers.DocumentBuilderFactory

private const val ANDROID = "http://schemas.android.com/apk/res/android"

@RunWith(RobolectricTestRunner::class)
class Start {

    @Test
    fun start() = StubServer().use { server ->
        System.setProperty("magicmaze.api.url", server.url)
        val app = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(app, app.packageName + launcherActivity())
        var activity = launch(launcher)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        while (true) {
            val next = shadowOf(activity).nextStartedActivity ?: break
            // The system's own screens (the permission request) have no component here.
            if (next.component == null) continue
            activity = launch(next)
            shadowOf(Looper.getMainLooper()).idle()
        }
        println("Showing: ${activity.javaClass.simpleName}")
        visibleTexts(activity.window.decorView).forEach { println("  $it") }
    }

    private fun launch(intent: Intent): Activity = Robolectric.buildActivity(
        Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent
    ).setup().get()

    /** The android:name of the manifest's activity with the MAIN action and LAUNCHER category. */
    private fun launcherActivity(): String {
        val manifest = DocumentBuilderFactory.newInstance().apply { isNamespaceAware = true }
            .newDocumentBuilder().parse(File("src/main/AndroidManifest.xml"))
        val activities = manifest.getElementsByTagName("activity")
        return (0 until activities.length).map { activities.item(it) as Element }.first { activity ->
            val names = activity.getElementsByTagName("*")
            val values = (0 until names.length).map { (names.item(it) as Element).getAttributeNS(ANDROID, "name") }
            "android.intent.action.MAIN" in values && "android.intent.category.LAUNCHER" in values
        }.getAttributeNS(ANDROID, "name")
    }

    private fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
