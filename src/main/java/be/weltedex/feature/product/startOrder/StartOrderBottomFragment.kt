/*
 * Loads the restaurant's groups from the repository when the view is created and lists each one as
 * a tappable text row. The restaurant id comes from the arguments set by newInstance. The listener
 * gets the tapped group together with this sheet's dialog, so the listener can close it. Only
 * success results change the list, and each success replaces the rows shown before.
 */
package be.weltedex.feature.product.startOrder

import android.app.Dialog
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import be.weltedex.R
import be.weltedex.base.BaseBottomSheetFragment
import be.weltedex.coreSDK.extensions.viewBinding
import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.data.model.response.product.Group
import be.weltedex.data.source.repository.Repository
import be.weltedex.databinding.SheetStartOrderBinding
import be.weltedex.template.utils.mixColor
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The restaurant's groups to order with; a tap hands the group and the dialog to the listener.
 */
@AndroidEntryPoint
class StartOrderBottomFragment : BaseBottomSheetFragment<SheetStartOrderBinding>(R.layout.sheet_start_order) {

    override val binding: SheetStartOrderBinding by viewBinding(SheetStartOrderBinding::bind)

    @Inject
    lateinit var repository: Repository

    /**
     * Unset, a tap on a group does nothing.
     */
    private var listener: ((Group, Dialog) -> Unit)? = null

    companion object {
        private const val RESTAURANT_ID = "restaurant.id"

        fun newInstance(restaurantId: Long) = StartOrderBottomFragment().apply {
            arguments = bundleOf(RESTAURANT_ID to restaurantId)
        }
    }

    fun setOnGroupSelectListener(listener: (Group, Dialog) -> Unit) = apply { this.listener = listener }

    override fun layoutLoader() {
        // Null when the sheet has no arguments; getLong gives 0 when the key is missing from
        // arguments that do exist.
        val restaurantId = arguments?.getLong(RESTAURANT_ID)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collected in the view's lifecycle scope, so collection stops when the view is
            // destroyed.
            repository.getGroups(restaurantId, null, null, 1, 50).collect { res ->
                if (res !is Resource.Success) return@collect
                // Cleared on every success, so repeated emissions do not stack duplicate rows.
                binding.listGroup.removeAllViews()
                // A null page or a null list leaves the sheet empty.
                res.data?.data.orEmpty().forEach { group ->
                    binding.listGroup.addView(TextView(requireContext()).apply {
                        text = group.name
                        // setPadding takes pixels, so this spacing does not scale with screen
                        // density.
                        setPadding(0, 24, 0, 24)
                        // The dialog is fetched at tap time; the sheet does not dismiss itself, so
                        // closing it is up to the listener.
                        setOnClickListener { listener?.invoke(group, requireDialog()) }
                    })
                }
            }
        }
    }

    override fun layoutColorChange(templateColor: Int?, groupColor: Int?): Int? =
        requireContext().mixColor(templateColor, groupColor)
}
