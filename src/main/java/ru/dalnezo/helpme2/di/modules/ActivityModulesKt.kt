@file:JvmName("ActivityModulesKt")

package ru.dalnezo.helpme2.di.modules

import android.app.Activity
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.singleton
import ru.dalnezo.helpme2.ui.BaseActivity

fun BaseActivity.createActivityModule(init: Kodein.Builder.() -> Unit): Kodein.Module {
    return Kodein.Module {
        // The singleton always yields this receiver activity, so the module should not outlive it.
        bind<Activity>() with singleton { this@createActivityModule }
        init()
    }
}
