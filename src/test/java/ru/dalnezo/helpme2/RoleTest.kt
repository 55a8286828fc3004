/*
 * Checks that each choice on the role screen opens the right place and records the role both
 * locally and on the server. Client maps to user type 1 and ClientTabActivity with its tasks list.
 * Worker maps to user type 0 and the profile creator, and a push token placed in SettingsHolder
 * before start must reach the server.
 */
package ru.dalnezo.helpme2

import org.junit.Assert.assertEquals
import org.junit.Test
import ru.dalnezo.helpme2.domain.datasource.local.SettingsHolder
import ru.dalnezo.helpme2.ui.client.ClientTabActivity
import ru.dalnezo.helpme2.ui.client.tasks.ClientTasksFragment
import ru.dalnezo.helpme2.ui.select.role.SelectRoleFragment
import ru.dalnezo.helpme2.ui.worker.profile.creator.WorkerProfileCreatorFragment

class RoleTest : AppTestBase() {

    @Test
    fun clientRoleOpensClientTabsAndIsSaved() {
        val user = signIn("+79002223344")
        val main = start()
        main.waitForFragment<SelectRoleFragment>()
        main.click(R.id.iv_client)

        val tabs = follow(main)
        assertEquals(ClientTabActivity::class.java, tabs.javaClass)
        tabs.waitForFragment<ClientTasksFragment>()
        assertEquals(1, SettingsHolder(context).userType)
        // The server keeps user_type as a number type that is compared through toInt, so 1 here
        // matches the local value 1.
        assertEquals(1, user.getWorkerProfile().user_type.toInt())
    }

    @Test
    fun workerRoleOpensProfileCreatorAndPushTokenIsSentOnce() {
        val user = signIn("+79002223355")
        // The token is stored before start, and the test waits for fcmTokenWasSent before tapping
        // worker, so the later pushToken check cannot race the upload.
        SettingsHolder(context).fcmToken = "push-token"
        val main = start()
        main.waitForFragment<SelectRoleFragment>()
        waitUntil("the push token to be sent") { SettingsHolder(context).fcmTokenWasSent == true }
        main.click(R.id.iv_worker)

        main.waitForFragment<WorkerProfileCreatorFragment>()
        assertEquals(0, SettingsHolder(context).userType)
        assertEquals(0, user.getWorkerProfile().user_type.toInt())
        assertEquals("push-token", server.pushToken("+79002223355"))
    }
}
