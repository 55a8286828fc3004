/*
 * Launch activity that asks its presenter which screen to start with. It then opens the main,
 * client or worker activity, passing the chosen screen key under the "screen" extra. It finishes
 * itself so that back navigation does not return to it. Moxy creates the presenter through
 * providePresenter, which takes the select-screen repository from Kodein.
 */
package ru.dalnezo.helpme2.ui.splash

import android.content.Intent
import android.os.Bundle
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.instance
import ru.dalnezo.helpme2.MainActivity
import ru.dalnezo.helpme2.di.modules.repositoryModule
import ru.dalnezo.helpme2.domain.repository.ISelectScreenRepo
import ru.dalnezo.helpme2.ui.BaseActivity
import ru.dalnezo.helpme2.ui.client.ClientTabActivity
import ru.dalnezo.helpme2.ui.worker.WorkerTabActivity

class SplashActivity : BaseActivity(), SplashActivityView {

    companion object{
        private const val SCREEN = "screen"
    }

    @InjectPresenter
    lateinit var presenter: SplashActivityPresenter

    override val modificator: Kodein.Module = repositoryModule

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is injected by the time super.onCreate returns, so the decision can run
        // here.
        presenter.chooseScreenToOpen()
    }
    override fun moveToMainActivity(screenKey: String?) {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra(SCREEN, screenKey)
        startActivity(intent)
        // Finishing after startActivity removes the splash from the task.
        finish()
    }

    override fun moveToClientActivity(screenKey: String?) {
        val intent = Intent(this, ClientTabActivity::class.java)
        intent.putExtra(SCREEN, screenKey)
        startActivity(intent)
        finish()
    }

    override fun moveToWorkerActivity(screenKey: String?) {
        val intent = Intent(this, WorkerTabActivity::class.java)
        intent.putExtra(SCREEN, screenKey)
        startActivity(intent)
        finish()
    }


    @ProvidePresenter
    fun providePresenter(): SplashActivityPresenter {
        // Reading value resolves the repository when Moxy asks for the presenter.
        return SplashActivityPresenter(instance<ISelectScreenRepo>().value)
    }

}
