/*
 * Application subclass that builds the app's Kodein container when the object is constructed, then
 * in onCreate initializes Realm, Crashlytics, vector drawable support, Fresco and ThreeTen.
 */
package ru.dalnezo.helpme2

import android.support.multidex.MultiDexApplication
import android.support.v7.app.AppCompatDelegate

import com.crashlytics.android.Crashlytics
import com.facebook.drawee.backends.pipeline.Fresco
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.KodeinAware
import com.jakewharton.threetenabp.AndroidThreeTen

import io.fabric.sdk.android.Fabric
import io.realm.Realm
import io.realm.RealmConfiguration

import ru.dalnezo.helpme2.di.DependencyFactory

open class App : MultiDexApplication(), KodeinAware {

    /**
     * A property initializer, so it runs before onCreate and before any of the libraries below are
     * set up.
     */
    override val kodein: Kodein = DependencyFactory.createKodein(this)

    override fun onCreate() {
        super.onCreate()

        Realm.init(this)
        // A schema change that needs a migration deletes the stored database instead of migrating
        // it.
        val realmConfig = RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .build()
        Realm.setDefaultConfiguration(realmConfig)
        Fabric.with (this, Crashlytics())
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        Fresco.initialize(this);
        AndroidThreeTen.init(this);
    }
}
