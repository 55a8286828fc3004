/*
 * Checks phone-and-code sign-in from a fresh install, using the code the test server issued for
 * the number. The success path must reach the role screen and store the server profile's token in
 * SettingsHolder. The failure path must show an error toast, stay on the code screen with no token
 * stored, and return to phone entry on back.
 */
package ru.dalnezo.helpme2

import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import ru.dalnezo.helpme2.domain.datasource.local.SettingsHolder
import ru.dalnezo.helpme2.ui.login.LoginCodeFragment
import ru.dalnezo.helpme2.ui.login.LoginPhoneFragment
import ru.dalnezo.helpme2.ui.select.role.SelectRoleFragment

class LoginTest : AppTestBase() {

    @Test
    fun freshInstallLogsInByPhoneAndCode() {
        val main = start()
        main.waitForFragment<LoginPhoneFragment>()
        main.type(R.id.et_phone, "9001112233")
        // The field formats as digits are typed: 9001112233 shows as +7 (900) 111-22-33, while the
        // server is keyed by the plain +79001112233.
        assertEquals("+7 (900) 111-22-33", main.view<EditText>(R.id.et_phone).text.toString())
        main.click(R.id.btn_confirm_phone)

        main.waitForFragment<LoginCodeFragment>()
        val code = server.lastCode("+79001112233")
        assertNotNull(code)
        main.type(R.id.et_code, code)
        main.click(R.id.btn_sign_up)

        main.waitForFragment<SelectRoleFragment>()
        assertEquals(signUp("+79001112233").getWorkerProfile().token, SettingsHolder(context).token)
    }

    @Test
    fun wrongCodeShowsErrorAndBackReturnsToPhone() {
        val main = start()
        main.waitForFragment<LoginPhoneFragment>()
        main.type(R.id.et_phone, "9001112233")
        main.click(R.id.btn_confirm_phone)
        main.waitForFragment<LoginCodeFragment>()

        // Four zeros put in front of the issued code make the entered code differ from it, so
        // sign-up must be refused.
        main.type(R.id.et_code, "0000" + server.lastCode("+79001112233"))
        main.click(R.id.btn_sign_up)
        waitUntil("the error") { ShadowToast.getTextOfLatestToast() == "Ошибка" }
        // The code screen has to stay the top fragment after the refusal, and the token must still
        // be unset.
        assertTrue(main.supportFragmentManager.fragments.last() is LoginCodeFragment)
        assertNull(SettingsHolder(context).token)

        main.click(R.id.btn_back)
        main.waitForFragment<LoginPhoneFragment>()
    }
}
