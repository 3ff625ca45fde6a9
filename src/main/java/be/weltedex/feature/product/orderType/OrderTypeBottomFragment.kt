/*
 * A bottom sheet offering take away, delivery and group order, configured through chained setters
 * before it is shown. Each setter returns the same instance, so the caller builds it in one
 * expression. The values are read only in layoutLoader, so they must be set before the sheet's
 * view is created. The take away and delivery buttons show only when the opening hours report that
 * mode open, and the group order only when it is enabled. A tap closes the sheet and passes the
 * chosen mode to the listener.
 */
package be.weltedex.feature.product.orderType

import be.weltedex.R
import be.weltedex.base.BaseBottomSheetFragment
import be.weltedex.config.PickUpOptionsType
import be.weltedex.coreSDK.extensions.setVisibility
import be.weltedex.coreSDK.extensions.viewBinding
import be.weltedex.data.model.response.workspace.WorkSpaceOpeningHour
import be.weltedex.data.model.response.workspace.isDeliveryOpening
import be.weltedex.data.model.response.workspace.isTakeAwayOpening
import be.weltedex.databinding.SheetOrderTypeBinding
import be.weltedex.template.utils.mixColor

/**
 * Lets the user pick how to order: the modes open now, and the group order when the restaurant
 * has it. The choice goes to the listener and the sheet closes.
 */
class OrderTypeBottomFragment : BaseBottomSheetFragment<SheetOrderTypeBinding>(R.layout.sheet_order_type) {

    override val binding: SheetOrderTypeBinding by viewBinding(SheetOrderTypeBinding::bind)

    private var openHours: List<WorkSpaceOpeningHour>? = null
    private var groupOpeningEnable = false
    /**
     * Optional: with no listener, a tap only closes the sheet.
     */
    private var listener: ((PickUpOptionsType) -> Unit)? = null

    companion object {
        fun newInstance() = OrderTypeBottomFragment()
    }

    fun setOpenHours(openHours: List<WorkSpaceOpeningHour>?) = apply { this.openHours = openHours }

    /**
     * False by default, so the group order button stays hidden unless the caller enables it.
     */
    fun isGroupOpeningEnable(enable: Boolean) = apply { groupOpeningEnable = enable }

    fun setOnSelectDeliveryListener(listener: (PickUpOptionsType) -> Unit) = apply { this.listener = listener }

    override fun layoutLoader() {
        binding.btnTakeAway.setVisibility(openHours.isTakeAwayOpening())
        binding.btnDelivery.setVisibility(openHours.isDeliveryOpening())
        binding.btnGroupOrder.setVisibility(groupOpeningEnable)
        binding.btnTakeAway.setOnClickListener { select(PickUpOptionsType.TakeAway) }
        binding.btnDelivery.setOnClickListener { select(PickUpOptionsType.Delivery) }
        binding.btnGroupOrder.setOnClickListener { select(PickUpOptionsType.GroupOrder) }
    }

    /**
     * Dismisses first, then calls the listener, so whatever the listener opens appears after this
     * sheet has closed.
     */
    private fun select(type: PickUpOptionsType) {
        dismiss()
        listener?.invoke(type)
    }

    override fun layoutColorChange(templateColor: Int?, groupColor: Int?): Int? =
        requireContext().mixColor(templateColor, groupColor)
}
