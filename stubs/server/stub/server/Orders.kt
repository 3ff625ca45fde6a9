package stub.server

import kotlinx.serialization.json.JsonObject
import java.time.LocalTime
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

// Orders, coupons, loyalty, notifications and devices.

/** Order status, which the app shows as the payment status: 1 pending, 2 paid, 3 cancelled. */
internal const val STATUS_PENDING = 1L
internal const val STATUS_PAID = 2L
internal const val STATUS_CANCELLED = 3L
private val STATUS_NAMES = mapOf(STATUS_PENDING to "pending", STATUS_PAID to "paid", STATUS_CANCELLED to "cancelled")
private val PAYMENT_NAMES = mapOf(0L to "Online", 2L to "Cash", 3L to "Invoice")

/** Whether a coupon or reward covers the product: by its product_ids / category_ids, or all products without either. */
private fun covers(scope: JsonObject, p: JsonObject): Boolean {
    val (ids, categories) = scope["product_ids"].longs to scope["category_ids"].longs
    return (ids.isEmpty() && categories.isEmpty()) || p.id in ids || p["category_id"].long in categories
}

/** Discount type 1 takes a fixed [amount] (at most the base), 2 a [percentage] of the base. */
private fun discount(scope: JsonObject, amount: String, base: Double): Double = round2(when (scope["discount_type"].long) {
    1L -> min(scope.num(amount), base)
    2L -> base * scope.num("percentage") / 100
    else -> 0.0
})

/** The coupon with [code] if it may be used (now, by [u]); the uses of order [except] don't count. */
internal fun OrderingServer.checkCoupon(code: String?, u: JsonObject?, workspaceId: Long? = null, except: Long? = null): JsonObject {
    val coupon = coupons.find { it["code"].str.equals(code?.trim(), ignoreCase = true) && matches(workspaceId, it["workspace_id"].long) }
        ?: throw Failure(422, "This coupon code is invalid.", 1)
    if (parseTime(coupon["expire_time"].str)?.isBefore(now()) == true) throw Failure(422, "This coupon code has expired.", 2)
    val used = liveOrders().filter { it["coupon_id"].long == coupon.id && it.id != except }
    if (coupon["max_time_all"].long?.let { used.size >= it } == true) {
        throw Failure(422, "This coupon code has reached its maximum number of uses.", 3)
    }
    if (u != null && coupon["max_time_single"].long?.let { max -> used.count { it["user_id"].long == u.id } >= max } == true) {
        throw Failure(422, "You have already used this coupon code the maximum number of times.", 4)
    }
    return coupon
}

internal fun OrderingServer.couponJson(c: JsonObject) =
    c.without("product_ids", "category_ids").with("workspace" to restaurantJson(ws(c["workspace_id"].long)))

internal fun OrderingServer.loyalty(id: Long?): JsonObject = loyalties.byId(id) ?: throw Failure(404, "Loyalty not found.")
private fun OrderingServer.pointsOf(u: JsonObject, l: JsonObject) = points[u.id to l.id] ?: 0L
private fun OrderingServer.redeemsOf(u: JsonObject, r: JsonObject) = redeems.filter { it.userId == u.id && it.rewardId == r.id }
private fun OrderingServer.expired(r: JsonObject) = parseTime(r["expire_date"].str)?.isBefore(now()) == true
private fun OrderingServer.redeemable(u: JsonObject, r: JsonObject) = !expired(r) && (r["repeat"].long == 1L || redeemsOf(u, r).isEmpty())
private fun OrderingServer.rewardOf(r: OrderingServer.Redeem) = loyalty(r.loyaltyId)["rewards"].objs.byId(r.rewardId)!!

/** The user's reward level: the best reward their points reach, else the next one to save for. */
private fun OrderingServer.currentReward(u: JsonObject, l: JsonObject): JsonObject? {
    val open = l["rewards"].objs.filter { redeemable(u, it) }.sortedBy { it["score"].long }
    return open.lastOrNull { (it["score"].long ?: 0) <= pointsOf(u, l) } ?: open.firstOrNull()
}

private fun OrderingServer.rewardJson(u: JsonObject, r: JsonObject) = r.without("product_ids", "category_ids")
    .with("is_redeem" to redeemsOf(u, r).isNotEmpty(), "is_used" to (redeemsOf(u, r).lastOrNull()?.orderId != null))

/** The user's card at the loyalty; [redeem] fills reward_data. */
private fun OrderingServer.loyaltyJson(u: JsonObject, l: JsonObject, redeem: OrderingServer.Redeem? = null): JsonObject {
    val rewards = l["rewards"].objs
    val current = currentReward(u, l)
    return json("id" to l.id, "workspace_id" to l["workspace_id"], "workspace" to shortWorkspace(ws(l["workspace_id"].long)),
        "point" to pointsOf(u, l), "highest_point" to (rewards.maxOfOrNull { it["score"].long ?: 0 } ?: 0),
        "rewards" to rewards.map { rewardJson(u, it) }, "reward" to current?.let { rewardJson(u, it) }, "reward_level_id" to current?.id,
        "reward_data" to redeem?.let { rewardJson(u, rewardOf(it)) }, "redeem_id" to redeem?.id)
}

/** The user's redeemed discount reward at the loyalty that no order (but order [except]) has used yet. */
private fun OrderingServer.openRedeem(u: JsonObject, l: JsonObject, except: Long? = null) = redeems.lastOrNull {
    it.userId == u.id && it.loyaltyId == l.id && (it.orderId == null || it.orderId == except) && rewardOf(it)["type"].long == 1L &&
        !expired(rewardOf(it))
}

private fun OrderingServer.order(c: Call, u: JsonObject): JsonObject =
    orders[c.id()]?.takeIf { it["user_id"].long == u.id } ?: throw Failure(404, "Order not found.")

private fun OrderingServer.setStatus(o: JsonObject, status: Long, vararg more: Pair<String, Any?>): JsonObject {
    val name = STATUS_NAMES.getValue(status)
    val display = name.replaceFirstChar { it.uppercase() }
    return o.with("status" to status, "status_display" to display, "payment_status" to name, "payment_status_display" to display, *more)
        .also { orders[o.id] = it }
}

private fun OrderingServer.cancel(o: JsonObject): JsonObject {
    redeems.filter { it.orderId == o.id }.forEach { it.orderId = null }
    return setStatus(o, STATUS_CANCELLED)
}

/** Prices one line from the menu: the product and its chosen option items (the masters alone when one is chosen), times the quantity. */
private fun OrderingServer.orderLine(item: JsonObject, workspaceId: Long, type: Int): Pair<JsonObject, Double> {
    val p = product(item["product_id"].long)
    if (!isActive(p) || workspaceOf(p) != workspaceId) throw Failure(422, "${p.name} is not available.")
    val quantity = item["quantity"].long ?: 1
    if (quantity < 1) throw Failure(422, "The quantity of ${p.name} must be at least 1.")
    val sent = item["options"].objs.associateBy { it["option_id"].long }
    sent.keys.firstOrNull { optionsOf(p).byId(it) == null }?.let { throw Failure(422, "Option $it does not belong to ${p.name}.") }
    val chosen = optionsOf(p).map { option ->
        val ids = sent[option.id]?.get("option_item_ids").longs.distinct()
        val picked = option["items"].objs.filter { it.id in ids && it["available"].bool != false }
        if (picked.size != ids.size) throw Failure(422, "A choice for ${option.name} is not available.")
        if (picked.size < (option["min"].long ?: 0)) throw Failure(422, "Choose at least ${option["min"].long} for ${option.name}.")
        if (picked.size > (option["max"].long ?: Long.MAX_VALUE)) throw Failure(422, "Choose at most ${option["max"].long} for ${option.name}.")
        option to picked
    }.filter { it.second.isNotEmpty() }
    val extras = chosen.sumOf { (_, picked) -> picked.filter { it["master"].bool == true }.ifEmpty { picked }.sumOf { it.num("price") } }
    val unit = round2(p.num("price") + extras)
    val total = round2(unit * quantity)
    val options = chosen.map { (option, picked) ->
        json("option" to optionJson(option).without("items"), "option_items" to picked.map { json("option_item" to it) })
    }
    // "id" is the product's id: the app reads an order line's id as the product to order again.
    return json("id" to p.id, "product_id" to p.id, "category_id" to p["category_id"], "name" to p.name, "quantity" to quantity,
        "price" to unit, "total_price" to total, "vat" to p["vat"].obj?.get(if (type == 1) "delivery" else "take_out"),
        "options" to options) to total
}

private fun OrderingServer.createOrder(c: Call): JsonObject {
    val u = user(c)
    val rq = c.body
    val w = ws(rq["workspace_id"].long ?: throw Failure(422, "The workspace id field is required."))
    val group = rq["group_id"].long?.let { group(it) }
    // the unpaid order this one replaces (a payment retry): cancelled once this one is placed
    val replaced = rq["old_order_id"].long?.let { old ->
        orders[old]?.takeIf { it["user_id"].long == u.id } ?: throw Failure(404, "The order to replace was not found.")
    }
    val type = (rq["type"].long ?: 0).toInt().takeIf { it in 0..2 } ?: throw Failure(422, "The selected type is invalid.")
    val lines = rq["items"].objs.ifEmpty { throw Failure(422, "The items field is required.") }.map { orderLine(it, w.id, type) }
    val ordered = lines.map { product(it.first["product_id"].long) }
    if (group?.get("is_product_limit").bool == true) {
        ordered.find { it.id !in group!!["product_ids"].longs }?.let { throw Failure(422, "${it.name} can't be ordered by ${group!!.name}.") }
    }
    val subtotal = round2(lines.sumOf { it.second })
    fun base(scope: JsonObject) = lines.filterIndexed { i, _ -> covers(scope, ordered[i]) }.sumOf { it.second }

    // the day and the time slot
    val date = rq["date"].str?.let(::parseDate) ?: parseTime(rq["date_time"].str)?.toLocalDate() ?: now().toLocalDate()
    val time = parseClock(rq["time"].str)
    val slotId = rq["setting_timeslot_detail_id"].long
    if (holiday(w, date) != null) throw Failure(422, "The restaurant is closed on $date.", 9)
    ordered.find { !productTimeOk(it, date, time) }?.let { throw Failure(422, "${it.name} can't be ordered for that day or time.", 7) }
    if (group == null && (time != null || slotId != null)) {
        val slot = slots(w, type, date).find { (time == null || parseClock(it["time"].str) == time) && matches(slotId, it.id) }
            ?: throw Failure(422, "The chosen time slot does not exist.", 9)
        if (date.atTime(parseClock(slot["time"].str)!!).isBefore(now().plusMinutes(leadMinutes(w, type)))) {
            throw Failure(422, "The chosen time slot has passed its order deadline.", 8)
        }
        if (slot["current_order"].long!! >= slot["max_order"].long!!) throw Failure(422, "The chosen time slot is fully booked.", 9)
    }
    val dateTime = date.atTime(time ?: parseClock(group?.get("receive_time").str) ?: LocalTime.MIDNIGHT)

    // delivery: the cheapest of the conditions that cover the address and whose minimum the order reaches
    val (lat, lng) = rq["lat"].dbl to rq["lng"].dbl
    val condition = if (type == 1 && group == null) {
        if (lat == null || lng == null) throw Failure(422, "A delivery address is required.")
        val covering = deliveryConditions(w, lat, lng).ifEmpty { throw Failure(422, "We do not deliver to this address.") }
        val reached = covering.filter { subtotal >= it.num("price_min") }
        reached.byId(rq["setting_delivery_condition_id"].long) ?: reached.minByOrNull { it.num("price") }
            ?: throw Failure(422, "The minimum order amount for delivery here is €%.2f.".format(covering.minOf { it.num("price_min") }))
    } else null

    // payment
    val method = rq["setting_payment_id"].long?.let {
        w.settings()["payment_methods"].objs.byId(it) ?: throw Failure(422, "The selected payment method is invalid.")
    }
    val paymentMethod = rq["payment_method"].long ?: method?.get("type").long
    if (method != null && method["type"].long != paymentMethod) throw Failure(422, "The selected payment method is invalid.")

    // one discount: a coupon, else a redeemed reward (reward_id names its loyalty), else the group's
    val coupon = rq["coupon_code"].str?.takeIf { it.isNotBlank() }?.let { checkCoupon(it, u, w.id, replaced?.id) }
    val redeem = rq["reward_id"].long?.takeIf { coupon == null }?.let { id ->
        val l = loyalties.byId(id) ?: throw Failure(422, "The selected reward is invalid.")
        openRedeem(u, l, replaced?.id) ?: throw Failure(422, "You have no redeemed reward to use.")
    }
    val couponDiscount = coupon?.let { discount(it, "discount", base(it)) }
    val redeemDiscount = redeem?.let { rewardOf(it) }?.let { discount(it, "reward", base(it)) }
    val groupDiscount = group?.takeIf { coupon == null && redeem == null }?.let { discount(it, "discount", subtotal) }
    val total = round2(max(0.0, subtotal - (couponDiscount ?: redeemDiscount ?: groupDiscount ?: 0.0)) + (condition?.num("price") ?: 0.0))

    replaced?.takeIf { it["status"].long == STATUS_PENDING }?.let { cancel(it) }
    val id = nextId()
    redeem?.orderId = id
    val order = json("id" to id, "code" to orders.values.count { it["workspace_id"].long == w.id } + 1, "created_at" to stamp(),
        "date_time" to stamp(dateTime), "workspace_id" to w.id, "workspace" to restaurantJson(w), "user_id" to u.id, "type" to type,
        "note" to rq["note"], "currency" to "EUR", "coupon_id" to coupon?.id, "coupon_code" to coupon?.get("code"),
        "coupon" to coupon?.let { couponJson(it) }, "group_id" to group?.id, "group" to group?.let { groupJson(it, u) },
        "address" to (rq["address"].str ?: group?.get("address_display").str), "address_type" to rq["address_type"], "lat" to lat,
        "lng" to lng, "setting_timeslot_detail_id" to slotId, "payment_method" to paymentMethod,
        "payment_method_display" to PAYMENT_NAMES[paymentMethod], "setting_payment_id" to method?.id, "items" to lines.map { it.first },
        "items_count" to lines.sumOf { it.first["quantity"].long!! }, "subtotal" to subtotal, "coupon_discount" to couponDiscount,
        "redeem_discount" to redeemDiscount, "group_discount" to groupDiscount, "redeem_history_id" to redeem?.id,
        "redeem_history" to redeem?.let { json("id" to it.id, "reward" to rewardJson(u, rewardOf(it))) },
        "setting_delivery_condition" to condition, "total_price" to total, "total_paid" to 0.0, "is_test_account" to false)
    return setStatus(order, if (total == 0.0 && paymentMethod == 0L) STATUS_PAID else STATUS_PENDING)
}

/** What of a past order can go in a cart again: the lines whose product is still available, with the chosen items still available. */
private fun OrderingServer.reorder(c: Call): JsonObject {
    val u = user(c)
    val o = order(c, u)
    val now = System.currentTimeMillis()
    val cart = o["items"].objs.mapIndexedNotNull { i, line ->
        val p = products.byId(line["product_id"].long)?.takeIf(::isActive) ?: return@mapIndexedNotNull null
        val chosen = line["options"].objs.flatMap { it["option_items"].objs.mapNotNull { item -> item["option_item"].obj?.get("id").long } }
        val options = optionsOf(p).map { option ->
            val items = option["items"].objs.map { it.with("is_selected" to (it["available"].bool != false && it.id in chosen)) }
            optionJson(option).with("items" to items)
        }
        json("products" to productJson(p, u), "quantities" to line["quantity"], "created_at" to now + i, "updated_at" to now + i,
            "options" to options)
    }
    val group = groups.byId(o["group_id"].long)
    return json("new_restaurant" to restaurantJson(ws(o["workspace_id"].long)), "new_cart_items" to cart,
        "valid_group_delivery" to (group == null || group["type"].long == 1L && cart.all { deliverable(product(it["products"].obj!!.id)) }))
}

internal fun OrderingServer.orderRoutes() {
    get("orders") { c ->
        val u = user(c)
        paging(orders.values.filter { it["user_id"].long == u.id && matches(c.long("workspace_id"), it["workspace_id"].long) }.reversed(), c)
    }
    get("orders/{}") { c -> order(c, user(c)) }
    post("orders") { c -> createOrder(c) }
    delete("orders/{}") { c ->
        val o = order(c, user(c))
        if (o["status"].long == STATUS_PAID) throw Failure(422, "A paid order can't be cancelled.")
        if (o["status"].long == STATUS_CANCELLED) throw Failure(422, "This order is already cancelled.")
        cancel(o)
        true
    }
    post("orders/{}/reorder") { c -> reorder(c) }
    put("orders/{}/payment") { c ->
        val o = order(c, user(c))
        if (o["status"].long != STATUS_PENDING) throw Failure(422, "Only an unpaid order can change its payment method.")
        val methods = ws(o["workspace_id"].long).settings()["payment_methods"].objs
        val method = (methods.byId(c.long("setting_payment_id")) ?: methods.find { it["type"].long == c.long("payment_method") })
            ?.takeIf { matches(c.long("payment_method"), it["type"].long) } ?: throw Failure(422, "The selected payment method is invalid.")
        val type = method["type"].long
        setStatus(o, STATUS_PENDING, "payment_method" to type, "payment_method_display" to PAYMENT_NAMES[type],
            "setting_payment_id" to method.id)
    }
    post("orders/{}/payment_link") { c ->
        val o = order(c, user(c))
        if (o["status"].long != STATUS_PENDING) throw Failure(422, "This order can't be paid.")
        val amount = c.double("total_price") ?: throw Failure(422, "The total price field is required.")
        if (abs(amount - o.num("total_price")) > 0.005) throw Failure(422, "The amount does not match the order total.")
        json("url" to "${origin}pay/${o.id}")
    }
    // the payment provider's page (outside /api/v1): opening it pays the order
    get("pay/{}") { c ->
        val o = orders[c.id()] ?: throw Failure(404, "Order not found.")
        if (o["status"].long != STATUS_PENDING) throw Failure(422, "This order can't be paid.")
        setStatus(o, STATUS_PAID, "total_paid" to o["total_price"])
        "Order ${o["code"].long} is paid."
    }

    // coupons
    get("products/validate_coupon") { c -> couponJson(checkCoupon(c.str("code"), userOrNull(c))) }
    get("coupons") { c ->
        val keyword = c.str("keyword")?.trim().orEmpty()
        paging(coupons.filter { cp ->
            matches(c.long("workspace_id"), cp["workspace_id"].long) && parseTime(cp["expire_time"].str)?.isBefore(now()) != true &&
                listOf("code", "promo_name").any { cp[it].str.orEmpty().contains(keyword, ignoreCase = true) }
        }.map { couponJson(it) }, c)
    }
    get("coupons/{}") { c -> couponJson(coupons.byId(c.id()) ?: throw Failure(404, "Coupon not found.")) }
    get("coupons/validate_products") { c ->
        val coupon = coupons.find { it["code"].str.equals(c.str("code")?.trim(), ignoreCase = true) }
            ?: throw Failure(422, "This coupon code is invalid.", 1)
        c.ids("product_ids").associate { id ->
            id.toString() to (products.byId(id)?.let { covers(coupon, it) && workspaceOf(it) == coupon["workspace_id"].long } ?: false)
        }
    }

    // loyalty
    get("loyalties") { c -> user(c).let { u -> paging(loyalties.map { loyaltyJson(u, it) }, c) } }
    get("loyalties/my_redeem") { c ->
        val u = user(c)
        loyalties.find { matches(c.long("workspace_id"), it["workspace_id"].long) }?.let { l -> openRedeem(u, l)?.let { loyaltyJson(u, l, it) } }
    }
    get("loyalties/{}") { c ->
        val u = user(c)
        val l = if (c.bool("is_template") == true) loyalties.find { it["workspace_id"].long == c.id() } else loyalties.byId(c.id())
        loyaltyJson(u, l ?: throw Failure(404, "Loyalty not found."))
    }
    post("loyalties/redeem") { c ->
        val u = user(c)
        val id = c.long("loyalty_id") ?: throw Failure(422, "The loyalty id field is required.")
        // loyalty_id names the loyalty, whose current reward level is redeemed, or else one of its rewards
        val l = loyalties.byId(id) ?: loyalties.find { it["rewards"].objs.byId(id) != null } ?: throw Failure(404, "Loyalty not found.")
        if (!matches(c.long("workspace_id"), l["workspace_id"].long)) throw Failure(422, "This loyalty card belongs to another restaurant.")
        val reward = (if (l.id == id) currentReward(u, l) else l["rewards"].objs.byId(id)) ?: throw Failure(422, "There is no reward to redeem.")
        if (expired(reward)) throw Failure(422, "This reward has expired.", 5)
        if (!redeemable(u, reward)) throw Failure(422, "You have already redeemed this reward.", 6)
        val score = reward["score"].long ?: 0
        if (pointsOf(u, l) < score) throw Failure(422, "You do not have enough points for this reward.")
        points[u.id to l.id] = pointsOf(u, l) - score
        val redeem = OrderingServer.Redeem(nextId(), u.id, l.id, reward.id).also { redeems += it }
        loyaltyJson(u, l, redeem).with("reward" to rewardJson(u, reward), "reward_level_id" to reward.id)
    }
    get("loyalties/{}/physical_reward") { c ->
        val u = user(c)
        val l = loyalty(c.id())
        val redeem = redeems.lastOrNull {
            it.userId == u.id && it.loyaltyId == l.id && (c.long("redeem_id")?.equals(it.id) ?: (rewardOf(it)["type"].long == 2L))
        } ?: throw Failure(404, "No physical reward redeemed.")
        loyaltyJson(u, l, redeem)
    }
    get("rewards/{}/validate_products") { c ->
        val reward = loyalties.flatMap { it["rewards"].objs }.byId(c.id()) ?: throw Failure(404, "Reward not found.")
        c.ids("product_ids").associate { id -> id.toString() to (products.byId(id)?.let { covers(reward, it) } ?: false) }
    }

    // notifications and devices
    // A guest has none: the app asks for the badge before anyone signs in.
    get("notifications") { c ->
        val u = userOrNull(c)
        val mine = notifications.filter { u != null && it["user_id"].long == u.id && matches(c.long("workspace_id"), it["workspace_id"].long) }
            .sortedByDescending { it["created_at"].str }
        paging(mine.map { it.without("user_id") }, c, "total_unread" to mine.count { it["is_read"].bool != true })
    }
    post("notifications/{}/read") { c ->
        val u = user(c)
        val i = notifications.indexOfFirst { it.id == c.id() && it["user_id"].long == u.id }
        if (i < 0) throw Failure(404, "Notification not found.")
        notifications[i] = notifications[i].with("is_read" to true)
        "Notification marked as read."
    }
    post("devices") { c ->
        val device = json("device_id" to c.required("device_id"), "token" to c.required("token"), "type" to c.long("type"))
        devices[c.required("device_id")] = device.with("enabled" to true, "user_id" to userOrNull(c)?.id)
        device
    }
    for (on in listOf(true, false)) post(if (on) "devices/enable" else "devices/disable") { c ->
        val device = devices[c.required("device_id")] ?: throw Failure(404, "Device not found.")
        devices[c.required("device_id")] = device.with("enabled" to on)
        if (on) "Notifications enabled." else "Notifications disabled."
    }
}
