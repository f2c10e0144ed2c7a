/*
 * Robolectric checks of the splash screen for a user who is already logged in. The first case
 * rests wholly on AppTest's startLoggedIn. The second makes the fingerprint sensor usable and
 * cancels the first prompt, expecting that splash to finish without starting anything. On a fresh
 * launch it expects the prompt to be up with no start queued, and only a successful authentication
 * to lead on to MainActivity.
 */
package com.tt.magicmaze

import android.hardware.biometrics.BiometricPrompt
import com.tt.magicmaze.activity.SplashActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt

class SplashTest : AppTest() {

    @Test
    fun loggedInUserWithoutBiometricGoesToMain() {
        startLoggedIn("alice", "alice123")
    }

    @Test
    fun loggedInUserWithBiometricPassesTheFingerprintPromptFirst() {
        logIn("alice", "alice123")
        sensorUsable(true)
        val cancelled = launch(SplashActivity::class.java)
        idle(3000)
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancel")
        idle()
        assertTrue("the cancelled prompt leaves the splash", cancelled.isFinishing)
        // Null here means the cancel closed the splash without opening any other screen.
        assertNull(shadowOf(cancelled).nextStartedActivity)

        val splash = launch(SplashActivity::class.java)
        idle(3000)
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt())
        assertNull(shadowOf(splash).peekNextStartedActivity())

        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        idle()
        follow(splash, MainActivity::class.java)
    }
}
