/*
 * Wires each repository interface to its concrete implementation in a Kodein dependency module, so
 * callers ask for the interface and receive a shared instance. Each factory pulls its data sources
 * (network, settings, worker data, database helper) out of the same container by type. Those types
 * must therefore be bound in the container, which the two imported modules join to this one.
 * Nothing is built when the module is declared; each repository is constructed on its first
 * retrieval.
 */
package ru.dalnezo.helpme2.di.modules

import com.github.salomonbrys.kodein.*
import ru.dalnezo.helpme2.domain.datasource.local.IDBHelper
import ru.dalnezo.helpme2.domain.datasource.local.ISettingsHolder
import ru.dalnezo.helpme2.domain.datasource.local.IWorkerDataHolder
import ru.dalnezo.helpme2.domain.datasource.network.INetworkDataSource
import ru.dalnezo.helpme2.domain.repository.AuthRepo
import ru.dalnezo.helpme2.domain.repository.ClientTasksRepo
import ru.dalnezo.helpme2.domain.repository.ExecutorsRepo
import ru.dalnezo.helpme2.domain.repository.FavWorkersRepo
import ru.dalnezo.helpme2.domain.repository.FirebaseCloudMessagingRepo
import ru.dalnezo.helpme2.domain.repository.IAuthRepo
import ru.dalnezo.helpme2.domain.repository.IClientTasksRepo
import ru.dalnezo.helpme2.domain.repository.IExecutorsRepo
import ru.dalnezo.helpme2.domain.repository.IFavWorkersRepo
import ru.dalnezo.helpme2.domain.repository.IFirebaseCloudMessagingRepo
import ru.dalnezo.helpme2.domain.repository.ILocationRepo
import ru.dalnezo.helpme2.domain.repository.ISelectScreenRepo
import ru.dalnezo.helpme2.domain.repository.ITaskTypesRepo
import ru.dalnezo.helpme2.domain.repository.IUserTypeRepo
import ru.dalnezo.helpme2.domain.repository.IWorkerMainPhoneRepo
import ru.dalnezo.helpme2.domain.repository.IWorkerProfileRepo
import ru.dalnezo.helpme2.domain.repository.IWorkerTasksRepo
import ru.dalnezo.helpme2.domain.repository.LocationRepo
import ru.dalnezo.helpme2.domain.repository.SelectScreenRepo
import ru.dalnezo.helpme2.domain.repository.TaskTypesRepo
import ru.dalnezo.helpme2.domain.repository.UserTypeRepo
import ru.dalnezo.helpme2.domain.repository.WorkerMainPhoneRepo
import ru.dalnezo.helpme2.domain.repository.WorkerProfileRepo
import ru.dalnezo.helpme2.domain.repository.WorkerTasksRepo

/**
 * With allowSilentOverride set to false, a second binding for an already bound type must be marked
 * as an override explicitly; otherwise Kodein raises an error when the container is built.
 */
val repositoryModule = Kodein.Module(allowSilentOverride = false) {
    import(networkModule)
    import(localDataSourceModule)

    // The singleton factory creates AuthRepo once, on the first request for IAuthRepo, and hands
    // the same object to every later request from this container.
    bind<IAuthRepo>() with singleton {
        AuthRepo(instance<ISettingsHolder>(), instance<INetworkDataSource>())
    }

    bind<IFavWorkersRepo>() with singleton {
        FavWorkersRepo(instance<INetworkDataSource>(), instance<IDBHelper>())
    }

    bind<IWorkerProfileRepo>() with singleton {
        // Arguments are matched to the constructor by position, so the instance calls must follow
        // its parameter order.
        WorkerProfileRepo(instance<IWorkerDataHolder>(),
                instance<INetworkDataSource>(), instance<IDBHelper>())
    }

    bind<ILocationRepo>() with singleton {
        LocationRepo(instance<INetworkDataSource>())
    }

    bind<IWorkerMainPhoneRepo>() with singleton {
        WorkerMainPhoneRepo(instance<ISettingsHolder>(), instance<IWorkerDataHolder>())
    }

    bind<IWorkerTasksRepo>() with singleton {
        WorkerTasksRepo(instance<INetworkDataSource>(), instance<ISettingsHolder>())
    }

    bind<IClientTasksRepo>() with singleton {
        ClientTasksRepo(instance<INetworkDataSource>(), instance<IDBHelper>())
    }

    bind<ITaskTypesRepo>() with singleton {
        TaskTypesRepo(instance<INetworkDataSource>(), instance<IDBHelper>())
    }

    bind<IExecutorsRepo>() with singleton {
        ExecutorsRepo(instance<INetworkDataSource>(), instance<IDBHelper>())
    }

    bind<IUserTypeRepo>() with singleton {
        UserTypeRepo(instance<INetworkDataSource>(), instance<ISettingsHolder>(), instance<IWorkerDataHolder>())
    }

    bind<ISelectScreenRepo>() with singleton {
        SelectScreenRepo(instance<ISettingsHolder>(), instance<IWorkerDataHolder>())
    }

    bind<IFirebaseCloudMessagingRepo>() with singleton {
        // As with the other factories, a missing binding for either dependency surfaces only when
        // this repository is first retrieved, not when the module is loaded.
        FirebaseCloudMessagingRepo(instance<INetworkDataSource>(), instance<ISettingsHolder>())
    }
}
