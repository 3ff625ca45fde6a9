package be.weltedex.coreSDK.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * A ListAdapter whose rows are inflated from one layout, or, when no layout is given, from the
 * layout id that getItemViewType returns for the row. Subclasses only bind the inflated view.
 */
abstract class BaseListAdapter<T>(
    diff: DiffUtil.ItemCallback<T>,
    @LayoutRes private val layout: Int? = null
) : ListAdapter<T, BaseListAdapter.ViewHolder>(diff) {

    /**
     * The list's context; set when a row is created or bound, so it is read only from bindData
     * on, also for a row another adapter created (nested lists share their rows).
     */
    protected lateinit var context: Context
        private set

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        /**
         * With no fixed layout, viewType is used as a layout id, so getItemViewType must return a
         * layout resource for every row.
         */
        return ViewHolder(LayoutInflater.from(context).inflate(layout ?: viewType, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Read from the row itself, since a row from a shared pool may have been created by
        // another adapter, where onCreateViewHolder never ran here.
        context = holder.itemView.context
        bindData(holder.itemView, getItem(position), position)
    }

    abstract fun bindData(view: View, data: T, position: Int)
}
