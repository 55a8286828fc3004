/*
 * Base activity for Moxy MVP screens that takes part in Kodein injection. The parent container is
 * the application's Kodein, and the activity's own module is built by createActivityModule with an
 * empty block.
 */
package ru.dalnezo.helpme2.ui

import android.os.Bundle
import com.arellomobile.mvp.MvpAppCompatActivity
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.LazyKodein
import com.github.salomonbrys.kodein.android.appKodein
import ru.dalnezo.helpme2.di.IKodeinModificator
import ru.dalnezo.helpme2.di.modules.createActivityModule

open class BaseActivity: MvpAppCompatActivity(), IKodeinModificator{
    /**
     * Taken from the interface's resultLazyKodein. Being a LazyKodein, it is resolved only when
     * value is first read.
     */
    override val kodein: LazyKodein = resultLazyKodein

    override val modificator: Kodein.Module = createActivityModule {}

    /**
     * A getter, so appKodein() is looked up on every read rather than stored at construction.
     */
    override val parentKodein: Kodein get() = appKodein()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }
}
