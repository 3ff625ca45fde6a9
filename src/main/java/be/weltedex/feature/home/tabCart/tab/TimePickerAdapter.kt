/*
 * Shows one page of time slots as a list of tappable times. Each row shows the slot's time
 * converted with toLocalTime and formatToString, falling back to the raw time string. A row is
 * enabled only when active is true, and it is marked when its non-null id matches the held
 * selection. Taps on active rows go to the listener. A new selection passed to updateTimeSelected
 * redraws every row.
 */
package be.weltedex.feature.home.tabCart.tab

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import be.weltedex.coreSDK.extensions.formatToString
import be.weltedex.coreSDK.extensions.toLocalTime
import be.weltedex.data.model.response.cart.CartTimeslot
import be.weltedex.databinding.ItemTimePickerBinding

/**
 * The time slots of one page. A slot that is not active can't be picked; the picked one is
 * marked.
 */
class TimePickerAdapter(
    private var timeSelected: CartTimeslot?,
    private val listener: (CartTimeslot) -> Unit,
) : ListAdapter<CartTimeslot, TimePickerAdapter.Holder>(DIFF) {

    class Holder(val binding: ItemTimePickerBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * This rebinds all rows rather than just the old and new ones, because the adapter does not
     * keep the position of the previous selection.
     */
    fun updateTimeSelected(timeSlot: CartTimeslot?) {
        timeSelected = timeSlot
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemTimePickerBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val slot = getItem(position)
        holder.binding.textTime.apply {
            // If the time can't be converted, the raw string is shown as it is. A null time leaves
            // the text empty.
            text = slot.time?.toLocalTime()?.formatToString() ?: slot.time
            isEnabled = slot.active == true
            // A null id never counts as selected. Otherwise slots without ids would all be marked
            // whenever the selection also has none.
            isSelected = slot.id != null && slot.id == timeSelected?.id
            // Active is checked again here, so the listener only ever receives active slots.
            setOnClickListener { if (slot.active == true) listener(slot) }
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<CartTimeslot>() {
            // Items match on id and date together, so the same id on two days counts as two items.
            override fun areItemsTheSame(old: CartTimeslot, new: CartTimeslot) = old.id == new.id && old.date == new.date
            override fun areContentsTheSame(old: CartTimeslot, new: CartTimeslot) = old == new
        }
    }
}
