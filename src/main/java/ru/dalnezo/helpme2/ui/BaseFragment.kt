/*
 * Base Moxy fragment that joins Kodein injection the same way as the dialog base, taking its
 * parent container from the host activity. It inflates a layout chosen by subclasses and offers
 * helpers for the bottom navigation bar, a masked phone input and hiding the soft keyboard.
 */
package ru.dalnezo.helpme2.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.design.widget.BottomNavigationView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.arellomobile.mvp.MvpAppCompatFragment
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.LazyKodein
import com.redmadrobot.inputmask.MaskedTextChangedListener
import ru.dalnezo.helpme2.R
import ru.dalnezo.helpme2.di.IKodeinModificator

open class BaseFragment : MvpAppCompatFragment(), IKodeinModificator {

    /**
     * Subclasses override this with a layout resource so that onCreateView inflates it. Null
     * leaves view creation to the superclass.
     */
    @LayoutRes
    open val layoutId: Int? = null

    override val kodein: LazyKodein = resultLazyKodein

    override val modificator: Kodein.Module = Kodein.Module {}

    /**
     * Reading this while attached to an IKodeinModificator activity forces that activity's kodein
     * to resolve. With no activity, or any other host, the interface's default parent is used.
     */
    override val parentKodein: Kodein get() = when(activity){
        null -> super.parentKodein
        else -> when(activity){
            !is IKodeinModificator -> super.parentKodein
            else -> (activity as IKodeinModificator).kodein.value
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs on each view creation, so every subclass takes part in the options menu.
        setHasOptionsMenu(true)
        layoutId?.let {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            return inflater.inflate(it, container, false)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The view made in onCreateView; throws when called before it or after onDestroyView.
     */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    //Bottom Navigation Bar
    protected fun hideBottomNav(bottomNav: BottomNavigationView) = with(bottomNav) {
        // Only a VISIBLE bar is hidden, and showBottomNav only restores a GONE one. So a bar set
        // to INVISIBLE elsewhere is left as it is by both helpers.
        if(visibility == View.VISIBLE)
            visibility = View.GONE
    }

    protected fun showBottomNav(bottomNav: BottomNavigationView) = with(bottomNav) {
        if(visibility == View.GONE)
            visibility = View.VISIBLE
    }

    protected fun getEditPhoneListener(etPhone: EditText): MaskedTextChangedListener {
        // The activity is dereferenced directly, so this must be called while the fragment is
        // attached.
        val mask = activity.resources.getString(R.string.phone_mask_ru)
        // The listener only formats input once the caller registers it on etPhone. The two nulls
        // mean no extra callbacks are passed on.
        return MaskedTextChangedListener(mask, true, etPhone, null, null)
    }

    /**
     * ctx must be an Activity, because the cast below throws otherwise. When no view has focus,
     * the method returns without doing anything.
     */
    fun hideKeyboard(ctx: Context) {
        val inputManager = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // check if no view has focus:
        val v = (ctx as Activity).currentFocus ?: return
        // hideSoftInputFromWindow needs a window token, so the focused view's token is used.
        inputManager.hideSoftInputFromWindow(v.windowToken, 0)
    }

}
