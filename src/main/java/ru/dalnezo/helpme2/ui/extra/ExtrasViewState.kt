/*
 * Moxy view state standing in for ExtrasView. Each call wraps the command and reports it to the
 * command queue before and after. It also forwards the call to every attached view. With
 * SkipStrategy nothing is stored, so a call made with no views attached is simply dropped.
 */
package ru.dalnezo.helpme2.ui.extra

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

class `ExtrasView$$State` : MvpViewState<ExtrasView>(), ExtrasView {

    override fun chooseHowToShare() {

        val chooseHowToShareCommand = ChooseHowToShareCommand()
        mViewCommands.beforeApply(chooseHowToShareCommand)

        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.chooseHowToShare()
        }

        mViewCommands.afterApply(chooseHowToShareCommand)
    }

    inner class ChooseHowToShareCommand : ViewCommand<ExtrasView>("chooseHowToShare", SkipStrategy::class.java) {
        override fun apply(mvpView: ExtrasView) {
            mvpView.chooseHowToShare()
        }
    }
}
