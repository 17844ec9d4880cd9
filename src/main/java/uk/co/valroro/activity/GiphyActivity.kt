/*
 * Builds its search field and list in code, and drives every request through load. search resets
 * the query and offset and replaces the list. loadNextPage appends from the current offset when
 * the user scrolls near the end. Typing feeds an Observable that debounces, drops repeats and
 * calls search on the main thread. Only one request runs at a time, and a response for an outdated
 * query is ignored.
 */
package uk.co.valroro.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.log2.DebugLog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import uk.co.valroro.giphy.GifSet
import uk.co.valroro.giphy.GiphyAdapter
import uk.co.valroro.giphy.GiphyBuilder
import uk.co.valroro.giphy.listOf
import uk.co.valroro.omd.R
import java.util.concurrent.TimeUnit

/**
 * Picks a GIF from Giphy for a post or a comment: trending GIFs first, the results of the typed
 * search once there is text, more of them as the list nears its end. The chosen GIF goes back to
 * the caller as the GIPHY_PARCELABLE extra of an OK result.
 */
class GiphyActivity : AppCompatActivity() {

    private val api by lazy { GiphyBuilder(application).api }
    private lateinit var adapter: GiphyAdapter
    /** GIFs loaded so far for the query: where the next page starts. */
    private var offset = 0
    /**
     * The request now running; each new load disposes it first, so at most one is in flight.
     */
    private var loading: Disposable? = null
    private val disposables = CompositeDisposable()
    /**
     * The current search text; empty means trending.
     */
    private var query = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val searchField = EditText(this).apply {
            setHint(R.string.giphy_search_hint)
            setSingleLine()
        }
        val list = RecyclerView(this)
        val layoutManager = LinearLayoutManager(this)
        list.layoutManager = layoutManager
        // A tap on a GIF returns it to the caller.
        adapter = GiphyAdapter(resources.displayMetrics.widthPixels) { _, gif -> choose(gif) }
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls whose last visible item is within two of the end ask for
                // more; with 25 items, position 23 triggers a load.
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= adapter.itemCount - 2) {
                    loadNextPage()
                }
            }
        })

        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(searchField, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // Height 0 with weight 1 lets the list fill the space below the search field.
            addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        })

        disposables.add(Observable.create<String> { emitter ->
            searchField.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                // The text is trimmed, so adding spaces alone doesn't start a new search once
                // distinctUntilChanged compares it.
                override fun afterTextChanged(s: Editable?) = emitter.onNext(s?.toString()?.trim() ?: "")
            })
        }
            .debounce(SEARCH_DELAY_MS, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { search(it) })

        // Loads trending GIFs at once, since the text stream only emits after an edit.
        search("")
    }

    override fun onDestroy() {
        // The page request is held outside disposables, so it is disposed separately.
        loading?.dispose()
        disposables.clear()
        super.onDestroy()
    }

    /** Trending GIFs for an empty query, the search results otherwise. */
    private fun search(text: String) {
        query = text
        offset = 0
        load(replace = true)
    }

    private fun loadNextPage() {
        // No page is loaded while a request runs, or while offset is 0 (nothing loaded yet, or the
        // first page came back empty); the first page always comes from search.
        if (loading?.isDisposed == false || offset == 0) return
        load(replace = false)
    }

    private fun load(replace: Boolean) {
        loading?.dispose()
        // Query and offset are captured now, because both fields may change before the response
        // arrives.
        val forQuery = query
        val from = offset
        loading = Observable.fromCallable { if (forQuery.isEmpty()) api.trending(from) else api.search(forQuery, from) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                if (forQuery != query) return@subscribe
                // The next page starts after everything loaded so far: from 0 with 25 results
                // gives 25.
                offset = from + result.result.size
                // A fresh search clears the old results before appending the new ones.
                if (replace) {
                    adapter.clear()
                    adapter.notifyDataSetChanged()
                }
                adapter.append(listOf(result.result))
            }, { DebugLog.logError(it) })
    }

    private fun choose(gif: GifSet) {
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_GIF, gif))
        finish()
    }

    companion object {
        const val EXTRA_GIF = "GIPHY_PARCELABLE"
        /**
         * How long typing must pause before a search is sent.
         */
        private const val SEARCH_DELAY_MS = 400L
    }
}
