package ru.dalnezo.helpme2.ui

import android.os.Bundle
import com.arellomobile.mvp.MvpAppCompatActivity
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.LazyKodein
import com.github.salomonbrys.kodein.android.appKodein
import ru.dalnezo.helpme2.di.IKodeinModificator
import ru.dalnezo.helpme2.di.modules.createActivityModule

open class BaseActivity: MvpAppCompatActivity(), IKodeinModificator{
    override val kodein: LazyKodein = getResultLazyKodein()

    /**
     * Activity module receives this activity with an empty extra block.
     */
    override val modificator: Kodein.Module = createActivityModule(this) {}

    /**
     * Parent graph is the application-wide Kodein, so activity bindings sit on top of app
     * bindings.
     */
    override fun getParentKodein(): Kodein = appKodein().invoke()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }
}
