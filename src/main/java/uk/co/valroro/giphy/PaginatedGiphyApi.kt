package uk.co.valroro.giphy

public open class PaginatedGiphyApi(val api: GiphyApi) {
    fun search(query: String, offset: Int = 0): Paginated {
        val result = api.search(query, offset)
        // The loader for the next page starts at offset plus result.size.
        return Paginated(result, { api.search(query, offset + result.size) })
    }

    fun trending(offset: Int = 0): Paginated {
        val result = api.trending(offset)
        return Paginated(result, { api.trending(offset + result.size) })
    }
}
