/*
 * Handles each incoming push the same way, whatever the message holds: it bumps the stored unread
 * count, applies it to the launcher icon and broadcasts an intent. The repository comes from the
 * Kodein that IKodeinModificator yields for repositoryModule over the application Kodein.
 */
package ru.dalnezo.helpme2.push

import android.content.Intent
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.LazyKodein
import com.github.salomonbrys.kodein.android.appKodein
import com.github.salomonbrys.kodein.instance
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import me.leolin.shortcutbadger.ShortcutBadger

import ru.dalnezo.helpme2.di.IKodeinModificator
import ru.dalnezo.helpme2.di.modules.repositoryModule
import ru.dalnezo.helpme2.domain.repository.IFirebaseCloudMessagingRepo
import ru.dalnezo.helpme2.ui.worker.mytasks.WorkerTasksFragment

/**
 * A push about a new task: counted as unread, shown on the launcher badge, and broadcast to the
 * worker's task list, which reloads itself.
 */
class HelpMeMessagingService : FirebaseMessagingService(), IKodeinModificator {

    override val kodein: LazyKodein = resultLazyKodein
    override val modificator: Kodein.Module = repositoryModule
    override val parentKodein: Kodein get() = appKodein()

    private val fcmRepository: IFirebaseCloudMessagingRepo by instance()

    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        // With no stored count, null becomes 0, so 1 is saved; with 2 stored, 3 is saved. The
        // badge shows whatever the save returns, or 0 when it returns null.
        val unread = fcmRepository.saveUnreadMessagesAmount((fcmRepository.getUnreadMessagesAmount() ?: 0) + 1) ?: 0
        ShortcutBadger.applyCount(this, unread)
        sendBroadcast(Intent(WorkerTasksFragment.NEW_TASK_RECEIVED))
    }
}
