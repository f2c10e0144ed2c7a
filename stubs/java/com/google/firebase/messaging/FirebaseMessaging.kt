/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessaging (firebase-messaging is not served
 * by the registry): getInstance() and the registration-token Task that OnboardingActivity reads.
 * No push service is reached; the token is made on this machine, once per process.
 */
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {

    private val registrationToken: String = UUID.randomUUID().toString()

    val token: Task<String>
        get() = Tasks.forResult(registrationToken)

    companion object {
        private val instance = FirebaseMessaging()

        // Works without FirebaseApp init; Firebase's own throws.
        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
