/*
 * Adds a "token" header carrying the given token to each outgoing OkHttp request when the token is
 * not null; otherwise the request goes on unchanged.
 */
package ru.dalnezo.helpme2.domain.datasource.network

import okhttp3.Interceptor
import okhttp3.Response

class HelpMeRequestInterceptor(val token: String?) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val originalHttpUrl = original.url()
        val url = originalHttpUrl.newBuilder().build()

        // Attach the auth token header only when one is known
        val request =
            if (token != null) original.newBuilder().url(url).addHeader("token", token).build()
            else original.newBuilder().url(url).build()

        // Hands the rebuilt request to the next interceptor, or to the network, and returns its
        // response.
        return chain.proceed(request)
    }
}
