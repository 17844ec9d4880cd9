/*
 * Holds one EndlessList and works out the row count, the view types and the bindings from it on
 * each call, so every change goes through onListChanged and a full redraw. Item rows come first,
 * and at most one extra row follows them: the loader needs NotReady or Loading, the empty row a
 * Ready list, and the error row an Error. Holders are built by reflection from the classes paired
 * with layouts. The footer view types are negative, so they never clash with indexes into
 * viewTypes.
 */
package app.endlesslist.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.kernel.value.Identifiable
import app.list.EndlessList
import kotlin.reflect.KClass
import uk.co.valroro.domain.kernel.adapter.BaseEndlessListViewHolder

/**
 * Adapter over an [EndlessList] whose rows are made from (layout, holder class) pairs: one row
 * per item, of the type [viewTypeFunction] picks from [viewTypes] (the first when there is none);
 * a loader row while the list is not ready or loads its next page; the empty row for a ready empty
 * list and the error row for an error. A holder class takes (View, onClick) or (View).
 */
open class BaseEndlessListAdapter<T : Identifiable>(
    private val emptyHolder: Pair<Int, KClass<out BaseEndlessListViewHolder<*>>>? = null,
    private val errorHolder: Pair<Int, KClass<out BaseEndlessListViewHolder<*>>>? = null,
    private val loadingItem: Pair<Int, KClass<out BaseEndlessListViewHolder<*>>>? = null,
    private val viewTypes: List<Pair<Int, KClass<out BaseEndlessListViewHolder<*>>>>,
    private val viewTypeFunction: ((Int, T) -> Int)? = null,
    private val onClick: ((T, Int) -> Unit)? = null
) : RecyclerView.Adapter<BaseEndlessListViewHolder<T>>() {

    /**
     * Starts NotReady and empty, so before the first update the adapter shows only the loader row
     * when one is given, or nothing.
     */
    private var dataList: EndlessList<T> = EndlessList.NotReady(listOf())

    /**
     * Shows [newList]; the rows are rebuilt from it.
     */
    fun update(newList: EndlessList<T>) {
        onListChanged(newList)
    }

    /**
     * Takes the new state of the list and redraws the rows.
     */
    open fun onListChanged(newList: EndlessList<T>) {
        // notifyDataSetChanged rebinds every row with no diffing. update, updateList and
        // updateItem all come here, so an override that skips this keeps the old list.
        dataList = newList
        notifyDataSetChanged()
    }

    /**
     * Lets a subclass set up a holder it has just been given; returns the holder to use.
     */
    open fun onViewHolderCreated(newViewHolder: BaseEndlessListViewHolder<T>): BaseEndlessListViewHolder<T> {
        return newViewHolder
    }

    /**
     * Only the items: no loader, empty or error row is counted.
     */
    fun getCurrentItems(): List<T> = dataList.list

    /**
     * Shows [newList]; the same as [update].
     */
    fun updateList(newList: EndlessList<T>) {
        onListChanged(newList)
    }

    /**
     * Replaces the item with the id of [item] by [item], keeping the list's state.
     */
    fun updateItem(item: T) {
        // Every item whose id matches is replaced, so duplicates of one id all change. With no
        // match, the list is rebuilt unchanged and still redrawn. The new list keeps the old
        // state, and an Error keeps its error.
        val items = dataList.list.map { if (it.id == item.id) item else it }
        onListChanged(
            when (val list = dataList) {
                is EndlessList.NotReady -> EndlessList.NotReady(items)
                is EndlessList.Loading -> EndlessList.Loading(items)
                is EndlessList.Ready -> EndlessList.Ready(items)
                is EndlessList.Error -> EndlessList.Error(items, list.error)
            }
        )
    }

    /**
     * Each check needs its holder to be set, which keeps the !! in onCreateViewHolder from meeting
     * null.
     */
    private fun showsLoader(): Boolean =
        loadingItem != null && (dataList is EndlessList.NotReady || dataList is EndlessList.Loading)

    private fun showsEmpty(): Boolean =
        emptyHolder != null && dataList is EndlessList.Ready && dataList.list.isEmpty()

    private fun showsError(): Boolean = errorHolder != null && dataList is EndlessList.Error

    /**
     * For example, a Loading list of 3 items with a loader gives 4 rows, a Ready list of 3 gives
     * 3, and a Ready empty list with an empty holder gives 1.
     */
    override fun getItemCount(): Int {
        var count = dataList.list.size
        if (showsLoader() || showsEmpty() || showsError()) {
            count++
        }
        return count
    }

    override fun getItemViewType(position: Int): Int {
        // A position past the items is the single extra row. Empty and error are checked first;
        // loading is what is left, because the row exists only when one of the three checks holds.
        if (position >= dataList.list.size) {
            return when {
                showsEmpty() -> TYPE_EMPTY
                showsError() -> TYPE_ERROR
                else -> TYPE_LOADING
            }
        }
        // Without viewTypeFunction, every item uses viewTypes[0]. The function must return an
        // index into viewTypes, since onCreateViewHolder indexes with it.
        val function = viewTypeFunction ?: return 0
        return function(position, dataList.list[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseEndlessListViewHolder<T> {
        val holderType = when (viewType) {
            TYPE_EMPTY -> emptyHolder!!
            TYPE_ERROR -> errorHolder!!
            TYPE_LOADING -> loadingItem!!
            else -> viewTypes[viewType]
        }
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // adds the view itself.
        val view = LayoutInflater.from(parent.context).inflate(holderType.first, parent, false)
        return onViewHolderCreated(createHolder(holderType.second, view))
    }

    override fun onBindViewHolder(holder: BaseEndlessListViewHolder<T>, position: Int) {
        // The empty and loader rows are bound to nothing; only an ErrorViewHolder on an Error list
        // is given the error.
        if (position < dataList.list.size) {
            holder.bind(dataList.list[position])
        } else {
            val list = dataList
            if (holder is ErrorViewHolder<*> && list is EndlessList.Error) {
                holder.showError(list.error)
            }
        }
    }

    private fun createHolder(type: KClass<out BaseEndlessListViewHolder<*>>, view: View): BaseEndlessListViewHolder<T> {
        // Wraps the nullable onClick so that every holder gets a function; with no onClick, a tap
        // reaches nothing here.
        val click: (T, Int) -> Unit = { item, position -> onClick?.invoke(item, position) }
        val constructors = type.java.constructors
        // Only the first parameter's type is checked for the two-argument constructor, and it is
        // preferred over the one-argument one; a class with neither makes first throw
        // NoSuchElementException.
        val withClick = constructors.firstOrNull { it.parameterTypes.size == 2 && it.parameterTypes[0] == View::class.java }
        val holder = if (withClick != null) {
            withClick.newInstance(view, click)
        } else {
            constructors.first { it.parameterTypes.size == 1 && it.parameterTypes[0] == View::class.java }.newInstance(view)
        }
        // The holder classes bound the item type only with *, so this cast to T is not checked at
        // runtime.
        @Suppress("UNCHECKED_CAST")
        return holder as BaseEndlessListViewHolder<T>
    }

    companion object {
        const val TYPE_EMPTY = -1
        const val TYPE_ERROR = -2
        const val TYPE_LOADING = -3
    }
}
