/*
 * Builds the Giphy REST client for Retrofit. assemble first creates an on-disk OkHttp cache, then
 * an OkHttpClient that uses that cache and logs each call. It wraps that client for Retrofit,
 * fixes the endpoint and creates the GiphyApi proxy. The api property runs assemble only on first
 * access and wraps the result for paging.
 */
package uk.co.valroro.giphy

import android.app.Application

import com.squareup.okhttp.Cache
import com.squareup.okhttp.Interceptor
import com.squareup.okhttp.OkHttpClient

import app.log2.DebugLog

import java.io.File
import java.util.concurrent.TimeUnit

import retrofit.Endpoint
import retrofit.Endpoints
import retrofit.RestAdapter
import retrofit.client.Client
import retrofit.client.OkClient
import uk.co.valroro.omd.R

public class GiphyBuilder(app: Application) {
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes; the L suffix makes the product a Long.
     */
    internal val DISK_CACHE_SIZE = 50 * 1024 * 1024L

    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads still build a single
     * client.
     */
    val api: PaginatedGiphyApi by lazy { PaginatedGiphyApi(assemble(app)) }

    /**
     * The steps follow their dependencies: the cache feeds the OkHttpClient, which Retrofit's
     * Client wraps, and the adapter needs both endpoint and client.
     */
    internal fun assemble(app: Application): GiphyApi {
        val cache = provideCache(app)
        val client = provideClient(provideOkHttpClient(cache))
        val endpoint = provideEndpoint(app)
        val restAdapter = provideRestAdapter(endpoint, client)
        return provideApi(restAdapter)
    }

    internal fun provideApi(restAdapter: RestAdapter): GiphyApi {
        return restAdapter.create(GiphyApi::class.java)
    }

    internal fun provideCache(app: Application): Cache {
        return Cache(File(app.getCacheDir(), "http"), DISK_CACHE_SIZE)
    }

    internal fun provideClient(client: OkHttpClient): Client {
        return OkClient(client)
    }

    /** The Giphy service named by the giphy_server setting. */
    internal fun provideEndpoint(app: Application): Endpoint {
        return Endpoints.newFixedEndpoint(app.getString(R.string.giphy_server))
    }

    internal fun provideOkHttpClient(cache: Cache): OkHttpClient {
        val client = OkHttpClient()

        client.interceptors().add(Interceptor({ chain ->
            //Send request
            val response = chain.proceed(chain.request())

            // The log line shows the URL, whether a cached response existed and whether the
            // network was used; when both are true, the cache was revalidated.
            DebugLog.logEvent("${chain.request().urlString()} ${response.cacheResponse() != null} ${response.networkResponse() != null}")

            //return
            response
        }))

        client.setCache(cache)
        client.setReadTimeout(30, TimeUnit.SECONDS)
        client.setConnectTimeout(30, TimeUnit.SECONDS)

        return client
    }

    /**
     * At the FULL log level, Retrofit also logs headers and bodies, in addition to the
     * interceptor's line.
     */
    internal fun provideRestAdapter(endpoint: Endpoint, client: Client): RestAdapter {
        return RestAdapter.Builder()
            .setEndpoint(endpoint)
            .setClient(client)
            .setLogLevel(RestAdapter.LogLevel.FULL)
            .build()
    }
}
