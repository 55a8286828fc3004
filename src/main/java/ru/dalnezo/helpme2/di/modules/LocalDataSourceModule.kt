/*
 * Defines a Kodein module of singleton bindings for local data sources: two holders built from the
 * instance tagged DependencyFactory.CONTEXT_APP, and a DBHelper that takes no arguments.
 */
package ru.dalnezo.helpme2.di.modules

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.singleton
import ru.dalnezo.helpme2.di.DependencyFactory
import ru.dalnezo.helpme2.domain.datasource.local.DBHelper
import ru.dalnezo.helpme2.domain.datasource.local.IDBHelper
import ru.dalnezo.helpme2.domain.datasource.local.ISettingsHolder
import ru.dalnezo.helpme2.domain.datasource.local.IWorkerDataHolder
import ru.dalnezo.helpme2.domain.datasource.local.SettingsHolder
import ru.dalnezo.helpme2.domain.datasource.local.WorkerDataHolder

val localDataSourceModule = Kodein.Module {
    // Singleton scope creates each object on its first request within a container and returns that
    // same object afterwards.
    bind<ISettingsHolder>() with singleton {
        // Both holders need the binding tagged DependencyFactory.CONTEXT_APP from an enclosing
        // Kodein. Resolution fails if it is absent.
        SettingsHolder(instance(DependencyFactory.CONTEXT_APP))
    }
    bind<IWorkerDataHolder>() with singleton {
        WorkerDataHolder(instance(DependencyFactory.CONTEXT_APP))
    }
    // DBHelper takes no arguments, so this binding resolves even without the tagged instance.
    bind<IDBHelper>() with singleton { DBHelper() }
}
