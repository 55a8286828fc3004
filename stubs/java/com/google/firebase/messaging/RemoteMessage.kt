// Stand-in for Firebase messaging: a push message's data and optional notification.
package com.google.firebase.messaging

class RemoteMessage @JvmOverloads constructor(
        val data: Map<String, String>,
        val notification: Notification? = null
) {
    class Notification(val title: String?, val body: String?)
}
