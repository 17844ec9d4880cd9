/*
 * Adapts every return type other than Call by executing the request immediately and unwrapping its
 * body.
 */
package uk.co.valroro.api.request

import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit

/**
 * Lets a Retrofit 2 method return its body directly: the call runs at once on the calling thread,
 * and a non-2xx answer throws HttpException. Calls and types that another factory handles (it is
 * added after the RxJava one) are left alone.
 */
class SynchronousCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit's built-in adapter handle methods that return Call.
        if (getRawType(returnType) == Call::class.java) {
            return null
        }
        return object : CallAdapter<Any, Any?> {
            /**
             * The response type is the declared return type itself, so a method declared to return
             * a DTO has its body converted straight into that DTO.
             */
            override fun responseType(): Type = returnType

            override fun adapt(call: Call<Any>): Any? {
                // execute blocks the calling thread, so these methods must not run on Android's
                // main thread.
                val response = call.execute()
                if (!response.isSuccessful) {
                    throw HttpException(response)
                }
                // body() is null for a successful empty answer such as a 204.
                return response.body()
            }
        }
    }

    companion object {
        fun create(): SynchronousCallAdapterFactory = SynchronousCallAdapterFactory()
    }
}
