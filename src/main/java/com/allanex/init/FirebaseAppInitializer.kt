/*
 * After the base start-up, moves the Firebase Messaging topic subscription to the installed
 * version. When versionCode is higher than the stored one, it unsubscribes from the old version's
 * topic if a version was stored, subscribes to the new topic, and stores the new version once that
 * succeeds.
 */
package com.allanex.init

import com.google.firebase.messaging.FirebaseMessaging
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.network.ApiServiceProvider

class FirebaseAppInitializer : AppInitializer() {

    override fun initialize(application: PingMeApplication) {
        super.initialize(application)
        // kiểm tra xem có version update hay ko
        val newVersion = application.packageManager.getPackageInfo(application.packageName, 0).versionCode
        val oldVersion = UserSettingsPrefs.getVersionCode()
        if (newVersion > oldVersion) {
            val tag: String = ApiServiceProvider.getTopicPrefix()
            // Example: with tag t, stored 12 and installed 13, it unsubscribes from t_12 and
            // subscribes to t_13 only after that succeeds. A stored 0 takes the else branch and
            // subscribes at once.
            if (oldVersion > 0) FirebaseMessaging.getInstance().unsubscribeFromTopic("${tag}_${oldVersion}")
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        FirebaseMessaging.getInstance().subscribeToTopic("${tag}_${newVersion}")
                            .addOnCompleteListener {
                                // The version is stored only inside these callbacks, so the topic
                                // calls repeat on the next launch until the subscription succeeds.
                                if (it.isSuccessful) UserSettingsPrefs.setVersionCode(newVersion)
                            }
                    }
                }
            else FirebaseMessaging.getInstance().subscribeToTopic("${tag}_${newVersion}")
                .addOnCompleteListener {
                    if (it.isSuccessful) UserSettingsPrefs.setVersionCode(newVersion)
                }
        }
    }
}
