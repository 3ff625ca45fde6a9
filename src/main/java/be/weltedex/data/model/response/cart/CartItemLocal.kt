/*
 * Computes cart prices after discounts from three sources: a group order, a coupon and a loyalty
 * reward. Each source runs the same walk. First it flags each item in cartItemSortByVatAndPrice as
 * eligible or not by writing availableDiscount. Then it goes through the items in that order,
 * taking a FIXED amount from one budget shared by the eligible items, or a PERCENTAGE off each
 * eligible item's totalFee. calculatorItemDiscount replays this walk to get one item's share,
 * while the getTotalFeeWith functions sum it over the whole cart and report (discount, total) to
 * an optional callback. The flags are written onto the items themselves, so the last walk decides
 * what availableDiscount holds afterwards.
 */
package be.weltedex.data.model.response.cart

import be.weltedex.coreSDK.extensions.roundPrice
import be.weltedex.data.model.response.loyalty.DiscountType
import be.weltedex.data.model.response.product.isProductLimit

// Never negative: options may carry negative prices
val CartItem.totalFee
    get() = ((products.price ?: 0.0) * quantities + (options?.sumOf { it.calculatorSelectedPrices(quantities) } ?: 0.0))
        .let { total -> if (total >= 0.0) total else 0.0 }

/**
 * Returns the discount for the first item in the sorted list whose products.id equals
 * cartItem.products.id, by replaying the walk up to that item. Sources are tried in the order
 * group, coupon, reward. Group runs only when there is no coupon discount and no reward data. So
 * when both a coupon and a reward are present, the coupon stage gives the answer whenever its type
 * is FIXED or PERCENTAGE and it reaches a matching item.
 */
fun Cart.calculatorItemDiscount(cartItem: CartItem): Double {

    /////////////////////////////////////////////////
    //group first
    if (isGroupOrderMode() && (couponDetail?.discount == null && loyaltyDetail?.rewardData == null)) {

        //Check mode
        val finalGroupPrice = if (groupOrder?.discountType == DiscountType.FIXED) {
            (groupOrder?.discount ?: 0.0).roundPrice()
        } else {
            0.0
        }
        // Budget used up by eligible items in list order; under PERCENTAGE it stays 0.0 and is
        // never read.
        var remainingGroupPrice = finalGroupPrice

        cartItemSortByVatAndPrice?.onEach {
            // An item is eligible when the group has no product limit (isProductLimit false or
            // null) or when its product id appears in groupValidate. Under a limit, a null
            // groupValidate makes every item ineligible.
            val haveDiscount =
                groupOrder?.isProductLimit()?.let { limit ->
                    if (limit) {
                        groupValidate?.find { product -> product.id == it.products.id } != null
                    } else {
                        true
                    }
                } ?: true
            it.availableDiscount = haveDiscount
        }?.forEach {
            val total = it.totalFee
            when (groupOrder?.discountType) {
                DiscountType.FIXED -> {
                    val itemDiscount =
                        if (it.availableDiscount) {
                            // Worked example: budget 10.0 and eligible items with totals 6.0 then
                            // 8.0. The first gets min(6.0, 10.0) = 6.0 and leaves 4.0. The second
                            // gets min(8.0, 4.0) = 4.0 and leaves 0.0, so any later item gets 0.0.
                            val amount = minOf(total, remainingGroupPrice)
                            remainingGroupPrice -= total
                            // Clamping at 0.0 stops minOf from ever giving a negative amount;
                            // because amount is min(total, remaining), the new budget equals
                            // remaining minus amount.
                            remainingGroupPrice = if (remainingGroupPrice >= 0.0) remainingGroupPrice else 0.0
                            amount
                        } else 0.0

                    // A matching item that is ineligible returns 0.0 here; it does not fall
                    // through to the coupon or reward stages.
                    if (it.products.id == cartItem.products.id) {
                        return itemDiscount
                    }
                }
                DiscountType.PERCENTAGE -> {
                    // A null percentage gives 0.0. This share does not depend on other items, so
                    // order only decides which matching item returns first.
                    val itemDiscount = groupOrder?.percentage?.let { percent ->
                        if (it.availableDiscount) {
                            (percent / 100).times(total).roundPrice()
                        } else 0.0
                    } ?: 0.0
                    if (it.products.id == cartItem.products.id) {
                        return itemDiscount
                    }

                }

            }

        }
    }

    /////////////////////////////////////////////////
    //coupon second
    if (couponDetail?.discount != null) {

        //Check mode
        val finalCouponPrice = if (couponDetail?.discountType == DiscountType.FIXED) {
            (couponDetail?.discount ?: 0.0).roundPrice()
        } else {
            0.0
        }
        var remainingCouponPrice = finalCouponPrice

        // Eligibility is looked up in couponValidate by the product id as a string; a missing key
        // or a null map means not eligible. This overwrites any flag left by an earlier walk.
        cartItemSortByVatAndPrice?.onEach {
            it.availableDiscount =
                couponValidate?.getOrDefault(it.products.id.toString(), false) ?: false
        }?.forEach {
            val total = it.totalFee
            // If the coupon type is neither FIXED nor PERCENTAGE, or no item matches, control
            // falls through to the reward stage.
            when (couponDetail?.discountType) {
                DiscountType.FIXED -> {
                    val itemDiscount =
                        if (it.availableDiscount) {
                            val amount = minOf(total, remainingCouponPrice)
                            remainingCouponPrice -= total
                            remainingCouponPrice = if (remainingCouponPrice >= 0.0) remainingCouponPrice else 0.0
                            amount
                        } else 0.0

                    if (it.products.id == cartItem.products.id) {
                        return itemDiscount
                    }

                }
                DiscountType.PERCENTAGE -> {
                    val itemDiscount =
                        couponDetail?.percentage?.let { percent ->
                            if (it.availableDiscount) {
                                (percent / 100).times(total).roundPrice()
                            } else 0.0
                        } ?: 0.0
                    if (it.products.id == cartItem.products.id) {
                        return itemDiscount
                    }

                }
            }

        }
    }

    /////////////////////////////////////////////////
    //reward third
    if (loyaltyDetail?.rewardData != null) {

        //Check mode
        val finalRewardPrice =
            if (loyaltyDetail?.rewardData?.discountType == DiscountType.FIXED) {
                (loyaltyDetail?.rewardData?.reward ?: 0.0).roundPrice()
            } else {
                0.0
            }
        var remainingRewardPrice = finalRewardPrice

        // Same pattern as the coupon stage, with rewardValidate for eligibility and
        // rewardData.reward as the FIXED budget.
        cartItemSortByVatAndPrice?.onEach {
            it.availableDiscount =
                rewardValidate?.getOrDefault(it.products.id.toString(), false) ?: false
        }?.forEach {
            val total = it.totalFee
            when (loyaltyDetail?.rewardData?.discountType) {
                DiscountType.FIXED -> {
                    val itemDiscount =
                        if (it.availableDiscount) {
                            val amount = minOf(total, remainingRewardPrice)
                            remainingRewardPrice -= total
                            remainingRewardPrice = if (remainingRewardPrice >= 0.0) remainingRewardPrice else 0.0
                            amount
                        } else 0.0

                    if (it.products.id == cartItem.products.id) {
                        return itemDiscount
                    }

                }
                DiscountType.PERCENTAGE -> {
                    val itemDiscount = loyaltyDetail?.rewardData?.percentage?.let { percent ->
                        if (it.availableDiscount) {
                            (percent / 100).times(total).roundPrice()
                        } else 0.0
                    } ?: 0.0
                    if (it.products.id == cartItem.products.id) {
                        return itemDiscount
                    }
                }
            }
        }
    }

    // Reached when no stage ran, the sorted list is null, no item matched, or the active type is
    // neither FIXED nor PERCENTAGE.
    return 0.0
}

/**
 * Returns the cart total after the group discount. callBack gets (discount given, total after
 * discount), and it is called even when group mode is off, with (0.0, 0.0). Type NONE adds items at
 * full price. Any other type leaves both sums at 0.0. Unlike calculatorItemDiscount, group is
 * applied here even when a coupon or reward is present.
 */
fun Cart.getTotalFeeWithGroup(callBack: ((Double, Double) -> Unit)?): Double {
    // Running sum of the discounts given; together with finalItemPrice it is what the callback
    // receives.
    var totalDiscount = 0.0
    var finalItemPrice = 0.0

    if (isGroupOrderMode()) {
        // Only FIXED uses a budget shared across items. For other types the budget stays at 0.0
        // and is never read.
        val finalGroupPrice = if (groupOrder?.discountType == DiscountType.FIXED) {
            (groupOrder?.discount ?: 0.0).roundPrice()
        } else {
            0.0
        }

        var remainingGroupPrice = finalGroupPrice

        // Same eligibility rule as the group stage of calculatorItemDiscount, written onto the
        // same shared items.
        cartItemSortByVatAndPrice?.onEach {
            it.availableDiscount =
                groupOrder?.isProductLimit()?.let { limit ->
                    if (limit) {
                        groupValidate?.find { product -> product.id == it.products.id } != null
                    } else {
                        true
                    }
                } ?: true
        }?.forEach {
            val total = it.totalFee

            when (groupOrder?.discountType) {
                DiscountType.FIXED -> {
                    val discount =
                        if (it.availableDiscount) {
                            val amount = minOf(total, remainingGroupPrice)
                            totalDiscount += amount
                            remainingGroupPrice -= total
                            remainingGroupPrice =
                                if (remainingGroupPrice >= 0.0) remainingGroupPrice else 0.0
                            amount
                        } else 0.0

                    // Each item adds what is left after its discount. With budget 10.0 and totals
                    // 6.0 and 8.0, finalItemPrice becomes 0.0 + 4.0 = 4.0 and totalDiscount
                    // becomes 10.0.
                    finalItemPrice += total - discount
                }
                DiscountType.PERCENTAGE -> {
                    val discount = groupOrder?.percentage?.let { percent ->
                        if (it.availableDiscount) {
                            // Each item's share is rounded on its own before summing, so
                            // totalDiscount can differ slightly from rounding the percentage of
                            // the whole cart.
                            val rounded = ((percent / 100).times(total)).roundPrice()
                            totalDiscount += rounded
                            rounded
                        } else 0.0
                    } ?: 0.0
                    finalItemPrice += total - discount
                }
                DiscountType.NONE -> {
                    finalItemPrice += total
                }

                else -> {}
            }

        }
    }

    callBack?.invoke(totalDiscount, finalItemPrice)
    return finalItemPrice
}

/**
 * Same as getTotalFeeWithGroup, but eligibility comes from couponValidate. Only FIXED and PERCENTAGE
 * contribute, so any other type gives (0.0, 0.0). When the coupon discount is null, the callback
 * gets (0.0, 0.0).
 */
fun Cart.getTotalFeeWithCoupon(callBack: ((Double, Double) -> Unit)? = null): Double {
    var totalDiscount = 0.0
    var finalItemPrice = 0.0

    if (couponDetail?.discount != null) {
        val finalCouponPrice = if (couponDetail?.discountType == DiscountType.FIXED) {
            (couponDetail?.discount ?: 0.0).roundPrice()
        } else {
            0.0
        }

        var remainingCouponPrice = finalCouponPrice

        // toMutableList copies the list, but the items in it are the cart's own objects, so
        // availableDiscount is still written onto them.
        cartItemSortByVatAndPrice?.toMutableList()?.onEach {
            it.availableDiscount = couponValidate?.getOrDefault(
                it.products.id.toString(),
                false
            ) ?: false
        }?.forEach {
            val total = it.totalFee

            when (couponDetail?.discountType) {
                DiscountType.FIXED -> {
                    val discount =
                        if (it.availableDiscount) {
                            // The coupon budget is shared and drained in list order, exactly as in
                            // the coupon stage of calculatorItemDiscount.
                            val amount = minOf(total, remainingCouponPrice)
                            totalDiscount += amount
                            remainingCouponPrice -= total
                            remainingCouponPrice =
                                if (remainingCouponPrice >= 0.0) remainingCouponPrice else 0.0
                            amount
                        } else 0.0

                    // An ineligible item adds its full totalFee, since its discount is 0.0.
                    finalItemPrice += total - discount
                }
                DiscountType.PERCENTAGE -> {
                    val discount = couponDetail?.percentage?.let { percent ->
                        if (it.availableDiscount) {
                            val rounded = ((percent / 100).times(total)).roundPrice()
                            totalDiscount += rounded
                            rounded
                        } else 0.0
                    } ?: 0.0
                    // A null percentage makes every item count at full price, while totalDiscount
                    // stays 0.0.
                    finalItemPrice += total - discount
                }

                else -> {}
            }

        }
    }
    callBack?.invoke(totalDiscount, finalItemPrice)
    return finalItemPrice
}

/**
 * Same as getTotalFeeWithCoupon, but eligibility comes from rewardValidate and the FIXED budget
 * from rewardData.reward. It runs only when rewardData is non-null. Otherwise, and for types other
 * than FIXED or PERCENTAGE, the callback gets (0.0, 0.0) and the result is 0.0. A null percentage
 * under PERCENTAGE adds items at full price with no discount.
 */
fun Cart.getTotalFeeWithReward(callBack: ((Double, Double) -> Unit)? = null): Double {
    var totalDiscount = 0.0
    var finalItemPrice = 0.0

    if (loyaltyDetail?.rewardData != null) {
        val finalRewardPrice = if (loyaltyDetail?.rewardData?.discountType == DiscountType.FIXED) {
            (loyaltyDetail?.rewardData?.reward ?: 0.0).roundPrice()
        } else {
            0.0
        }

        var remainingRewardPrice = finalRewardPrice

        // As with the coupon walk, the copied list still holds the cart's own items, so the flags
        // set here replace any earlier ones.
        cartItemSortByVatAndPrice?.toMutableList()?.onEach {
            it.availableDiscount = rewardValidate?.getOrDefault(
                it.products.id.toString(),
                false
            ) ?: false
        }?.forEach {
            val total = it.totalFee

            when (loyaltyDetail?.rewardData?.discountType) {
                DiscountType.FIXED -> {
                    val discount =
                        if (it.availableDiscount) {
                            // Once earlier eligible items have used up the budget, the amount here
                            // is 0.0 and the item is counted at full price.
                            val amount = minOf(total, remainingRewardPrice)
                            totalDiscount += amount
                            remainingRewardPrice -= total
                            remainingRewardPrice =
                                if (remainingRewardPrice >= 0.0) remainingRewardPrice else 0.0
                            amount
                        } else 0.0

                    finalItemPrice += total - discount
                }
                DiscountType.PERCENTAGE -> {
                    val discount = loyaltyDetail?.rewardData?.percentage?.let { percent ->
                        if (it.availableDiscount) {
                            val rounded = ((percent / 100).times(total)).roundPrice()
                            totalDiscount += rounded
                            rounded
                        } else 0.0
                    } ?: 0.0
                    finalItemPrice += total - discount
                }

                else -> {}
            }

        }
    }
    // The callback runs before the return in every case, including when no reward applies.
    callBack?.invoke(totalDiscount, finalItemPrice)
    return finalItemPrice
}
