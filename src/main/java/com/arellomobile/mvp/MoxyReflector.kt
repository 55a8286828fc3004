/*
 * Answers Moxy's three runtime lookups by class: which presenter binders a view class has, which
 * view state a presenter class gets, and one shared instance of each strategy class. The first two
 * are plain maps from an exact Class to a factory lambda, so nothing is built until asked and each
 * call builds new objects. The third is a cache filled on demand. Lookups go by the exact runtime
 * class, so a subclass of a listed view or presenter is not found and the lookup returns null. The
 * companion holds all state, and no call depends on another having run first.
 */
package com.arellomobile.mvp

import ru.dalnezo.helpme2.ui.client.ClientTabActivity
import ru.dalnezo.helpme2.ui.client.ClientTabPresenter
import ru.dalnezo.helpme2.ui.client.`ClientTabActivity$$PresentersBinder`
import ru.dalnezo.helpme2.ui.client.`ClientTabPresenter$$ViewStateProvider`
import ru.dalnezo.helpme2.ui.client.favorites.ClientFavoritesFragment
import ru.dalnezo.helpme2.ui.client.favorites.ClientFavoritesPresenter
import ru.dalnezo.helpme2.ui.client.favorites.`ClientFavoritesFragment$$PresentersBinder`
import ru.dalnezo.helpme2.ui.client.favorites.`ClientFavoritesPresenter$$ViewStateProvider`
import ru.dalnezo.helpme2.ui.client.favorites.details.ClientFavoriteDetailsFragment
import ru.dalnezo.helpme2.ui.client.favorites.details.ClientFavoriteDetailsPresenter
import ru.dalnezo.helpme2.ui.client.favorites.details.`ClientFavoriteDetailsFragment$$PresentersBinder`
import ru.dalnezo.helpme2.ui.client.favorites.details.`ClientFavoriteDetailsPresenter$$ViewStateProvider`
import ru.dalnezo.helpme2.ui.client.tasks.ClientTasksFragment
import ru.dalnezo.helpme2.ui.client.tasks.ClientTasksPresenter
import ru.dalnezo.helpme2.ui.client.tasks.`ClientTasksFragment$$PresentersBinder`
import ru.dalnezo.helpme2.ui.client.tasks.`ClientTasksPresenter$$ViewStateProvider`
import ru.dalnezo.helpme2.ui.client.tasks.sent.ClientSentTasksFragment
import ru.dalnezo.helpme2.ui.client.tasks.sent.ClientSentTasksPresenter
import ru.dalnezo.helpme2.ui.client.tasks.sent.`ClientSentTasksFragment$$PresentersBinder`
import ru.dalnezo.helpme2.ui.client.tasks.sent.`ClientSentTasksPresenter$$ViewStateProvider`
import ru.dalnezo.helpme2.ui.extra.ExtrasFragment
import ru.dalnezo.helpme2.ui.extra.`ExtrasFragment$$PresentersBinder`
import ru.dalnezo.helpme2.ui.extra.ExtrasPresenter
import ru.dalnezo.helpme2.ui.extra.`ExtrasPresenter$$ViewStateProvider`
import ru.dalnezo.helpme2.ui.login.LoginCodeFragment
import ru.dalnezo.helpme2.ui.login.`LoginCodeFragment$$PresentersBinder`
import ru.dalnezo.helpme2.ui.login.LoginPhoneFragment
import ru.dalnezo.helpme2.ui.login.`LoginPhoneFragment$$PresentersBinder`
import ru.dalnezo.helpme2.ui.login.LoginPresenter
import ru.dalnezo.helpme2.ui.login.`LoginPresenter$$ViewStateProvider`
import ru.dalnezo.helpme2.ui.map.selectplace.SelectPlaceFragment
import ru.dalnezo.helpme2.ui.map.selectplace.SelectPlacePresenter
import ru.dalnezo.helpme2.ui.map.selectplace.`SelectPlaceFragment$$PresentersBinder`
import ru.dalnezo.helpme2.ui.map.selectplace.`SelectPlacePresenter$$ViewStateProvider`
import ru.dalnezo.helpme2.ui.map.workerarea.EditWorkerAreaFragment
import ru.dalnezo.helpme2.ui.map.workerarea.SelectWorkerAreaFragment
import ru.dalnezo.helpme2.ui.map.workerarea.WorkerAreaPresenter
import ru.dalnezo.helpme2.ui.map.workerarea.`EditWorkerAreaFragment$$PresentersBinder`
import ru.dalnezo.helpme2.ui.map.workerarea.`SelectWorkerAreaFragment$$PresentersBinder`
import ru.dalnezo.helpme2.ui.map.workerarea.`WorkerAreaPresenter$$ViewStateProvider`
import ru.dalnezo.helpme2.ui.map.workersmap.WorkersMapFragment
import ru.dalnezo.helpme2.ui.map.workersmap.WorkersMapPresenter
import ru.dalnezo.helpme2.ui.map.workersmap.`WorkersMapFragment$$PresentersBinder`
import ru.dalnezo.helpme2.ui.map.workersmap.`WorkersMapPresenter$$ViewStateProvider`
import ru.dalnezo.helpme2.ui.select.role.SelectRoleFragment
import ru.dalnezo.helpme2.ui.select.role.SelectRolePresenter
import ru.dalnezo.helpme2.ui.select.role.`SelectRoleFragment$$PresentersBinder`
import ru.dalnezo.helpme2.ui.select.role.`SelectRolePresenter$$ViewStateProvider`
import ru.dalnezo.helpme2.ui.splash.SplashActivity
import ru.dalnezo.helpme2.ui.splash.SplashActivityPresenter
import ru.dalnezo.helpme2.ui.splash.`SplashActivity$$PresentersBinder`
import ru.dalnezo.helpme2.ui.splash.`SplashActivityPresenter$$ViewStateProvider`
import ru.dalnezo.helpme2.ui.worker.WorkerTabActivity
import ru.dalnezo.helpme2.ui.worker.WorkerTabPresenter
import ru.dalnezo.helpme2.ui.worker.`WorkerTabActivity$$PresentersBinder`
import ru.dalnezo.helpme2.ui.worker.`WorkerTabPresenter$$ViewStateProvider`
import ru.dalnezo.helpme2.ui.worker.choose.tasks.WorkerChooseTasksFragment
import ru.dalnezo.helpme2.ui.worker.choose.tasks.`WorkerChooseTasksFragment$$PresentersBinder`
import ru.dalnezo.helpme2.ui.worker.choose.tasks.WorkerChooseTasksPresenter
import ru.dalnezo.helpme2.ui.worker.choose.tasks.`WorkerChooseTasksPresenter$$ViewStateProvider`
import ru.dalnezo.helpme2.ui.worker.mytasks.WorkerTasksFragment
import ru.dalnezo.helpme2.ui.worker.mytasks.WorkerTasksPresenter
import ru.dalnezo.helpme2.ui.worker.mytasks.`WorkerTasksFragment$$PresentersBinder`
import ru.dalnezo.helpme2.ui.worker.mytasks.`WorkerTasksPresenter$$ViewStateProvider`
import ru.dalnezo.helpme2.ui.worker.profile.creator.WorkerProfileCreatorFragment
import ru.dalnezo.helpme2.ui.worker.profile.creator.WorkerProfileCreatorPresenter
import ru.dalnezo.helpme2.ui.worker.profile.creator.`WorkerProfileCreatorFragment$$PresentersBinder`
import ru.dalnezo.helpme2.ui.worker.profile.creator.`WorkerProfileCreatorPresenter$$ViewStateProvider`
import ru.dalnezo.helpme2.ui.worker.profile.editor.WorkerProfileEditorFragment
import ru.dalnezo.helpme2.ui.worker.profile.editor.WorkerProfileEditorPresenter
import ru.dalnezo.helpme2.ui.worker.profile.editor.`WorkerProfileEditorFragment$$PresentersBinder`
import ru.dalnezo.helpme2.ui.worker.profile.editor.`WorkerProfileEditorPresenter$$ViewStateProvider`
import ru.dalnezo.helpme2.ui.worker.profile.viewer.WorkerProfileViewerFragment
import ru.dalnezo.helpme2.ui.worker.profile.viewer.WorkerProfileViewerPresenter
import ru.dalnezo.helpme2.ui.worker.profile.viewer.`WorkerProfileViewerFragment$$PresentersBinder`
import ru.dalnezo.helpme2.ui.worker.profile.viewer.`WorkerProfileViewerPresenter$$ViewStateProvider`

/**
 * The registry that moxy-compiler would generate: Moxy asks it for each view's presenter binders,
 * each presenter's view state and each strategy. Written by hand because the binders and view
 * states are checked in.
 */
class MoxyReflector {
    companion object {
        /**
         * Keyed by presenter class. There are fewer presenters than views because one presenter
         * can back two screens: LoginPresenter serves LoginPhoneFragment and LoginCodeFragment,
         * and WorkerAreaPresenter serves EditWorkerAreaFragment and SelectWorkerAreaFragment. A
         * new provider is made on every lookup, so each call returns a separate view state object.
         * Example: LoginPresenter::class.java yields a new LoginPresenter$$ViewStateProvider,
         * whose getViewState returns a new LoginView$$State.
         */
        private val viewStateProviders: Map<Class<*>, () -> ViewStateProvider> = mapOf(
                ClientFavoriteDetailsPresenter::class.java to { `ClientFavoriteDetailsPresenter$$ViewStateProvider`() },
                ClientFavoritesPresenter::class.java to { `ClientFavoritesPresenter$$ViewStateProvider`() },
                ClientSentTasksPresenter::class.java to { `ClientSentTasksPresenter$$ViewStateProvider`() },
                ClientTabPresenter::class.java to { `ClientTabPresenter$$ViewStateProvider`() },
                ClientTasksPresenter::class.java to { `ClientTasksPresenter$$ViewStateProvider`() },
                ExtrasPresenter::class.java to { `ExtrasPresenter$$ViewStateProvider`() },
                LoginPresenter::class.java to { `LoginPresenter$$ViewStateProvider`() },
                SelectPlacePresenter::class.java to { `SelectPlacePresenter$$ViewStateProvider`() },
                SelectRolePresenter::class.java to { `SelectRolePresenter$$ViewStateProvider`() },
                SplashActivityPresenter::class.java to { `SplashActivityPresenter$$ViewStateProvider`() },
                WorkerAreaPresenter::class.java to { `WorkerAreaPresenter$$ViewStateProvider`() },
                WorkerChooseTasksPresenter::class.java to { `WorkerChooseTasksPresenter$$ViewStateProvider`() },
                WorkerProfileCreatorPresenter::class.java to { `WorkerProfileCreatorPresenter$$ViewStateProvider`() },
                WorkerProfileEditorPresenter::class.java to { `WorkerProfileEditorPresenter$$ViewStateProvider`() },
                WorkerProfileViewerPresenter::class.java to { `WorkerProfileViewerPresenter$$ViewStateProvider`() },
                WorkerTabPresenter::class.java to { `WorkerTabPresenter$$ViewStateProvider`() },
                WorkerTasksPresenter::class.java to { `WorkerTasksPresenter$$ViewStateProvider`() },
                WorkersMapPresenter::class.java to { `WorkersMapPresenter$$ViewStateProvider`() }
        )

        /**
         * Keyed by view class, whether activity or fragment. Each value builds a new list holding
         * exactly one binder, the one made for that view class. The element type is Any because
         * each binder is typed to its own view. A listed view asked for twice gets two separate
         * binder objects.
         */
        private val presenterBinders: Map<Class<*>, () -> List<Any>> = mapOf(
                ClientFavoriteDetailsFragment::class.java to { listOf<Any>(`ClientFavoriteDetailsFragment$$PresentersBinder`()) },
                ClientFavoritesFragment::class.java to { listOf<Any>(`ClientFavoritesFragment$$PresentersBinder`()) },
                ClientSentTasksFragment::class.java to { listOf<Any>(`ClientSentTasksFragment$$PresentersBinder`()) },
                ClientTabActivity::class.java to { listOf<Any>(`ClientTabActivity$$PresentersBinder`()) },
                ClientTasksFragment::class.java to { listOf<Any>(`ClientTasksFragment$$PresentersBinder`()) },
                EditWorkerAreaFragment::class.java to { listOf<Any>(`EditWorkerAreaFragment$$PresentersBinder`()) },
                ExtrasFragment::class.java to { listOf<Any>(`ExtrasFragment$$PresentersBinder`()) },
                LoginCodeFragment::class.java to { listOf<Any>(`LoginCodeFragment$$PresentersBinder`()) },
                LoginPhoneFragment::class.java to { listOf<Any>(`LoginPhoneFragment$$PresentersBinder`()) },
                SelectPlaceFragment::class.java to { listOf<Any>(`SelectPlaceFragment$$PresentersBinder`()) },
                SelectRoleFragment::class.java to { listOf<Any>(`SelectRoleFragment$$PresentersBinder`()) },
                SelectWorkerAreaFragment::class.java to { listOf<Any>(`SelectWorkerAreaFragment$$PresentersBinder`()) },
                SplashActivity::class.java to { listOf<Any>(`SplashActivity$$PresentersBinder`()) },
                WorkerChooseTasksFragment::class.java to { listOf<Any>(`WorkerChooseTasksFragment$$PresentersBinder`()) },
                WorkerProfileCreatorFragment::class.java to { listOf<Any>(`WorkerProfileCreatorFragment$$PresentersBinder`()) },
                WorkerProfileEditorFragment::class.java to { listOf<Any>(`WorkerProfileEditorFragment$$PresentersBinder`()) },
                WorkerProfileViewerFragment::class.java to { listOf<Any>(`WorkerProfileViewerFragment$$PresentersBinder`()) },
                WorkerTabActivity::class.java to { listOf<Any>(`WorkerTabActivity$$PresentersBinder`()) },
                WorkerTasksFragment::class.java to { listOf<Any>(`WorkerTasksFragment$$PresentersBinder`()) },
                WorkersMapFragment::class.java to { listOf<Any>(`WorkersMapFragment$$PresentersBinder`()) }
        )

        private val strategies = HashMap<Class<*>, Any>()

        /**
         * Returns null, not an exception, for a presenter class missing from the map. The Kotlin
         * property viewState calls the provider's getViewState, so the result is a fresh object
         * each time. Example: WorkerAreaPresenter::class.java makes a new
         * WorkerAreaPresenter$$ViewStateProvider and returns its view state.
         */
        @JvmStatic
        fun getViewState(presenterClass: Class<*>): Any? = viewStateProviders[presenterClass]?.invoke()?.viewState

        /**
         * Null means the class has no binders listed here, and a listed class always gets a
         * one-element list. Example: SelectPlaceFragment::class.java gives a list with one new
         * SelectPlaceFragment$$PresentersBinder. The class of a subclass of SelectPlaceFragment
         * gives null.
         */
        @JvmStatic
        fun getPresenterBinders(delegated: Class<*>): List<Any>? = presenterBinders[delegated]?.invoke()

        /**
         * One instance per strategy class, shared by every view state.
         */
        @JvmStatic
        @Synchronized
        fun getStrategy(strategyClass: Class<*>): Any = strategies.getOrPut(strategyClass) { strategyClass.newInstance() }
    }
}
