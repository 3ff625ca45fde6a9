package be.weltedex.feature.walkthrough

import androidx.recyclerview.widget.DiffUtil

/**
 * A DiffUtil callback for lists of plain ints, such as pages identified by their layout id: two
 * entries are the same item, with the same content, when their values are equal.
 */
fun getIntDiffUtil(): DiffUtil.ItemCallback<Int> = object : DiffUtil.ItemCallback<Int>() {
    override fun areItemsTheSame(oldItem: Int, newItem: Int): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: Int, newItem: Int): Boolean = oldItem == newItem
}
