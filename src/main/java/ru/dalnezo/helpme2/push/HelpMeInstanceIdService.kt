/*
 * Runs when the Firebase instance token changes and hands the new token to the repository. The
 * repository is resolved from the Kodein that IKodeinModificator yields, with repositoryModule as
 * its modificator and the application Kodein as its parent.
 */
package ru.dalnezo.helpme2.push

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.LazyKodein
import com.github.salomonbrys.kodein.android.appKodein
import com.github.salomonbrys.kodein.instance
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService

import ru.dalnezo.helpme2.di.IKodeinModificator
import ru.dalnezo.helpme2.di.modules.repositoryModule
import ru.dalnezo.helpme2.domain.repository.IFirebaseCloudMessagingRepo

/**
 * Stores each refreshed push token; the role screen sends it to the server once.
 */
class HelpMeInstanceIdService : FirebaseInstanceIdService(), IKodeinModificator {

    override val kodein: LazyKodein = resultLazyKodein
    override val modificator: Kodein.Module = repositoryModule
    override val parentKodein: Kodein get() = appKodein()

    private val fcmRepository: IFirebaseCloudMessagingRepo by instance()

    override fun onTokenRefresh() {
        // A null token from the instance-id call saves nothing.
        FirebaseInstanceId.getInstance().token?.let { fcmRepository.saveFCMTokenToPrefs(it) }
    }
}
