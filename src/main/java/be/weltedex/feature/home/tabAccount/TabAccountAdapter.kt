/*
 * A list adapter over ProfileItem with two row layouts. getItemViewType returns the layout
 * resource id itself, so a row's view type and its layout are the same value. bindData binds each
 * row through the generated binding that matches that layout. The diff callback matches rows by
 * their type and compares their contents by equality.
 */
package be.weltedex.feature.home.tabAccount

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import be.weltedex.R
import be.weltedex.coreSDK.base.BaseListAdapter
import be.weltedex.data.model.ProfileItem
import be.weltedex.data.model.ProfileType
import be.weltedex.databinding.ItemAccountAvatarBinding
import be.weltedex.databinding.ItemAccountTextBinding
import coil.load
import coil.transform.CircleCropTransformation

/**
 * The account tab's rows: the profile row (AVATAR) shows the avatar whose URL its title holds,
 * every other row shows its title. A tap on any row goes to onTapItemListener with its position.
 */
class TabAccountAdapter(
    private val onTapItemListener: (ProfileItem, Int) -> Unit,
) : BaseListAdapter<ProfileItem>(diff) {

    /**
     * Only AVATAR gets the avatar layout, and every other type shares the text layout.
     */
    override fun getItemViewType(position: Int): Int =
        if (getItem(position).type == ProfileType.AVATAR) R.layout.item_account_avatar
        else R.layout.item_account_text

    override fun bindData(view: View, data: ProfileItem, position: Int) {
        if (data.type == ProfileType.AVATAR) {
            // The title is loaded as an image address. The error, fallback (null data) and
            // placeholder cases all show the same drawable, and the image is cropped to a circle.
            ItemAccountAvatarBinding.bind(view).imageAvatar.load(data.title) {
                error(R.drawable.bg_avatar_placeholder)
                fallback(R.drawable.bg_avatar_placeholder)
                placeholder(R.drawable.bg_avatar_placeholder)
                transformations(CircleCropTransformation())
            }
        } else {
            ItemAccountTextBinding.bind(view).root.text = data.title
        }
        // The listener is set again on each bind and passes the position given at that bind.
        view.setOnClickListener { onTapItemListener(data, position) }
    }

    companion object {
        private val diff = object : DiffUtil.ItemCallback<ProfileItem>() {
            // Two rows with the same type count as the same row, so a changed title shows up as a
            // content change of that row.
            override fun areItemsTheSame(oldItem: ProfileItem, newItem: ProfileItem): Boolean =
                oldItem.type == newItem.type

            // Relies on ProfileItem's equals.
            override fun areContentsTheSame(oldItem: ProfileItem, newItem: ProfileItem): Boolean =
                oldItem == newItem
        }
    }
}
