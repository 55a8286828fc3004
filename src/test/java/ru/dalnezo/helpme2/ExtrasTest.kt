/*
 * Runs the extras tab end to end and checks where each row leads. The help and share rows must
 * open a system chooser: help wraps a mailto SENDTO and share wraps a SEND carrying message_share.
 * The about row must open AboutAppActivity, the privacy row must open PrivacyPolicyActivity with
 * body text, and change role must open the role screen. Every test first calls openExtras, which
 * stores user type 1 on the server handle and in SettingsHolder before start, and then switches
 * the bottom navigation to the extras item.
 */
package ru.dalnezo.helpme2

import android.content.Intent
import android.support.design.widget.BottomNavigationView
import android.support.v4.app.FragmentActivity
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import ru.dalnezo.helpme2.domain.datasource.local.SettingsHolder
import ru.dalnezo.helpme2.ui.activity.AboutAppActivity
import ru.dalnezo.helpme2.ui.activity.PrivacyPolicyActivity
import ru.dalnezo.helpme2.ui.extra.ExtrasFragment
import ru.dalnezo.helpme2.ui.select.role.SelectRoleFragment

class ExtrasTest : AppTestBase() {

    private fun openExtras(): FragmentActivity {
        // User type 1 is set on both sides before start, so the app opens straight on the tab
        // screen rather than the role screen.
        signIn("+79003334455").setUserType(1)
        SettingsHolder(context).userType = 1
        val tabs = start()
        // Setting selectedItemId works like a tap on the extras tab, and waitForFragment then
        // blocks until ExtrasFragment is attached.
        tabs.view<BottomNavigationView>(R.id.ac_bottom_navigation_view).selectedItemId = R.id.navigation_extra
        tabs.waitForFragment<ExtrasFragment>()
        return tabs
    }

    /**
     * Clicks a row and unwraps the chooser: the next started activity must carry ACTION_CHOOSER,
     * and the intent it wraps under EXTRA_INTENT is returned, with !! failing the test when
     * nothing is wrapped.
     */
    private fun FragmentActivity.chosen(row: Int): Intent {
        click(row)
        return shadowOf(this).nextStartedActivity.let {
            assertEquals(Intent.ACTION_CHOOSER, it.action)
            it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        }
    }

    @Test
    fun extrasHelpShareAboutAndPrivacy() {
        val tabs = openExtras()
        val mail = tabs.chosen(R.id.row_extra_help)
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
        val share = tabs.chosen(R.id.row_extra_share)
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(context.getString(R.string.message_share), share.getStringExtra(Intent.EXTRA_TEXT))

        tabs.click(R.id.row_extra_about_app)
        assertEquals(AboutAppActivity::class.java, follow(tabs).javaClass)
        // The about screen is left before the privacy row is clicked, so that click lands on the
        // tab screen again.
        returnTo(tabs)
        tabs.click(R.id.row_extra_privacy)
        val privacy = follow(tabs)
        assertEquals(PrivacyPolicyActivity::class.java, privacy.javaClass)
        assertTrue(privacy.view<TextView>(R.id.tv_privacy_body).text.isNotBlank())
    }

    @Test
    fun changeRoleOpensRoleScreen() {
        val tabs = openExtras()
        tabs.click(R.id.row_extra_change_role)
        follow(tabs).waitForFragment<SelectRoleFragment>()
    }
}
