/*
 * Gives Moxy a new ClientFavoriteDetailsView$$State, which the presenter uses as its viewState to
 * queue and forward view commands.
 */
package ru.dalnezo.helpme2.ui.client.favorites.details

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ClientFavoriteDetailsPresenter$$ViewStateProvider` : ViewStateProvider() {
	override fun getViewState(): MvpViewState<out MvpView> {
		return `ClientFavoriteDetailsView$$State`()
	}

}
