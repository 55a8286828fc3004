/*
 * Turns tab choices into router screen replacements and picks the first tab from the launch
 * intent. setStartScreen acts through the view state, whose tab selection comes back into the
 * matching selected method.
 */
package ru.dalnezo.helpme2.ui.worker

import android.content.Intent
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import ru.dalnezo.helpme2.MainActivity
import ru.dalnezo.helpme2.ui.Screens
import ru.terrakok.cicerone.Router

@InjectViewState
class WorkerTabPresenter(val router: Router) : MvpPresenter<WorkerTabView>() {

    /**
     * replaceScreen swaps the current screen instead of stacking it, so switching tabs builds no
     * back history.
     */
    fun profileSelected() {
        router.replaceScreen(Screens.WORKER_PROFILE_VIEWER_SCREEN.screenKey)
    }

    fun myTasksSelected() {
        router.replaceScreen(Screens.WORKER_MYTASKS_SCREEN.screenKey)
    }

    fun extraSelected() {
        router.replaceScreen(Screens.WORKER_EXTRA_SCREEN.screenKey)
    }

    fun setStartScreen(intent: Intent) {
        // A SCREEN extra that matches none of the four keys, or is null, selects nothing and
        // leaves the container empty; only a missing extra falls back to the profile tab.
        if (intent.hasExtra(MainActivity.SCREEN)) {
            val screen = intent.getStringExtra(MainActivity.SCREEN)
            when (screen) {
                Screens.WORKER_PROFILE_VIEWER_SCREEN.screenKey -> viewState.showProfileScreen()
                Screens.WORKER_MYTASKS_SCREEN.screenKey -> viewState.showMyTasksScreen()
                Screens.WORKER_EXTRA_SCREEN.screenKey -> viewState.showExtraScreen()
                Screens.WORKER_CHOOSE_TASKS_SCREEN.screenKey -> viewState.showChooseTasksScreen()
            }
        } else viewState.showProfileScreen()
    }
}
