/*
 * Builds a lazily created container that extends parentKodein and imports modificator.
 */
package ru.dalnezo.helpme2.di

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.LazyKodein
import com.github.salomonbrys.kodein.LazyKodeinAware

interface IKodeinModificator : LazyKodeinAware {
    val modificator: Kodein.Module
    val parentKodein: Kodein
        get() = Kodein {}

    /**
     * Each read of this getter returns a new, separate LazyKodein.
     */
    val resultLazyKodein: LazyKodein
        get() = LazyKodein { Kodein { extend(parentKodein); import(modificator) } }
}
