package ru.dalnezo.helpme2

import android.widget.EditText
import android.widget.Toast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
        assertEquals("+7 (900) 111-22-33", main.view<EditText>(R.id.et_phone).text.toString())
        main.click(R.id.btn_confirm_phone)

        main.waitForFragment<LoginCodeFragment>()
        val code = server.lastCode("+79001112233")
        assertNotNull(code)
        main.type(R.id.et_code, code)
        main.click(R.id.btn_sign_up)

        main.waitForFragment<SelectRoleFragment>()
        assertNotNull(SettingsHolder(context).token)
    }
}
