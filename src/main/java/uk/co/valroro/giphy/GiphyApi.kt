/*
 * Declares Retrofit requests for Giphy search and trending. Each request fetches at most 100 gifs
 * starting at offset and returns the parsed result directly.
 */
package uk.co.valroro.giphy

import retrofit.http.GET
import retrofit.http.Query

interface GiphyApi {
  @GET("/v1/gifs/search?limit=100&api_key=YOUR_GIPHY_API_KEY")
  fun search(@Query("q") query: String,
             @Query("offset") offset: Int): GiphySearchResult

  @GET("/v1/gifs/trending?limit=100&api_key=YOUR_GIPHY_API_KEY")
  fun trending(@Query("offset") offset: Int): GiphySearchResult
}
