/*
 * Retrofit calls for the user's owned products and a product's Android products; owned products
 * are offered as a blocking call and as an RxJava Observable.
 */
package uk.co.valroro.api

import retrofit.http.GET
import retrofit.http.Path

import rx.Observable

import uk.co.valroro.api.response.AndroidProductsResponse
import uk.co.valroro.api.response.OwnedProducts

interface PurserApi {

    @GET("/api/v1/purser/owned_products")
    fun getOwnedProducts2(): OwnedProducts

    @GET("/api/v1/purser/owned_products")
    fun getOwnedProducts(): Observable<OwnedProducts>

    /**
     * productName fills the {product_name} path segment.
     */
    @GET("/api/v1/purser/products/{product_name}/android_products")
    fun getAndroidProducts(@Path("product_name") productName: String): Observable<AndroidProductsResponse>
}
