package uk.co.valroro.giphy

/**
 * A page of results with the loader of the page after it.
 */
class Paginated(val result: GiphySearchResult, val next: () -> GiphySearchResult)
