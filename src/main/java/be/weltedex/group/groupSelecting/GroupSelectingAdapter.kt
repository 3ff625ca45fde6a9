/*
 * Binds each Restaurant into a row with a circular photo, its name, two address lines and the
 * distance, and marks the selected row with a tinted background. The colour state (templateColor
 * and itemBackground) is set when the adapter is attached to a RecyclerView and replaced by
 * changeColor. The selection is set by selected. Both setters call notifyDataSetChanged, because
 * one change can alter the background of any visible row.
 */
package be.weltedex.group.groupSelecting

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import be.weltedex.R
import be.weltedex.data.model.response.Restaurant
import be.weltedex.databinding.ItemGroupSelectingRestaurantBinding
import be.weltedex.template.utils.getTemplatePrimaryColor
import coil.load
import coil.request.CachePolicy
import coil.size.Scale
import coil.transform.CircleCropTransformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class GroupSelectingAdapter : BaseQuickAdapter<Restaurant, BaseViewHolder>(R.layout.item_group_selecting_restaurant) {
    private var templateColor : Int? = null
    private var itemBackground: Drawable? = null
    private var restaurantSelected: Restaurant? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        templateColor = getTemplatePrimaryColor(context, ContextCompat.getColor(context, R.color.orange_300))
        // The tinted drawable is built once here and reused for every selected row, so convert
        // does not load and tint a drawable on each bind.
        itemBackground = getItemBackground(templateColor)
    }

    override fun convert(
        holder: BaseViewHolder,
        item: Restaurant
    ) {
        val binding = ItemGroupSelectingRestaurantBinding.bind(holder.itemView)
        // Rows are matched by id, not by object identity, so a refreshed list with new Restaurant
        // instances keeps the same row highlighted.
        if (restaurantSelected?.id == item.id) {
            // If no tinted background could be built, the row falls back to the untinted
            // group_selected resource.
            if (itemBackground != null) binding.container.background =
                itemBackground
            else binding.container.setBackgroundResource(R.drawable.group_selected)
        } else {
            binding.container.setBackgroundResource(R.drawable.group_un_selecting)
        }

        binding.groupAvatar.load(item.photo) {
            crossfade(false)
            error(R.drawable.ic_no_img)
            fallback(R.drawable.ic_no_img)
            placeholder(R.drawable.ic_no_img)
            diskCachePolicy(CachePolicy.ENABLED)
            scale(Scale.FILL)
            transformations(CircleCropTransformation())
        }
        binding.templateName.text = item.name ?: ""
        binding.templateAddressLine1.text = item.addressLine1 ?: ""
        binding.templateAddressLine2.text = item.addressLine2 ?: ""
        binding.templateDistance.text =
            context.getString(R.string.format_distance, item.convertDistanceToKm())
    }

    /**
     * Replaces the selection and rebinds every row. The highlight then follows the id comparison
     * in convert.
     */
    fun selected(restaurant: Restaurant?) {
        this.restaurantSelected = restaurant
        notifyDataSetChanged()
    }

    /**
     * A null colour is ignored, which keeps the previous background and skips the redraw.
     */
    fun changeColor(groupColor: Int?) {
        groupColor?.let {
            templateColor = it
            itemBackground = getItemBackground(it)
            notifyDataSetChanged()
        }
    }

    /**
     * Loads group_selected as a LayerDrawable and tints its second layer with the given colour.
     * With a null colour, or a null drawable, the elvis falls back to a plain untinted
     * group_selected.
     */
    private fun getItemBackground(templateColor: Int? = null): Drawable? {
        return if (templateColor != null) {
            (ContextCompat.getDrawable(
                context,
                R.drawable.group_selected
            ) as LayerDrawable?)?.apply {
                // Index 1 is the layer that gets tinted, so the resource must have at least two
                // layers.
                getDrawable(1).setTint(templateColor)
            }
        } else {
            null
        } ?: ContextCompat.getDrawable(
            context,
            R.drawable.group_selected
        )
    }
}
