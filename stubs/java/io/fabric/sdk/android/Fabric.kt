// Stand-in for Fabric (the crash-reporting service's setup, not served): starts nothing.
package io.fabric.sdk.android

import android.content.Context

object Fabric {
    @JvmStatic
    fun with(context: Context, vararg kits: Any) {}
}
