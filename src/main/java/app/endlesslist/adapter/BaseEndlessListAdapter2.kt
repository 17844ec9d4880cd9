/*
 * Turns an EndlessList into RecyclerView rows. Header rows come first, then items, an empty row,
 * an error row or loader rows, depending on the list state. update() rebuilds wrappedList as one
 * placeholder per header layout followed by one wrapper per item, so adapter positions index it
 * directly. getItemCount and getItemViewType read the current state to choose rows. View types are
 * the header layout ids, 1 for empty, 2 for error, 3 for loader, and otherwise a custom type. View
 * state is created lazily per key and kept in viewState across rebinds.
 */
package app.endlesslist.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.kernel.value.Identifiable
import app.list.EndlessList
import uk.co.valroro.domain.kernel.adapter.BaseEndlessListViewHolder2
import uk.co.valroro.omd.R

open class BaseEndlessListAdapter2<T : Identifiable, VS>(
    private val emptyLayout: Int = R.layout.empty_list_generic,
    private val errorLayout: Int = R.layout.list_error,
    private val loaderLayout: Int = R.layout.shimmer_item_gigsevent,
    protected val headerLayouts: ArrayList<Int> = ArrayList(),
    private val customLayout: Int
) : RecyclerView.Adapter<BaseEndlessListViewHolder2<T, VS>>() {

    /**
     * Starts NotReady and empty; update() and showEmpty() replace it together with wrappedList.
     */
    protected var dataList: EndlessList<T> = app.list.EndlessList.NotReady(listOf())
    private val wrappedList = ArrayList<ItemWrapper<T>>()
    /**
     * Read only while NotReady: when false, no loader rows are shown.
     */
    var loadingEnabled: Boolean = true
    var viewState = mutableMapOf<String, VS>()

    init {
        // Placeholders keep header positions aligned with wrappedList indices before the first
        // update.
        headerLayouts.forEach {
            wrappedList.add(ItemWrapper(item = null, isHeader = true))
        }
    }

    open fun shimmerEnabled(): Boolean {
        return true
    }

    private fun getViewState(group: String): VS? {
        // Items are keyed by id rather than position, so state follows an item when rows move.
        // With the default createViewState returning null, nothing is cached and this returns null
        // on every call.
        return viewState[group] ?: run {
            createViewState()?.also { viewState[group] = it }
        }
    }

    fun getCurrentItems(): List<T> = dataList.list
    fun isNotReady(): Boolean = dataList is app.list.EndlessList.NotReady
    fun isLoadingNextPage(): Boolean = dataList is app.list.EndlessList.Loading

    /**
     * The same as [getCurrentItems] and [isLoadingNextPage], for callers that read them as
     * properties.
     */
    val currentItems: List<T>
        /**
         * JvmName avoids a JVM signature clash between this getter and the function of the same
         * name.
         */
        @JvmName("currentItemList") get() = getCurrentItems()
    val isLoadingNextPage: Boolean
        @JvmName("loadingNextPage") get() = isLoadingNextPage()

    override fun getItemCount(): Int =
        when (dataList) {
            is app.list.EndlessList.NotReady -> {
                if (loadingEnabled && shimmerEnabled()) {
                    // Example: NotReady with no headers gives 10 rows, each of type 3 (loader).
                    10
                } else {
                    0
                }
            }
            is app.list.EndlessList.Error -> {
                headerLayouts.size + 1
            }
            is app.list.EndlessList.Loading -> {
                // Adds one trailing loader row: 2 headers and 5 items give 8 rows, with position 7
                // as the loader.
                wrappedList.size + 1
            }
            is app.list.EndlessList.Ready -> if (dataList.list.isNotEmpty()) {
                wrappedList.size
            } else {
                // An empty Ready list shows the headers plus one empty-state row.
                headerLayouts.size + 1
            }
        }

    override fun getItemViewType(position: Int): Int {
        return when {
            // Header positions take priority over every state, so headers still show while the
            // list is empty, failed or not ready.
            position < headerLayouts.size -> headerLayouts[position]
            dataList.list.isEmpty() && dataList is app.list.EndlessList.Ready -> {
                1
            }
            else -> {
                when (dataList) {
                    is app.list.EndlessList.NotReady -> 3
                    is app.list.EndlessList.Error -> 2
                    is app.list.EndlessList.Loading -> {
                        // Positions past the wrapped items are the trailing loader row.
                        if (position < wrappedList.size) {
                            getCustomItemViewType(position)
                        } else {
                            3
                        }
                    }
                    is app.list.EndlessList.Ready -> getCustomItemViewType(position)
                }
            }
        }
    }

    open fun getCustomItemViewType(position: Int): Int = customLayout

    fun showEmpty() {
        dataList = app.list.EndlessList.Ready(listOf())
        wrappedList.clear()
        // Clearing headerLayouts also drops headers from every later update, since update rebuilds
        // from it.
        headerLayouts.clear()
        notifyDataSetChanged()
    }

    fun getItemPosition(item: T): Int =
        wrappedList.indexOfFirst {
            // Header wrappers carry no item. The returned index counts headers, and it is -1 when
            // no item matches.
            it.item?.id == item.id
        }

    /**
     * Throws for header positions, whose wrappers carry no item.
     */
    fun getItemAtPosition(position: Int): T = wrappedList[position].item!!

    fun updateItem(item: T) {
        val updatedList = dataList.list.mapNotNull {
            // Every element with a matching id is replaced. Here and in both remove methods, the
            // result is always Ready, whatever state held before.
            if (it.id == item.id) item
            else it
        }
        update(app.list.EndlessList.Ready(updatedList))
    }

    fun removeItem(item: T) {
        val updatedList = dataList.list.filter { it.id != item.id }
        update(app.list.EndlessList.Ready(updatedList))
    }

    fun removeItems(items: List<T>) {
        val deletedIds = items.map { it.id }.toSet()
        val updatedList = dataList.list.filter { deletedIds.contains(it.id) == false }
        update(app.list.EndlessList.Ready(updatedList))
    }

    fun getItemById(id: String): T? = wrappedList.filter { it.id == id }.getOrNull(0)?.item

    /**
     * The order matters: the state is set, then headers are rebuilt before items, then a full
     * refresh is sent.
     */
    open fun update(newList: app.list.EndlessList<T>) {
        dataList = newList
        wrappedList.clear()
        headerLayouts.forEach {
            wrappedList.add(ItemWrapper(item = null, isHeader = true))
        }
        dataList.list.forEach {
            wrappedList.add(ItemWrapper(item = it, isHeader = false))
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseEndlessListViewHolder2<T, VS> {
        return when {
            headerLayouts.contains(viewType) -> {
                // Header
                val v = LayoutInflater.from(parent.context).inflate(viewType, null)
                // This is the header's place in headerLayouts; a duplicated layout id resolves to
                // its first occurrence.
                val index = headerLayouts.indexOf(viewType)
                createHeaderViewHolder(v, index)
            }
            viewType == 1 -> {
                val v = LayoutInflater.from(parent.context).inflate(emptyLayout, parent, false)
                createEmptyViewHolder(v)
            }
            viewType == 2 -> {
                val v = LayoutInflater.from(parent.context).inflate(errorLayout, null)
                createErrorViewHolder(v)
            }
            viewType == 3 -> {
                val v = LayoutInflater.from(parent.context).inflate(loaderLayout, null)
                createLoaderViewHolder(v)
            }
            else -> {
                val v = inflateCustomItemLayout(parent.context, viewType, parent)
                createCustomViewHolder(v)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseEndlessListViewHolder2<T, VS>, position: Int) {
        // With no wrappers yet (for example NotReady without headers), rows are left unbound.
        if (wrappedList.isEmpty()) {
            return
        }

        when (getItemViewType(position)) {
            in headerLayouts -> {
                holder.bindHeaderView(getViewState("HEADER"))
            }
            1 -> {
                holder.bindEmptyView()
            }
            2 -> {
                holder.bindErrorView()
            }
            3 -> {
                holder.bindLoaderView()
            }
            else -> {
                // The item types occur only at positions below wrappedList.size, so this lookup
                // stays in range.
                holder.bindCustomView(wrappedList[position].item!!, getViewState(wrappedList[position].item!!.id))
            }
        }
    }

    open fun inflateCustomItemLayout(
        context: Context,
        viewType: Int,
        parent: ViewGroup
    ): View {
        // viewType is ignored here, so subclasses that return several custom types must override
        // this too.
        return LayoutInflater.from(context).inflate(customLayout, parent, false)
    }

    open fun createHeaderViewHolder(view: View, index: Int): BaseEndlessListViewHolder2<T, VS> {
        return BaseEndlessListViewHolder2(view)
    }

    open fun createEmptyViewHolder(view: View): BaseEndlessListViewHolder2<T, VS> {
        return BaseEndlessListViewHolder2(view)
    }

    open fun createErrorViewHolder(view: View): BaseEndlessListViewHolder2<T, VS> {
        return BaseEndlessListViewHolder2(view)
    }

    open fun createLoaderViewHolder(view: View): BaseEndlessListViewHolder2<T, VS> {
        return BaseEndlessListViewHolder2(view)
    }

    open fun createViewState(): VS? = null

    open fun createCustomViewHolder(view: View): BaseEndlessListViewHolder2<T, VS> {
        // Subclasses must override this before any item row is created, because the default
        // throws.
        throw NullPointerException()
    }

    companion object
}
