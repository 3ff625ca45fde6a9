package be.weltedex.feature.product

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import be.weltedex.R
import be.weltedex.base.BaseMaterialFragment
import be.weltedex.cart.CartManager
import be.weltedex.config.PickUpOptionsType
import be.weltedex.coreSDK.base.BaseListAdapter
import be.weltedex.coreSDK.extensions.setVisibility
import be.weltedex.coreSDK.extensions.viewBinding
import be.weltedex.data.model.response.isGroupOpeningEnable
import be.weltedex.data.model.response.product.ProductCategory
import be.weltedex.data.model.response.workspace.getMinTimeOrderByOrderType
import be.weltedex.data.model.response.workspace.isDeliveryOpening
import be.weltedex.data.model.response.workspace.isTakeAwayOpening
import be.weltedex.data.source.repository.Repository
import be.weltedex.databinding.ItemCategoryTitleBinding
import be.weltedex.databinding.ProductsFragmentBinding
import be.weltedex.databinding.SheetRestaurantInfoBinding
import be.weltedex.extensions.showPrice
import be.weltedex.extensions.showSnackBar
import be.weltedex.feature.product.detail.ProductDetailDialog
import coil.load
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The restaurant screen: the restaurant's name, a strip of its categories, and the products of
 * every category, with a search, a favourites filter for a logged-in user, like / unlike and the
 * restaurant info sheet. ProductsVM takes where the screen was opened from, so it is made here
 * with its own factory rather than by Hilt.
 */
@AndroidEntryPoint
class ProductsFragment :
    BaseMaterialFragment<ProductsFragmentBinding, RestaurantState, ProductsVM>(R.layout.products_fragment) {

    @Inject
    lateinit var repository: Repository

    @Inject
    lateinit var cartManager: CartManager

    /**
     * The workspace is left at the view model's default, so its first load always fetches the
     * template restaurant.
     */
    override val viewModel: ProductsVM by viewModels {
        // The factory runs only when the view model does not exist yet, so the arguments are read
        // once.
        viewModelFactory {
            initializer {
                // With no arguments screenOpenFrom is null; with arguments lacking the key, getInt
                // gives 0.
                ProductsVM(
                    repository,
                    cartManager,
                    screenOpenFrom = arguments?.getInt(KEY_SCREEN_OPEN_FROM),
                    context = requireContext().applicationContext
                )
            }
        }
    }

    override val binding: ProductsFragmentBinding by viewBinding(ProductsFragmentBinding::bind)

    /**
     * The like lambda refers to productsAdapter itself; it runs only on a click, after the field
     * is set.
     */
    private val productsAdapter: ProductsAdapter = ProductsAdapter(
        onItemClickListener = { _, product, _ -> viewModel.checkProductTimeSlot(product) },
        onLikeProductListener = { product, _ ->
            // The heart changes at once; the view model then asks the server and reloads the
            // products when that fails.
            productsAdapter.findAndLikeProductById(product.id, product.liked != true)
            viewModel.updateLikeProduct(product)
        }
    )

    private val categoriesAdapter =
        object : BaseListAdapter<ProductCategory>(ProductCategory.diff, R.layout.item_category_title) {
            override fun bindData(view: View, data: ProductCategory, position: Int) {
                ItemCategoryTitleBinding.bind(view).root.apply {
                    text = data.name
                    // Read at bind time, so a new category position needs the full rebind that
                    // render does.
                    isSelected = position == viewModel.stateValue.categoryPosition
                    setOnClickListener { viewModel.updateCategoryPosition(position) }
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A like in the product sheet shows on the menu's heart, and in the favourites while they are on.
        childFragmentManager.addFragmentOnAttachListener { _, sheet ->
            (sheet as? ProductDetailDialog)?.likeProductLiveData?.observe(sheet) { liked ->
                if (viewModel.stateValue.isFilterLiked) viewModel.getProducts()
                else productsAdapter.findAndLikeProductById(liked?.second?.id, liked?.first == true)
            }
        }
    }

    override fun initViews() {
        binding.listCategories.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.listCategories.adapter = categoriesAdapter
        binding.listProducts.layoutManager = LinearLayoutManager(requireContext())
        binding.listProducts.adapter = productsAdapter
        binding.btnSearch.setOnClickListener { viewModel.updateSearchState() }
        binding.inputSearch.doAfterTextChanged { viewModel.handleSearchFilter(it?.toString().orEmpty()) }
        binding.btnFavorites.setOnClickListener {
            // Worked out once from the current state, so both calls get the same value.
            val like = !viewModel.stateValue.isFilterLiked
            viewModel.selectLikeProduct(like)
            viewModel.handleFilterLiked(isLikeFilter = like)
        }
        binding.btnInfo.setOnClickListener { showRestaurantInfo(viewModel.stateValue) }
    }

    override fun observeVM() {
        viewModel.message.observe(viewLifecycleOwner) { showSnackBar(binding.root, messageText = it) }
        viewModel.isOpenProductDetail.observe(viewLifecycleOwner) { isOpen ->
            val product = viewModel.openProduct
            // A null value does nothing; only false reports the product unavailable.
            if (isOpen == true && product != null) {
                ProductDetailDialog.newInstance(viewModel.stateValue.restaurant, product.id)
                    .show(childFragmentManager, ProductDetailDialog::class.java.simpleName)
            } else if (isOpen == false) showSnackBar(binding.root, message = R.string.cart_product_unavailable)
        }
        viewModel.holidayTextMessage.observe(viewLifecycleOwner) { holiday ->
            // Shown once for each restaurant the view model loads.
            if (holiday == null || holiday.first.isBlank() || !viewModel.shouldShowHolidayText) return@observe
            viewModel.shouldShowHolidayText = false
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(holiday.second?.name)
                .setMessage(holiday.first)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }

    /**
     * While the favourites filter or the search is on, the list shows productsFilter; otherwise it
     * shows the menu itself, whose products a like changes in place.
     */
    override fun render(state: RestaurantState) {
        binding.textName.text = state.name
        binding.loadingProgress.setVisibility(state.isLoading)
        // The login is passed to the adapter only when it changes.
        if (oldState?.isLogin != state.isLogin) productsAdapter.setLogin(state.isLogin)
        binding.btnFavorites.setVisibility(state.isLogin)
        binding.btnFavorites.isSelected = state.isFilterLiked
        binding.btnSearch.isSelected = state.isSearch
        binding.inputSearch.setVisibility(state.isSearch)
        // Clearing the text also fires doAfterTextChanged, so the search filter is run with "".
        if (!state.isSearch && !binding.inputSearch.text.isNullOrEmpty()) binding.inputSearch.text = null

        binding.listCategories.setVisibility(!state.isSearch && !state.isFilterLiked)
        categoriesAdapter.submitList(state.categories)
        // A negative position means no category is chosen: no rebind and no scroll.
        if (oldState?.categoryPosition != state.categoryPosition && state.categoryPosition >= 0) {
            categoriesAdapter.notifyDataSetChanged()
            (binding.listProducts.layoutManager as LinearLayoutManager)
                .scrollToPositionWithOffset(state.categoryPosition, 0)
        }

        val products = if (state.isFilterLiked || state.isSearch) state.productsFilter else state.categories
        productsAdapter.submitList(products)
        // The favourites category tells its own emptiness; an empty search query shows nothing.
        binding.viewEmpty.root.setVisibility(
            !state.isLoading && !state.isFilterLiked && products.orEmpty().all { it.products.isNullOrEmpty() } &&
                !(state.isSearch && binding.inputSearch.text.isNullOrEmpty())
        )
        binding.viewEmpty.textEmpty.setText(if (state.isSearch) R.string.text_search_empty else R.string.text_products_empty)
    }

    override fun layoutColorChange(templateColor: Int?, groupColor: Int?): Int? = templateColor

    /**
     * Shows the restaurant again from the home tab without another screen: a restaurant other than
     * the one shown is loaded, the same one gets its products filtered again for the cart's order
     * type.
     */
    fun reOrder(restaurantId: Long?) {
        viewModel.workspaceId = restaurantId
        // The callback tells whether the restaurant was already the one shown.
        viewModel.loadData { isSameRestaurant ->
            if (isSameRestaurant) viewModel.checkOrderTypeInCart()
        }
    }

    private fun showRestaurantInfo(state: RestaurantState) {
        val sheet = SheetRestaurantInfoBinding.inflate(layoutInflater)
        with(sheet) {
            sheetIcon.load(state.avatarUrl)
            sheetTitle.text = state.name
            sheetAddress.text =
                listOfNotNull(state.restaurant?.addressLine1, state.restaurant?.addressLine2).joinToString("\n")
            tabPickUp.setVisibility(state.openingHours.isTakeAwayOpening())
            tabDelivery.setVisibility(state.openingHours.isDeliveryOpening())
            tabOnThePost.setVisibility(state.restaurant.isGroupOpeningEnable())
            // The delivery condition with the lowest minimum at the restaurant itself and the lead
            // time of the tab picked; the map stays hidden.
            val tabs = mapOf(tabPickUp to PickUpOptionsType.TakeAway, tabDelivery to PickUpOptionsType.Delivery, tabOnThePost to PickUpOptionsType.GroupOrder)
            // The sheet opens at once; the progress shows until the conditions arrive.
            progressBar.setVisibility(true)
            viewLifecycleOwner.lifecycleScope.launch {
                val (condition, settings) = viewModel.restaurantInfoConditions(state)
                progressBar.setVisibility(false)
                val show = { type: PickUpOptionsType ->
                    tabs.forEach { (tab, tabType) -> tab.isSelected = tabType == type }
                    val isDelivery = type == PickUpOptionsType.Delivery && condition != null
                    listOf(sheetDeliveryCost, sheetCostValue, sheetDeliveryMinimum, sheetMinimumValue).forEach { it.setVisibility(isDelivery) }
                    sheetCostValue.text = condition?.price.showPrice(requireContext())
                    sheetMinimumValue.text = condition?.priceMin.showPrice(requireContext())
                    val minutes = settings?.let { getMinTimeOrderByOrderType(it, type.value) } ?: 0L
                    listOf(sheetDeliveryTimeMinimum, sheetMinimumValue2).forEach { it.setVisibility(minutes > 0) }
                    sheetMinimumValue2.text = getString(R.string.format_minutes, minutes)
                }
                tabs.forEach { (tab, type) -> tab.setOnClickListener { show(type) } }
                // mapOf keeps insertion order, so the first visible of pick-up, delivery and group
                // order is shown; with none visible no tab is selected.
                tabs.entries.firstOrNull { it.key.isVisible }?.let { show(it.value) }
            }
        }
        // Shown before the coroutine has filled in the tabs.
        BottomSheetDialog(requireContext()).apply { setContentView(sheet.root) }.show()
    }

    companion object {
        private const val KEY_RESTAURANT_ID = "restaurantId"
        private const val KEY_SCREEN_OPEN_FROM = "screenOpenFrom"

        /**
         * The navigation arguments of the restaurant screen; a null restaurant leaves the graph's
         * default, the template restaurant.
         */
        fun withArgument(restaurantId: Long?, @ScreenOpenFrom screenOpenFrom: Int = ScreenOpenFrom.DEFAULT): Bundle =
            bundleOf(KEY_SCREEN_OPEN_FROM to screenOpenFrom).apply {
                // Put only when non-null, so a null id leaves the graph's default.
                restaurantId?.let { putLong(KEY_RESTAURANT_ID, it) }
            }
    }
}
