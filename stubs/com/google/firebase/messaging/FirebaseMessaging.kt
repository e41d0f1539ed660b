// Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase, served by no registry
// here): no messaging service is reachable, so the token and topic tasks finish unsuccessfully.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task

class FirebaseMessaging private constructor() {
    val token: Task<String>
        get() = Task(false, null)

    fun subscribeToTopic(topic: String): Task<Void> = Task(false, null)

    fun unsubscribeFromTopic(topic: String): Task<Void> = Task(false, null)

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance() = instance
    }
}
