/*
 * Base Moxy dialog fragment that joins Kodein injection with an empty module of its own. Its
 * parent container is taken from the host activity.
 */
package ru.dalnezo.helpme2.ui

import com.arellomobile.mvp.MvpAppCompatDialogFragment
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.LazyKodein
import ru.dalnezo.helpme2.di.IKodeinModificator

open class BaseDialogFragment : MvpAppCompatDialogFragment(), IKodeinModificator {

    override val kodein: LazyKodein = resultLazyKodein

    override val modificator: Kodein.Module = Kodein.Module {}

    /**
     * When the host activity implements IKodeinModificator, its resolved kodein is the parent,
     * which forces that activity's lazy container to build. With no activity yet, or any other
     * host, it falls back to the interface's default parent.
     */
    override val parentKodein: Kodein get() = when(activity){
                null -> super.parentKodein
                else -> when(activity){
                    !is IKodeinModificator -> super.parentKodein
                    else -> (activity as IKodeinModificator).kodein.value
                }
    }

}
