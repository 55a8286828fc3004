/*
 * Routes taps on the client's three bottom tabs into Cicerone root-screen changes. It also picks
 * which tab the client area first shows from the launching intent's screen extra, and it reports
 * that choice to the view instead of navigating itself.
 */
package ru.dalnezo.helpme2.ui.client

import android.content.Intent
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import ru.dalnezo.helpme2.MainActivity
import ru.dalnezo.helpme2.ui.Screens
import ru.terrakok.cicerone.Router

@InjectViewState
class ClientTabPresenter(val router: Router) : MvpPresenter<ClientTabView>() {

    fun onTabFavoritesClick() {
        router.newRootScreen(Screens.CLIENT_FAVORITES_SCREEN.screenKey)
    }

    fun onTabTasksClick() {
        router.newRootScreen(Screens.CLIENT_TASKS_SCREEN.screenKey)
    }

    fun onTabExtraClick() {
        router.newRootScreen(Screens.CLIENT_EXTRA_SCREEN.screenKey)
    }

    /**
     * Without the extra, the tasks tab is the default. An extra whose value matches none of the
     * three keys triggers no view command.
     */
    fun setStartScreen(intent: Intent) {
        if (intent.hasExtra(MainActivity.SCREEN)) {
            val screenCode = intent.getStringExtra(MainActivity.SCREEN)

            if (screenCode == Screens.CLIENT_TASKS_SCREEN.screenKey)
                viewState.showTasksScreen()
            else if (screenCode == Screens.CLIENT_FAVORITES_SCREEN.screenKey)
                viewState.showFavoritesScreen()
            else if (screenCode == Screens.CLIENT_SENT_TASKS_SCREEN.screenKey)
                viewState.showSentTasksScreen()

        } else {
            viewState.showTasksScreen()
        }

    }

    fun onShowSentTasksScreen() {
        router.replaceScreen(Screens.CLIENT_SENT_TASKS_SCREEN.screenKey)
    }

}
