/*
 * Shows a loyalty card: a vertical points bar, numbered step markers along it for each reward, a
 * header photo, and the details and action button of the selected reward. Each resume asks
 * LoyaltyDetailVM to load the card, and render turns the state into either a "loyalty off" block
 * or the detail block. In the detail path, showAppbarImage loads the photo and then calls
 * drawStepLoyalty, while drawReward sets the button text, tint and enabled flag. Tapping a step
 * selects that reward in the view model and reloads, which runs render again. The button either
 * opens the redeem bottom sheet or asks the view model to redeem, and _oldPhoto and oldScoreHeight
 * carry state between renders so repeated renders skip animations.
 */
package be.weltedex.feature.home.tabLoyalty.loyaltyDetail

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import be.weltedex.R
import be.weltedex.coreSDK.extensions.backgroundTint
import be.weltedex.coreSDK.extensions.gone
import be.weltedex.coreSDK.extensions.invisible
import be.weltedex.coreSDK.extensions.navigate
import be.weltedex.coreSDK.extensions.popBackStack
import be.weltedex.coreSDK.extensions.setOnClickListener
import be.weltedex.coreSDK.extensions.setVisibility
import be.weltedex.coreSDK.extensions.smoothVisible
import be.weltedex.coreSDK.extensions.textFormatDisplay
import be.weltedex.coreSDK.extensions.viewBinding
import be.weltedex.coreSDK.extensions.visible
import be.weltedex.coreSDK.utils.SimpleAnimationListener
import be.weltedex.data.model.response.loyalty.DiscountType
import be.weltedex.data.model.response.loyalty.Loyalty
import be.weltedex.data.model.response.loyalty.Reward
import be.weltedex.data.model.response.loyalty.backgroundOfReward
import be.weltedex.data.model.response.loyalty.canShowIconReward
import be.weltedex.data.model.response.loyalty.isDiscount
import be.weltedex.data.model.response.loyalty.isPhysical
import be.weltedex.data.model.response.workspace.firstGalleryPath
import be.weltedex.databinding.ItemStepLoyaltyBinding
import be.weltedex.databinding.LoyaltyDetailFragmentBinding
import be.weltedex.extensions.showSnackBar
import be.weltedex.feature.home.tabCart.dialog.NotifyConfirmSheet
import be.weltedex.feature.home.tabLoyalty.bottomSheetDiaog.LoyaltyBottomSheet
import be.weltedex.template.utils.getColorStateEnableList
import be.weltedex.template.utils.isAppGeneral
import be.weltedex.template.utils.isDarkModeEnabled
import be.weltedex.template.utils.mixColor
import be.weltedex.widget.textView.CenteredImageSpan
import be.weltedex.widget.utils.ResizeAnimation

import coil.Coil
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Scale

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.color.MaterialColors

import dagger.hilt.android.AndroidEntryPoint

/**
 * Screen driven by LoyaltyDetailVM state; initViews, observeVM, render and layoutColorChange
 * override hooks of DetailSubContentFragment.
 */
@AndroidEntryPoint
class LoyaltyDetail : DetailSubContentFragment<LoyaltyDetailFragmentBinding, LoyaltyDetailVM>(R.layout.loyalty_detail_fragment) {

    companion object {
        /**
         * Stores only the id, so onAttach reads IS_TEMPLATE as false because Bundle.getBoolean
         * defaults to false when the key is absent.
         */
        fun newInstance(id: Long) = LoyaltyDetail().apply {
            arguments = Bundle().apply { putLong(LOYALTY_ID, id) }
        }

        /**
         * Stores only the template flag, so onAttach reads LOYALTY_ID as 0 (the Bundle.getLong
         * default), not the -1 field default.
         */
        fun newInstance(isTemplate: Boolean = false) = LoyaltyDetail().apply {
            arguments = Bundle().apply { putBoolean(IS_TEMPLATE, isTemplate) }
        }

        /**
         * Argument keys shared by both factories and onAttach.
         */
        const val LOYALTY_ID = "loyalty.id"
        const val IS_TEMPLATE = "loyalty.is_template"
    }
    override val viewModel: LoyaltyDetailVM by viewModels()
    override val binding: LoyaltyDetailFragmentBinding by viewBinding(bindingFactory = LoyaltyDetailFragmentBinding::bind)
    /**
     * Screen width in px, read lazily once and reused for every later call.
     */
    private val screenWidth: Float by lazy { ScreenUtils.getScreenWidth().toFloat() }
    /**
     * Score bar height last applied by animateScoreView, in px; a render with the same height
     * skips the grow animation.
     */
    private var oldScoreHeight: Int = 0
    /**
     * Info icon side length, 25dp converted to px, used as the drawable bounds in
     * showInfoIconAndText.
     */
    private val _infoIconSize: Int by lazy { SizeUtils.dp2px(25f) }
    /**
     * Stays -1 only when the fragment has no arguments at all; onAttach overwrites it otherwise.
     */
    private var _loyaltyId: Long = -1L
    private var isDarkMode: Boolean = false
    /**
     * Photo URL last loaded into the header; a match means reload without the fade-in, a change
     * means a fade-in plus a new load.
     */
    private var _oldPhoto: String? = null
    private var _isTemplate = false

    /**
     * Dark mode is read before the load so that backgroundOfReward in drawStepLoyalty colours
     * steps for the current theme; the card is refetched on every resume.
     */
    override fun onResume() {
        super.onResume()
        isDarkMode = isDarkModeEnabled(resources)
        viewModel.getLoyaltyDetail()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Arguments are read once per attach; a missing key falls back to the Bundle defaults (0L
        // and false).
        arguments?.let {
            _loyaltyId = it.getLong(LOYALTY_ID)
            _isTemplate = it.getBoolean(IS_TEMPLATE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupFakeStatusBar(binding.fakeStatusBar)
    }

    override fun initViews() {
        // The back button is shown only when isAppGeneral() is true.
        binding.btnBack.setVisibility(isAppGeneral())
        binding.btnBack.setOnClickListener { popBackStack() }
        // Does nothing without a selected reward. A physical reward that is already redeemed, and
        // either has repeat 0 or costs more than the user's points, opens the bottom sheet; for
        // example score 50, point 30, isRedeem true gives the sheet. Any other case asks the view
        // model to redeem.
        binding.btnLoyaltyGetCoupon.setOnClickListener {
            viewModel.stateValue.rewardSelected?.also {
                val loyaltyPoint = viewModel.stateValue.loyalty?.point ?: 0.0
                if (it.isPhysical() && it.isRedeem == true &&
                        (it.repeat == 0 || it.score > loyaltyPoint)) {
                    showRedeemDialog(it)
                } else {
                    viewModel.useRewardRedeem()
                }
            }
        }
    }

    /**
     * Opens the loyalty bottom sheet through navigation, passing the reward's formatted expiry
     * date (null when it has none) and the user's email from the view model.
     */
    private fun showRedeemDialog(reward: Reward) {
        navigate(
            id = R.id.tabLoyaltyBottomSheetTemplate,
            bundle = LoyaltyBottomSheet.withArguments(
                loyaltyExpiredAtString = reward.expireDate?.textFormatDisplay(),
                userEmail = viewModel.email
            )
        )
    }

    override fun observeVM() {
        // Null messages are ignored so that clearing the value shows nothing.
        viewModel.message.observe(viewLifecycleOwner) {
            it ?: return@observe
            showSnackBar(this@LoyaltyDetail.binding.root, messageText = it)
        }
        // Expiry messages open a confirm sheet whose submit listener does nothing.
        viewModel.messageExpire.observe(viewLifecycleOwner) {
            it ?: return@observe
            NotifyConfirmSheet()
                .setContentDisplay(it)
                .setOnSubmitListener { }
                .show(childFragmentManager, "NotifyConfirmSheet")
        }
        // The Pair's second value gates the dialog, and its first value is the reward to show; a
        // null reward shows nothing.
        viewModel.showPopupPhysical.observe(viewLifecycleOwner) {
            if (it.second) {
                it.first?.also { reward -> showRedeemDialog(reward) }
            }
        }
    }

    /**
     * Loading only toggles the spinner. Once loaded, an explicit false flag shows the off block,
     * and true or null falls through to the detail path.
     */
    override fun render(state: LoyaltyDetailState) {
        if (state.isLoading) {
            binding.loadingProgress.visible()
        } else {
            binding.loadingProgress.invisible()

            if (state.isLoaded == false) {
                binding.also {
                    it.blockLoyaltyOff.visible()
                    it.blockLoyaltyDetail.invisible()
                    // The off message is HTML with the restaurant name inserted, or an empty name
                    // when no restaurant detail is loaded.
                    it.loyaltyMessage.text = HtmlCompat.fromHtml(
                        getString(
                            R.string.template_loyalty_off,
                            state.restaurantDetail?.name ?: ""
                        ), HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                    BarUtils.addMarginTopEqualStatusBarHeight(it.blockLoyaltyOff)
                }
                return
            } else {
                // A null loyalty leaves both blocks as they were.
                state.loyalty?.also { loyaltyDetail ->
                    showAppbarImage(loyaltyDetail, state.rewardsData, state.rewardSelected)
                    binding.also {
                        it.blockLoyaltyOff.invisible()
                        it.blockLoyaltyDetail.visible()
                        it.txtTitle.text = loyaltyDetail.workspace?.name
                        // Points are truncated, not rounded: 12.7 of 50.0 displays as "12/50".
                        it.txtProcess.text = "${loyaltyDetail.point.toLong()}/${loyaltyDetail.highestPoint.toLong()}"
                        // animateScoreView reads scoreViewBg.height, which is 0 before that view
                        // is laid out, so the call is posted with a 64 ms delay. On the first
                        // render the background also fades in and the view model records that this
                        // was done, so later renders only resize the bar.
                        it.imgAppbar.postDelayed({
                            if (!state.loadScoreView) {
                                animateScoreView(loyaltyDetail.point, loyaltyDetail.highestPoint)
                                it.scoreViewBg.smoothVisible(250)
                                viewModel.loadScoreWithAnimation()
                            } else {
                                animateScoreView(loyaltyDetail.point, loyaltyDetail.highestPoint)
                            }
                        }, 64)

                        // Same one-time pattern for the detail container: the first render fades
                        // it in over 400 ms and fills it after 200 ms, and later renders fill it
                        // at once.
                        if (!state.loadDetailView) {
                            it.detailContainer.also {
                                it.postDelayed({
                                    drawReward(state.rewardSelected, loyaltyDetail)
                                }, 200)
                                it.smoothVisible(400)
                            }
                            viewModel.loadDetailViewAnimation()
                        } else {
                            drawReward(state.rewardSelected, loyaltyDetail)
                        }

                    }

                }
            }
        }
    }

    /**
     * Blends the template and group colours and tints the score bar, status bar, toolbar and
     * credits text with the result; a null blend changes nothing and returns null.
     */
    override fun layoutColorChange(templateColor: Int?, groupColor: Int?): Int? {
        return requireContext().mixColor(templateColor, groupColor)?.also { mixColor ->

            binding.scoreView.backgroundTint(mixColor)
            binding.fakeStatusBar.backgroundTint(mixColor)
            binding.customToolBar.backgroundTint(mixColor)
            binding.txtLoyaltyCredits.setTextColor(mixColor)
        }
    }

    /**
     * The reward's own photo wins over the workspace's first gallery image. When neither exists,
     * the header is hidden and the steps are drawn straight away.
     */
    private fun showAppbarImage(loyaltyDetail: Loyalty, rewards: List<Reward>?, rewardSelected: Reward?) {
        if ((rewardSelected?.photo != null) || (loyaltyDetail.workspace?.firstGalleryPath() != null)) {
            val photo: String? = (rewardSelected?.photo ?: loyaltyDetail.workspace?.firstGalleryPath())
            // Same photo as before: it is reloaded from Coil without the fade, and the steps are
            // drawn immediately.
            if (photo == _oldPhoto) {
                binding.imgAppbar.apply {
                    Coil.imageLoader(context).enqueue(
                        ImageRequest.Builder(context)
                            .data(_oldPhoto)
                            .target(this)
                            .also {
                                it.lifecycle(this@LoyaltyDetail.viewLifecycleOwner)
                                it.scale(Scale.FILL)
                                it.crossfade(true)
                                it.fallback(R.drawable.ic_no_img)
                                it.placeholder(R.drawable.ic_no_img)
                                it.diskCachePolicy(CachePolicy.ENABLED)
                            }.build()
                    )
                }
                drawStepLoyalty(loyaltyDetail, rewards, rewardSelected)
            } else {
                photo?.also {
                    // New photo: the header is hidden first so the fade starts from nothing, and
                    // the steps are drawn when the animation starts.
                    binding.imgAppbar.invisible()

                    val alphaAnimation = AlphaAnimation(0f, 1f).apply {
                        duration = 400
                        setFillAfter(true)
                        isFillEnabled = true
                        interpolator = DecelerateInterpolator()
                    }
                    // An AnimationSet built with true shares its own interpolator with its
                    // children, so AnticipateOvershoot replaces the alpha's Decelerate
                    // interpolator.
                    val combineAnimation = AnimationSet(true).apply {
                        isFillEnabled = true
                        interpolator = AnticipateOvershootInterpolator()
                        setAnimationListener(object : SimpleAnimationListener() {
                            override fun onAnimationStart(animation: Animation?) {
                                binding.imgAppbar.visible()
                                // Drawing is posted so that it runs after the header has become
                                // visible and the layout has been updated.
                                binding.imgAppbar.post {
                                    drawStepLoyalty(loyaltyDetail, rewards, rewardSelected)
                                }
                            }
                        })
                        addAnimation(alphaAnimation)
                    }
                    binding.imgAppbar.startAnimation(combineAnimation)
                    binding.imgAppbar.apply {
                        Coil.imageLoader(context).enqueue(
                            ImageRequest.Builder(context)
                                .data(it)
                                .target(this)
                                .also {
                                    it.lifecycle(this@LoyaltyDetail.viewLifecycleOwner)
                                    it.scale(Scale.FILL)
                                    it.crossfade(true)
                                    it.fallback(R.drawable.ic_no_img)
                                    it.placeholder(R.drawable.ic_no_img)
                                    it.diskCachePolicy(CachePolicy.ENABLED)
                                }.build()
                        )
                    }
                    // Recorded after the load is queued so that the next render with this photo
                    // takes the no-fade branch.
                    _oldPhoto = it

                } ?: run {
                    binding.imgAppbar.gone()
                    binding.imgAppbar.post {
                        drawStepLoyalty(loyaltyDetail, rewards, rewardSelected)
                    }
                }

            }
        } else {
            binding.imgAppbar.gone()
            drawStepLoyalty(loyaltyDetail, rewards, rewardSelected)
        }
    }

    private fun createScaleAnimation(newHeaderHeight: Float): Animation {
        return ResizeAnimation(
            view = binding.imgAppbar,
            fromHeight = newHeaderHeight,
            fromWidth = 0f,
            toHeight = screenWidth,
            toWidth = screenWidth,
            duration = 200
        ).also { scaleAnimationHeader ->
            scaleAnimationHeader.setAnimationListener(object : SimpleAnimationListener() {
                override fun onAnimationEnd(animation: Animation?) {
                    binding.imgAppbar.layoutParams = ConstraintLayout.LayoutParams(
                        screenWidth.toInt(), newHeaderHeight.toInt()
                    )
                    binding.imgAppbar.requestLayout()
                    binding.imgAppbar.smoothVisible()
                }
            })
        }
    }

    /**
     * Two tint lists are built: the primary list uses the theme's primary colour, and the default
     * list uses the loyaltyButtonInActive attribute, falling back to grey. Both use grey for the
     * disabled state.
     */
    private fun drawReward(reward: Reward?, loyaltyDetail: Loyalty) {
        val buttonColorStatePrimary = getColorStateEnableList(
            primaryColor = primaryColor,
            normalColor = ContextCompat.getColor(requireContext(), R.color.grey_500_LOYALTY)
        )

        val buttonColorStateDefault = getColorStateEnableList(
            primaryColor = MaterialColors.getColor(
                requireContext(),
                R.attr.loyaltyButtonInActive,
                ContextCompat.getColor(
                    requireContext(),
                    R.color.grey_500_LOYALTY
                )
            ),
            normalColor = ContextCompat.getColor(requireContext(), R.color.grey_500_LOYALTY)
        )

        binding.txtLoyaltyTitle.showInfoIconAndText(reward?.title ?: "", reward.canShowIconReward())

        // A score of 0 uses its own string. Other scores use the plural resource, so 1 picks the
        // singular form and 5 the plural; no reward gives empty text.
        binding.txtLoyaltyCredits.text = reward?.let {
            if (it.score == 0) {
                getString(R.string.format_score_credits_zero)
            } else {
                resources.getQuantityString(R.plurals.format_score_credits, it.score, it.score)
            }
        } ?: ""

        // The name line is shown only for type 1 rewards, but its text is set in every case.
        if (reward != null && reward.type == 1) {
            binding.txtLoyaltyName.visible()
        } else {
            binding.txtLoyaltyName.gone()
        }
        binding.txtLoyaltyName.text = reward?.description ?: ""

        binding.btnLoyaltyGetCoupon.isEnabled = true
        // Type 1 shows a discount value chosen by discountType, type 2 shows the description
        // again, and anything else clears the text.
        when (reward?.type) {
            1 -> {
                // Any discount type other than FIXED and PERCENTAGE shows a zero fixed value.
                binding.txtLoyaltyDes.text = when (reward.discountType) {
                    DiscountType.FIXED -> {
                        getString(
                            R.string.format_value_discount_loyalty,
                            reward.reward?.toFloat() ?: 0f
                        )
                    }
                    DiscountType.PERCENTAGE -> {
                        getString(
                            R.string.format_value_discount_loyalty_percent,
                            reward.percentage?.toInt() ?: 0
                        )
                    }
                    else -> getString(R.string.format_value_discount_loyalty, 0f)
                }
            }
            2 -> binding.txtLoyaltyDes.text = reward.description ?: ""
            else -> {
                binding.txtLoyaltyDes.text = ""
            }
        }

        // With no selection the button is blank, disabled and grey, and the rest of the method is
        // skipped.
        if (reward == null) {
            binding.btnLoyaltyGetCoupon.text = ""
            binding.btnLoyaltyGetCoupon.isEnabled = false
            binding.btnLoyaltyGetCoupon.backgroundTintList = buttonColorStateDefault
            return
        }
        binding.btnLoyaltyGetCoupon.isEnabled = true

        // Enough points. A redeemed physical reward reads "redeem" in primary when repeat is 1,
        // else "already redeemed" in grey but still enabled; a tap then reaches the bottom sheet
        // through the rule in initViews.
        if (reward.score <= loyaltyDetail.point) {
            if (reward.isRedeem == true) {
                if (reward.isPhysical()) {
                    binding.btnLoyaltyGetCoupon.text = when(reward.repeat) {
                        1 -> getString(R.string.text_redeem)
                        else -> getString(R.string.text_already_redeemed)
                    }
                    binding.apply {
                        btnLoyaltyGetCoupon.backgroundTintList = when(reward.repeat) {
                            1 -> buttonColorStatePrimary
                            else -> buttonColorStateDefault
                        }
                    }
                } else {
                    binding.btnLoyaltyGetCoupon.text = getString(R.string.text_already_redeemed)
                    binding.apply {
                        btnLoyaltyGetCoupon.backgroundTintList = buttonColorStateDefault
                    }
                }
            } else {
                if (reward.isPhysical()) {
                    binding.btnLoyaltyGetCoupon.text = getString(R.string.text_redeem)
                    binding.btnLoyaltyGetCoupon.backgroundTintList = buttonColorStatePrimary
                } else if (reward.repeat == 1) {
                    binding.btnLoyaltyGetCoupon.text = getString(R.string.text_redeem)
                    binding.btnLoyaltyGetCoupon.backgroundTintList = buttonColorStatePrimary
                } else {
                    binding.btnLoyaltyGetCoupon.text = if (reward.isUsed == true) {
                        getString(R.string.text_already_redeemed)
                    } else {
                        getString(R.string.text_redeem)
                    }
                    binding.btnLoyaltyGetCoupon.backgroundTintList =
                        if (reward.isUsed == true) buttonColorStateDefault else buttonColorStatePrimary
                    binding.btnLoyaltyGetCoupon.isEnabled = reward.isUsed == false
                }
            }
        } else {
            // Too few points: the button shows the shortfall, truncated (score 100 against 62.5
            // points shows 37), and is disabled and grey; the checks below may change the text or
            // enabled flag.
            binding.apply {
                btnLoyaltyGetCoupon.text = getString(
                    R.string.text_need_score_to_use_loyalty,
                    (reward.score - loyaltyDetail.point).toInt()
                )
                btnLoyaltyGetCoupon.isEnabled = false
                btnLoyaltyGetCoupon.backgroundTintList = buttonColorStateDefault
            }

            // Discounts: a redeemed one reads "already redeemed" and is re-enabled. A used one
            // with repeat 1 keeps the shortfall text, and a used one otherwise reads "already
            // redeemed" but stays disabled.
            if (reward.isDiscount()) {
                if (reward.isRedeem == true) {
                    binding.btnLoyaltyGetCoupon.text = getString(R.string.text_already_redeemed)
                    binding.btnLoyaltyGetCoupon.isEnabled = true
                } else if (reward.isUsed == true && reward.repeat == 1) {
                    binding.btnLoyaltyGetCoupon.text = getString(
                        R.string.text_need_score_to_use_loyalty,
                        (reward.score - loyaltyDetail.point).toInt()
                    )
                } else if (reward.isUsed == true) {
                    binding.btnLoyaltyGetCoupon.text = getString(R.string.text_already_redeemed)
                }

            } else if (reward.isPhysical() && reward.isRedeem == true) {
                binding.btnLoyaltyGetCoupon.text = getString(R.string.text_already_redeemed)
                binding.apply {
                    btnLoyaltyGetCoupon.backgroundTintList = buttonColorStateDefault
                    btnLoyaltyGetCoupon.isEnabled = true
                }
            }

        }

    }

    /**
     * The bar height is points divided by highestPoint, capped at 1 and scaled to the background
     * height; a highestPoint of 0 divides by 1. With a 400 px background, 30 of 120 points gives
     * 100 px, and 150 of 120 gives 400 px.
     */
    private fun animateScoreView(value: Double = 0.0, highestPoint: Double) {
        val heightScoreView = binding.scoreViewBg.height
        val scoreView = binding.scoreView
        val curParams = scoreView.layoutParams
        val percentScoreView = value / if (highestPoint == 0.0) 1.0 else highestPoint
        val newHeightScore = ((if (percentScoreView >= 1.0) 1.0 else percentScoreView)
            .times(heightScoreView)).toInt()
        if(newHeightScore != oldScoreHeight) {
            curParams.height = newHeightScore
            oldScoreHeight = newHeightScore
            scoreView.layoutParams = curParams
            // Scales Y from 0 to 1 around a pivot at the view's bottom edge so the bar grows
            // upward; X stays at 1.
            val scoreViewAnimation = ScaleAnimation(
                1f, 1f, 0f, 1f,
                Animation.ABSOLUTE, 0f,
                Animation.RELATIVE_TO_SELF, 1.0f
            ).apply {
                duration = 350
                setFillAfter(true)
                isFillEnabled = true
                interpolator = AccelerateDecelerateInterpolator()
                setAnimationListener(object : SimpleAnimationListener() {
                    override fun onAnimationEnd(animation: Animation?) {
                        scoreView.requestLayout()
                    }
                })
            }
            // The animation is attached to the view and then started explicitly.
            scoreView.animation = scoreViewAnimation
            binding.scoreView.animation.start()
        }
    }

    /**
     * Runs only once the lifecycle is resumed, and empties the container first so that each redraw
     * replaces the steps instead of adding to them. Rewards whose score exceeds highestPoint get
     * no step.
     */
    private fun drawStepLoyalty(loyaltyDetail: Loyalty, rewards: List<Reward>?, rewardSelected: Reward?) {
        lifecycleScope.launchWhenResumed {
            binding.containerStep.removeAllViews()
            val heightScoreView = binding.scoreViewBg.measuredHeight
            val highestPoint = loyaltyDetail.highestPoint
            var lastScore = -1
            val count = rewards?.size ?: 0
            rewards?.forEachIndexed { index, reward ->
                if (highestPoint >= reward.score) {
                    lastScore = reward.score
                    val rewardView =
                        LayoutInflater.from(requireContext())
                            .inflate(
                                R.layout.item_step_loyalty,
                                binding.containerStep,
                                false
                            )
                    ItemStepLoyaltyBinding.bind(rewardView).also { itemStepLoyaltyBinding ->
                        itemStepLoyaltyBinding.root.id = ViewCompat.generateViewId()
                        (itemStepLoyaltyBinding.root.layoutParams as FrameLayout.LayoutParams).also { params ->
                            // Place the step proportionally to its score within the score bar
                            params.topMargin =
                                if (reward.score < highestPoint)
                                    ((highestPoint.minus(reward.score)).times(heightScoreView))
                                        .div(highestPoint)
                                        .toInt()
                                else 0
                            itemStepLoyaltyBinding.root.layoutParams = params
                        }

                        // Labels count down from the full list size, so three rewards are labelled
                        // 3, 2, 1 in list order; skipped rewards still count toward the size.
                        itemStepLoyaltyBinding.step.text = (count - (index)).toString()
                        // mutate gives this step its own drawable state, so the colour filter does
                        // not reach other views sharing the same background; the colour depends on
                        // the selection and the user's points.
                        itemStepLoyaltyBinding.step.background
                            .mutate().colorFilter =
                            PorterDuffColorFilter(
                                reward.backgroundOfReward(
                                    context = requireContext(),
                                    isDarkMode = isDarkMode,
                                    rewardChoose = rewardSelected,
                                    score = loyaltyDetail.point
                                ),
                                PorterDuff.Mode.SRC_ATOP
                            )

                        // A tap animates the detail container's bounds over 90 ms, selects the
                        // reward and reloads the card, which renders again and rebuilds these
                        // steps.
                        rewardView.setOnClickListener(500) {
                            binding.detailContainer.also { detailContainer ->
                                TransitionManager.beginDelayedTransition(
                                    detailContainer,
                                    ChangeBounds().also { it.duration = 90 })
                                detailContainer.requestLayout()
                                viewModel.selectReward(reward)
                                viewModel.getLoyaltyDetail()
                            }
                        }
                        binding.containerStep.addView(rewardView)
                    }

                }
            }
        }
    }

    /**
     * Appends a tab and a space to the text and puts both the icon and a click handler on that
     * last space character. The click opens the redeem dialog for the reward selected at tap time,
     * not the one selected when the text was drawn.
     */
    private fun TextView.showInfoIconAndText(
        newText: String,
        showIcon: Boolean
    ) {
        // Resets the text first so that an icon from an earlier call is not kept.
        text = SpannableString(newText)
        if (showIcon) {
            val shieldIcon = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_loyalty_done
            )?.also { drawable ->
                primaryColor?.also { DrawableCompat.setTint(DrawableCompat.wrap(drawable), it) }
                drawable.setBounds(0, 0, _infoIconSize, _infoIconSize)
            }
            val iconSpan =
                if (shieldIcon == null)
                    // If the drawable could not be loaded, the span is built from the resource id
                    // instead.
                    CenteredImageSpan(requireContext(), R.drawable.ic_loyalty_done)
                else
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                        CenteredImageSpan(shieldIcon, ImageSpan.ALIGN_BASELINE)
                    else
                        CenteredImageSpan(shieldIcon, ImageSpan.ALIGN_BASELINE)

            val updatedText = SpannableStringBuilder(this.text)
            updatedText.append("\t ")
            updatedText.setSpan(
                iconSpan,
                updatedText.length - 1,
                updatedText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            updatedText.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    viewModel.stateValue.rewardSelected?.also { showRedeemDialog(it) }
                }
            }, updatedText.length - 1, updatedText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            text = updatedText

            // A ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
            movementMethod = LinkMovementMethod.getInstance()

        }
    }



}
