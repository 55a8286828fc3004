/*
 * Builds the app's Kodein container, binding the App as both Application and a Context tagged
 * CONTEXT_APP. A single Cicerone instance backs both the Router and NavigatorHolder lookups.
 */
package ru.dalnezo.helpme2.di

import android.app.Application
import android.content.Context
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.provider
import com.github.salomonbrys.kodein.singleton
import ru.dalnezo.helpme2.App
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Router
import ru.terrakok.cicerone.NavigatorHolder

object DependencyFactory {

    const val CONTEXT_APP = "DependencyFactory.CONTEXT_APP"

    fun createKodein(app: App): Kodein {
        return Kodein {

            bind<Application>() with singleton { app }

            // Lookups must pass the CONTEXT_APP tag; no untagged Context is bound here.
            bind<Context>(CONTEXT_APP) with singleton { instance<Application>() }

            bind<Cicerone<Router>>() with singleton {
                return@singleton Cicerone.create()
            }

            // A provider reruns on each lookup, but each run reads the singleton Cicerone, so
            // every caller gets the same Router.
            bind<Router>() with provider {
                return@provider instance<Cicerone<Router>>().router
            }

            bind<NavigatorHolder>() with provider {
                return@provider instance<Cicerone<Router>>().navigatorHolder
            }
        }
    }
}
