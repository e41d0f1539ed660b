// Stand-in for com.google.firebase.messaging.RemoteMessage (Firebase, served by no registry here):
// a push message's data pairs and optional notification, parcelable so it can ride in an intent.
package com.google.firebase.messaging

import android.os.Parcel
import android.os.Parcelable

class RemoteMessage(val data: Map<String, String>, val notification: Notification? = null) : Parcelable {

    class Notification(val title: String?, val body: String?)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(data.size)
        data.forEach { (key, value) -> dest.writeString(key); dest.writeString(value) }
        dest.writeInt(if (notification == null) 0 else 1)
        dest.writeString(notification?.title)
        dest.writeString(notification?.body)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RemoteMessage> {
            override fun createFromParcel(source: Parcel): RemoteMessage {
                val data = (0 until source.readInt()).associate { source.readString()!! to source.readString()!! }
                val hasNotification = source.readInt() == 1
                val title = source.readString()
                val body = source.readString()
                return RemoteMessage(data, if (hasNotification) Notification(title, body) else null)
            }

            override fun newArray(size: Int) = arrayOfNulls<RemoteMessage>(size)
        }
    }
}
