/*
 * Drives the favorite worker details screen. onFirstScreenLoad stores the worker and pushes it to
 * the view. After that, click handlers navigate through the Cicerone router, change the favorite
 * state through the repository, or open the phone flow. Every handler reads workerFull, so
 * onFirstScreenLoad must run first. startPhone also relies on onPhoneNumberClicked having stored a
 * number.
 */
package ru.dalnezo.helpme2.ui.client.favorites.details

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import ru.dalnezo.helpme2.data.WorkerFull
import ru.dalnezo.helpme2.domain.repository.IBackgroundTaskListener
import ru.dalnezo.helpme2.domain.repository.IFavWorkersRepo
import ru.dalnezo.helpme2.ui.Screens
import ru.terrakok.cicerone.Router

@InjectViewState
class ClientFavoriteDetailsPresenter(val router: Router, val repository: IFavWorkersRepo) :
	MvpPresenter<ClientFavoriteDetailsView>() {

	/**
	 * Set only by onPhoneNumberClicked; calling startPhone before that throws because the property
	 * is still uninitialized.
	 */
	private lateinit var phoneNumber: String
	// toggled after every successful change of the favorite state
	private var ratingHasBeenChanged = false
	lateinit var workerFull: WorkerFull

	fun onFirstScreenLoad(worker: WorkerFull) {
		workerFull = worker
		viewState.displayData(workerFull)
		viewState.setOnClickListeners()
	}

	fun onPhotoClicked() {
		// Without a photo URL there is nothing to open, so the click is ignored.
		if (workerFull.url != null)
			router.navigateTo(Screens.WORKER_PHOTO_SCREEN.screenKey, workerFull.url)
	}

	fun onBackClicked() {
		router.exit()
	}

	fun onPhoneNumberClicked(phone: String) {
		phoneNumber = phone
		viewState.showMakePhoneCallDialog(phoneNumber)
	}

	fun onWorkerAreaClicked() {
		router.navigateTo(Screens.WORKER_VIEW_LOCATION_SCREEN.screenKey, workerFull.location)
	}

	/**
	 * isFavorite is the star's new state: false removes the worker and true adds it. Either branch
	 * changes the local rating by one only on success, for example 10 becomes 9 on removal. On
	 * failure the star is reset and the rating is left as it was.
	 */
	fun onFavoriteSignClicked(isFavorite: Boolean) {
		if (!isFavorite)
			repository.removeWorkerFromFavorites(workerFull.id, object : IBackgroundTaskListener<String> {
				override fun onResult(result: String) {
					if (ratingHasBeenChanged) {
						workerFull.rating -= 1
						viewState.updateRating(workerFull.rating)
						ratingHasBeenChanged = false
					} else {
						workerFull.rating -= 1
						viewState.updateRating(workerFull.rating)
						ratingHasBeenChanged = true
					}
					workerFull.isFavorite = false
				}

				override fun onError(throwable: Throwable) {
					viewState.returnStarState()
					viewState.showError()
				}

			})
		else
			repository.addWorkerToFavorites(workerFull.id, object : IBackgroundTaskListener<String> {
				override fun onResult(result: String) {
					if (ratingHasBeenChanged) {
						workerFull.rating += 1
						viewState.updateRating(workerFull.rating)
						ratingHasBeenChanged = false
					} else {
						workerFull.rating += 1
						viewState.updateRating(workerFull.rating)
						ratingHasBeenChanged = true
					}
					workerFull.isFavorite = true
				}

				override fun onError(throwable: Throwable) {
					viewState.returnStarState()
					viewState.showError()
				}
			})
	}

	fun startPhone() {
		// The call counter result is ignored, and the dialer opens without waiting for it.
		repository.increaseCalls(object : IBackgroundTaskListener<String> {
			override fun onResult(result: String) {}

			override fun onError(throwable: Throwable) {}
		})
		viewState.startPhone(phoneNumber)
	}
}
