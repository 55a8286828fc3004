/*
 * Supplies a tag constant and an extension that builds a module binding the calling BaseActivity
 * as Activity, then adds the caller's bindings.
 */
package ru.dalnezo.helpme2.di.modules

import android.app.Activity
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.singleton
import ru.dalnezo.helpme2.ui.BaseActivity

object ActivityModules {
    const val TAG_HOST_ACTIVITY = "ActivityModules.TAG_HOST_ACTIVITY"
}

fun BaseActivity.createActivityModule(init: Kodein.Builder.() -> Unit): Kodein.Module {
    return Kodein.Module {
        // The singleton always yields this same activity object.
        bind<Activity>() with singleton { this@createActivityModule }
        init()
    }
}
