// Stand-in for Google Play services: a client that connects at once (there is no services app to
// bind to) and reports it on the main looper.
package com.google.android.gms.common.api

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.google.android.gms.common.ConnectionResult

class GoogleApiClient private constructor(
        internal val context: Context,
        private val callbacks: List<ConnectionCallbacks>
) {

    interface ConnectionCallbacks {
        fun onConnected(connectionHint: Bundle?)
        fun onConnectionSuspended(cause: Int)
    }

    interface OnConnectionFailedListener {
        fun onConnectionFailed(result: ConnectionResult)
    }

    /** True from the moment onConnected is reported, as with the real client. */
    var isConnected = false
        private set
    private var connecting = false

    fun connect() {
        connecting = true
        Handler(Looper.getMainLooper()).post {
            if (connecting && !isConnected) {
                isConnected = true
                callbacks.forEach { it.onConnected(null) }
            }
        }
    }

    fun disconnect() {
        connecting = false
        isConnected = false
    }

    class Builder(private val context: Context?) {
        private val callbacks = ArrayList<ConnectionCallbacks>()

        fun addConnectionCallbacks(callbacks: ConnectionCallbacks) = apply { this.callbacks.add(callbacks) }

        fun addOnConnectionFailedListener(listener: OnConnectionFailedListener) = this

        fun addApi(api: Api) = this

        fun build() = GoogleApiClient(context!!, callbacks)
    }
}
