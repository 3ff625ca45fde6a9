package be.weltedex.feature.product.detail

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import be.weltedex.R
import be.weltedex.base.BaseBottomSheetFragment
import be.weltedex.config.AppConstant
import be.weltedex.config.PickUpOptionsType
import be.weltedex.coreSDK.extensions.setVisibility
import be.weltedex.coreSDK.extensions.viewBinding
import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.data.model.PlaceAutocomplete
import be.weltedex.data.model.response.Restaurant
import be.weltedex.data.model.response.option.OptionResponse
import be.weltedex.data.source.repository.Repository
import be.weltedex.databinding.ProductDetailDialogBinding
import be.weltedex.extensions.showPrice
import be.weltedex.extensions.showSnackBar
import be.weltedex.feature.home.manager.IHomeNavigation
import be.weltedex.feature.home.tabCart.dialog.NotifyConfirmSheet
import be.weltedex.feature.homeSearch.HomeSearchFragment
import be.weltedex.feature.homeSearch.SearchFromType
import be.weltedex.feature.logout.ConfirmBottomFragment
import be.weltedex.feature.logout.ConfirmBottomListener
import be.weltedex.feature.product.orderType.OrderTypeBottomFragment
import be.weltedex.template.utils.mixColor
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The product detail sheet, opened from the restaurant screen: the product's options as chips with
 * their min / max, the quantity, and the add to cart, which goes through the order type and the
 * "cart of another restaurant" checks of ProductDetailDialogVM. The options come from the server
 * here, as the view model loads only the product.
 */
@AndroidEntryPoint
class ProductDetailDialog :
    BaseBottomSheetFragment<ProductDetailDialogBinding>(R.layout.product_detail_dialog) {

    @Inject
    lateinit var repository: Repository

    private val viewModel: ProductDetailDialogVM by viewModels()

    override val binding: ProductDetailDialogBinding by viewBinding(ProductDetailDialogBinding::bind)

    /** The product liked or unliked here, for the menu under the sheet. */
    val likeProductLiveData get() = viewModel.likeProductLiveData

    /** The chosen items of each option, by option id, as the chips report them. */
    private val selectedOptions = mutableMapOf<Int, OptionResponse>()
    /**
     * Starts at the default; the minus button never takes it below 1.
     */
    private var quantity = AppConstant.Cart.DEFAULT_QUANTITY

    /**
     * Held by the dialog rather than its view, so the list and the chosen chips survive a view
     * rebuild. An empty choice drops the option, so it adds nothing to the total. Otherwise a copy
     * holding only the chosen items is kept.
     */
    private val optionAdapter = ProductOptionAdapter(
        onOptionSelected = { option, items, _ ->
            if (items.isEmpty()) selectedOptions.remove(option.id)
            else selectedOptions[option.id] = option.copy(optionItems = items.toList())
            showTotal()
        },
        reachToMax = {}
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        viewModel.restaurant = BundleCompat.getParcelable(args, KEY_RESTAURANT, Restaurant::class.java)
        // getLong gives 0 when the key is missing; newInstance always sets it.
        viewModel.productId = args.getLong(KEY_PRODUCT_ID)
        // Loaded once for the sheet, so the chosen chips stay when its view comes back.
        viewModel.getProductDetail()
        // Runs in the fragment's scope, not the view's, so the options load once per dialog.
        // Errors go to the same message as the view model's and show as a snackbar.
        lifecycleScope.launch {
            repository.getProductOption(viewModel.productId, null, null).collect {
                when (it) {
                    is Resource.Success -> optionAdapter.setList(it.data)
                    is Resource.Error -> viewModel.message.postValue(it.message)
                    else -> {}
                }
            }
        }
        // The address search is a screen of the main graph and hands its place to that graph's
        // fragments; this sheet waits there, under the menu, until it shows again.
        requireActivity().supportFragmentManager.findFragmentById(R.id.mainFragment)?.childFragmentManager
            ?.setFragmentResultListener(HomeSearchFragment.REQUEST_KEY, this) { _, result ->
                viewModel.validateDeliver(BundleCompat.getParcelable(result, HomeSearchFragment.PLACE, PlaceAutocomplete::class.java))
            }
    }

    override fun layoutLoader() {
        binding.listOptions.layoutManager = LinearLayoutManager(requireContext())
        binding.listOptions.adapter = optionAdapter
        binding.btnLike.setOnClickListener { viewModel.toggleLikeProduct() }
        binding.btnMinus.setOnClickListener {
            // The count stops at 1.
            if (quantity > 1) quantity--
            showTotal()
        }
        binding.btnPlus.setOnClickListener {
            quantity++
            showTotal()
        }
        // Nothing is added while an option misses its minimum.
        binding.btnAddToCart.setOnClickListener {
            // A missing minimum is marked on its option and scrolled to; the order type and the
            // cart's restaurant are checked only for a full choice.
            if (optionAdapter.validateOptions()) viewModel.checkRestaurantIsClosed()
            else binding.listOptions.scrollToPosition(optionAdapter.firstErrorOptionsPosition)
        }
        observeVM()
    }

    private fun observeVM() {
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            binding.loadingProgress.setVisibility(state.isLoading)
            binding.textName.text = state.productDetail?.name
            binding.textDescription.text = state.productDetail?.description
            binding.btnLike.isSelected = state.isLiked
            // Recomputed on every state, so the price follows the product once it loads.
            showTotal()
        }
        viewModel.isLogin.observe(viewLifecycleOwner) { binding.btnLike.setVisibility(it) }
        viewModel.message.observe(viewLifecycleOwner) { showSnackBar(binding.root, messageText = it) }
        // Any value opens the order type sheet.
        viewModel.groupOrderShowLiveData.observe(viewLifecycleOwner) { openOrderType() }
        viewModel.showPopupSelectAddressLiveData.observe(viewLifecycleOwner) {
            (activity as? IHomeNavigation)?.openHomeSearchScreen(SearchFromType.CART)
        }
        viewModel.showPopupNotifyConfirmDelivery.observe(viewLifecycleOwner) { outside ->
            if (outside == true) NotifyConfirmSheet().setContentDisplay(getString(R.string.product_detail_no_delivery))
                .show(childFragmentManager, NotifyConfirmSheet::class.java.simpleName)
        }
        viewModel.validateRestaurantLiveData.observe(viewLifecycleOwner) { validate ->
            if (validate.notNeedDialog) addToCart() else confirmClearOldCart(validate.oldRestaurantCart)
        }
    }

    /**
     * Shows the quantity and the price on the add button. For example, a product at 4.50 with
     * quantity 2 gives 9.00, plus each chosen option's price for 2. With no product loaded yet,
     * its price counts as 0.
     */
    private fun showTotal() {
        binding.textQuantity.text = quantity.toString()
        val total = ((viewModel.stateValue.productDetail?.price ?: 0.0) * quantity +
            selectedOptions.values.sumOf { it.calculatorSelectedPrices(quantity) })
        binding.btnAddToCart.text =
            "${getString(R.string.product_detail_add_to_cart)} ${total.showPrice(requireContext())}"
    }

    /**
     * With no cart yet the order type is asked first, in the cart's own sheet. Take away goes on
     * to the cart check at once; delivery needs an address from the address search, checked
     * against the delivery zone. The group order is started from the cart screen, so it is not
     * offered here.
     */
    private fun openOrderType() {
        OrderTypeBottomFragment.newInstance()
            .setOpenHours(viewModel.openingHours)
            .isGroupOpeningEnable(false)
            .setOnSelectDeliveryListener { type ->
                if (type == PickUpOptionsType.TakeAway) {
                    // Stored on the view model before the cart check, which relies on it.
                    viewModel.deliveryMode = PickUpOptionsType.TakeAway
                    viewModel.checkCartBelongTo()
                } else {
                    (activity as? IHomeNavigation)?.openHomeSearchScreen(SearchFromType.CART)
                }
            }
            .show(childFragmentManager, OrderTypeBottomFragment::class.java.simpleName)
    }

    /**
     * A missing old restaurant, or one without a name, leaves an empty name in the title.
     */
    private fun confirmClearOldCart(oldRestaurant: Restaurant?) {
        val arguments = bundleOf(
            ConfirmBottomFragment.TITLE to getString(R.string.product_detail_other_restaurant, oldRestaurant?.name.orEmpty()),
            ConfirmBottomFragment.ACCEPT_NAME to getString(R.string.text_ok),
        )
        ConfirmBottomFragment().apply { this.arguments = arguments }.setOnClickListener(object : ConfirmBottomListener {
            // The emptied cart's order type is not this restaurant's: it is asked again.
            override fun accept() = viewModel.clearOldCart(viewModel::checkRestaurantIsClosed)
            // Cancel keeps the old cart and leaves the product unadded.
            override fun cancel() = Unit
        }).show(childFragmentManager, ConfirmBottomFragment::class.java.simpleName)
    }

    /**
     * The sheet closes only when the save succeeds and asks for the close; otherwise it stays for
     * another try.
     */
    private fun addToCart() {
        viewModel.saveOrUpdateCart(selectedOptions.values.toList(), quantity) { ok, dialogClose, _ ->
            if (ok == true && dialogClose == true) dismiss()
        }
    }

    override fun layoutColorChange(templateColor: Int?, groupColor: Int?): Int? =
        requireContext().mixColor(templateColor, groupColor)

    companion object {
        private const val KEY_RESTAURANT = "restaurant"
        private const val KEY_PRODUCT_ID = "productId"

        // The restaurant may be null. It is passed as a Parcelable and read back in onCreate.
        fun newInstance(restaurant: Restaurant?, productId: Long) = ProductDetailDialog().apply {
            arguments = bundleOf(KEY_RESTAURANT to restaurant, KEY_PRODUCT_ID to productId)
        }
    }
}
