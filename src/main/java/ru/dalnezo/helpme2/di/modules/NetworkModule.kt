/*
 * Wires the HTTP stack for the server API as Kodein singletons. The saved token feeds a request
 * interceptor, that interceptor and a logging one go into a single OkHttpClient, and Retrofit uses
 * that client with Gson conversion. The service interface and the network data source are built on
 * top. Each binding is made on its first lookup and then reused.
 */
package ru.dalnezo.helpme2.di.modules

import android.content.Context
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.dalnezo.helpme2.di.DependencyFactory
import ru.dalnezo.helpme2.domain.datasource.local.SettingsHolder
import ru.dalnezo.helpme2.domain.datasource.network.HelpMeRequestInterceptor
import ru.dalnezo.helpme2.domain.datasource.network.HelpMeService
import ru.dalnezo.helpme2.domain.datasource.network.INetworkDataSource
import ru.dalnezo.helpme2.domain.datasource.network.NetworkDataSource

/**
 * Настройки вспомогательных библиотек
 */
val networkModule = Kodein.Module {
    val BASE_URL = "https://appserv.example:1002/api/"

    bind<String>() with singleton {
        // Read once, on the first lookup. A missing token becomes an empty string, and a token
        // saved afterwards is not seen by this singleton.
        SettingsHolder(instance<Context>(DependencyFactory.CONTEXT_APP)).token ?: ""
    }
    bind<HelpMeRequestInterceptor>() with singleton {
        // A blank token, such as the empty default, gives the interceptor null instead of a
        // string.
        HelpMeRequestInterceptor(if (instance<String>().isNotBlank()) instance() else null)
    }
    bind<OkHttpClient>() with singleton {
        OkHttpClient()
            .newBuilder()
            .addInterceptor(instance<HelpMeRequestInterceptor>())
            .addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE })
            .build()
    }
    bind<Retrofit>() with singleton {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(instance())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
    bind<HelpMeService>() with singleton {
        instance<Retrofit>().create(HelpMeService::class.java)
    }
    bind<INetworkDataSource>() with singleton { NetworkDataSource(instance()) }
}
