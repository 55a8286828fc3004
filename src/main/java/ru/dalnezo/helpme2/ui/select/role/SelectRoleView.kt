/*
 * Declares what the role screen can display: an error, and the highlighted role, of which only the
 * latest call is kept.
 */
package ru.dalnezo.helpme2.ui.select.role

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

interface SelectRoleView : MvpView {
    enum class Role {
        Client,
        Worker,
        NONE
    }

    fun showError()

    @StateStrategyType(SingleStateStrategy::class)
    fun showSelect(role: Role)
}
