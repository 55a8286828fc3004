/*
 * Drives the client favorites screen. On first load it asks the favorites repository for workers
 * through an asynchronous listener and sends the outcome to the view state. A worker click
 * navigates to the favorite viewer screen with that worker as the argument.
 */
package ru.dalnezo.helpme2.ui.client.favorites

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import ru.dalnezo.helpme2.data.WorkerFull
import ru.dalnezo.helpme2.domain.repository.IBackgroundTaskListener
import ru.dalnezo.helpme2.domain.repository.IFavWorkersRepo
import ru.dalnezo.helpme2.domain.repository.ISelectScreenRepo
import ru.dalnezo.helpme2.ui.Screens
import ru.terrakok.cicerone.Router

@InjectViewState
class ClientFavoritesPresenter(
    val router: Router, val repository: IFavWorkersRepo,
    val selectScreenRepo: ISelectScreenRepo
) : MvpPresenter<ClientFavoritesView>() {

    fun onWorkerClicked(worker: WorkerFull) {
        router.navigateTo(Screens.CLIENT_FAVORITE_VIEWER_SCREEN.screenKey, worker)
    }

    fun onFirstScreenLoad() {
        repository.getFavWorkers(object : IBackgroundTaskListener<List<WorkerFull>> {
            override fun onResult(result: List<WorkerFull>) {
                // An empty result is not an error. It shows the no-favorites message, so
                // showFavWorkers only ever receives a non-empty list.
                if (!result.isEmpty())
                    viewState.showFavWorkers(result)
                else
                    viewState.showNoFavoritesMessage()
            }

            override fun onError(throwable: Throwable) {
                viewState.showError()
            }
        })
    }

    fun onStart() {
        selectScreenRepo.saveLastVisitedScreen("")
    }
}
