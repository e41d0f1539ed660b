// Stand-in for com.google.firebase.FirebaseApp (Firebase, served by no registry here): no
// Firebase project is configured, so initialisation gives no app.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor() {
    companion object {
        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp? = null
    }
}
