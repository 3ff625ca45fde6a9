package stub.server

import kotlinx.serialization.json.JsonObject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

// Restaurants (workspaces) and their settings, the menu, likes, time slots, delivery, geocoding.

internal fun OrderingServer.ws(id: Long?): JsonObject = workspaces.byId(id) ?: throw Failure(404, "Workspace not found.")
internal fun JsonObject.settings(): JsonObject = this["settings"].obj ?: JsonObject(emptyMap())

internal fun restaurantJson(w: JsonObject, lat: Double? = null, lng: Double? = null): JsonObject =
    w.without("settings", "category_ids").with("meta" to json("is_closed_now" to (w.settings()["closed_now"].bool == true)))
        .let { if (lat != null && lng != null) it.with("distance" to metres(lat, lng, w)) else it }

internal fun shortWorkspace(w: JsonObject) = json("id" to w["id"], "name" to w["name"], "galleries" to w["galleries"])

/** Great-circle distance in metres from the point to the place's lat/lng. */
internal fun metres(lat: Double, lng: Double, place: JsonObject): Double {
    val (lat1, lng1, lat2, lng2) = listOf(lat, lng, place.num("lat"), place.num("lng")).map(Math::toRadians)
    val h = sin((lat2 - lat1) / 2).pow(2) + cos(lat1) * cos(lat2) * sin((lng2 - lng1) / 2).pow(2)
    return Math.round(2 * 6_371_000 * asin(sqrt(h)) * 10) / 10.0
}

internal fun round2(v: Double): Double = Math.round(v * 100) / 100.0

/** A "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or ISO date-time. */
internal fun parseTime(text: String?): LocalDateTime? = text?.trim()?.let { t ->
    listOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd'T'HH:mm[:ss]").firstNotNullOfOrNull {
        runCatching { LocalDateTime.parse(t, DateTimeFormatter.ofPattern(it)) }.getOrNull()
    }
}

internal fun parseDate(text: String?): LocalDate =
    runCatching { LocalDate.parse(text!!.trim()) }.getOrElse { throw Failure(422, "The date must be a date in the form yyyy-MM-dd.") }

internal fun parseClock(text: String?): LocalTime? = text?.takeIf { it.isNotBlank() }?.let {
    runCatching { LocalTime.parse(it.trim()) }.getOrElse { throw Failure(422, "The time must be a time such as 12:30.") }
}

internal fun <T> page(list: List<T>, c: Call): List<T> {
    val limit = (c.long("limit") ?: 20).toInt().takeIf { it > 0 } ?: 20
    val page = (c.long("page") ?: 1).toInt().coerceAtLeast(1)
    return list.drop((page - 1) * limit).take(limit)
}

/** A Paging: one page of the list in data, with the list's size in total. */
internal fun paging(list: List<Any?>, c: Call, vararg extra: Pair<String, Any?>) = json("data" to page(list, c), "total" to list.size, *extra)

internal fun OrderingServer.product(id: Long?): JsonObject = products.byId(id) ?: throw Failure(404, "Product not found.")
internal fun OrderingServer.category(id: Long?): JsonObject = categories.byId(id) ?: throw Failure(404, "Category not found.")
internal fun OrderingServer.categoryOf(p: JsonObject): JsonObject = category(p["category_id"].long)
internal fun OrderingServer.workspaceOf(p: JsonObject): Long? = categoryOf(p)["workspace_id"].long
internal fun isActive(p: JsonObject) = p["active"].bool != false
internal fun OrderingServer.deliverable(p: JsonObject) =
    p["available_delivery"].bool != false && categoryOf(p)["available_delivery"].bool != false
internal fun OrderingServer.optionsOf(p: JsonObject) = p["option_ids"].longs.mapNotNull { options.byId(it) }
internal fun OrderingServer.optionJson(o: JsonObject) = o.with("workspace" to shortWorkspace(ws(o["workspace_id"].long)))

internal fun OrderingServer.productJson(p: JsonObject, u: JsonObject?): JsonObject = p.without("option_ids", "available_delivery")
    .with("liked" to (u != null && (u.id to p.id) in likes), "active" to isActive(p),
        "kokette_kroket" to categoryOf(p)["kokette_kroket"], "favoriet_friet" to categoryOf(p)["favoriet_friet"])

internal fun OrderingServer.categoryJson(cat: JsonObject, list: List<JsonObject>, u: JsonObject?) =
    cat.with("products" to list.map { productJson(it, u) })

/** Whether the product's own hours (available_days, ISO weekdays, and available_hours) allow [date] and [time]. */
internal fun productTimeOk(p: JsonObject, date: LocalDate, time: LocalTime?): Boolean {
    val days = p["available_days"].longs
    if (days.isNotEmpty() && date.dayOfWeek.value.toLong() !in days) return false
    val hours = p["available_hours"].arr.mapNotNull { parseClock(it.str) }
    return time == null || hours.size < 2 || (!time.isBefore(hours[0]) && time.isBefore(hours[1]))
}

internal fun holiday(w: JsonObject, date: LocalDate): JsonObject? = w.settings()["holidays"].objs.find { h ->
    val (from, to) = parseTime(h["start_time"].str)?.toLocalDate() to parseTime(h["end_time"].str)?.toLocalDate()
    from != null && to != null && !date.isBefore(from) && !date.isAfter(to)
}

private fun activeType(w: JsonObject, type: Int) =
    w.settings()["opening_hours"].objs.find { it["type"].long == type.toLong() && it["active"].bool == true }

/** The opening hours of order [type] on [date]: none on a holiday or when the type is off. */
internal fun openHours(w: JsonObject, type: Int, date: LocalDate): List<Pair<LocalTime, LocalTime>> {
    val setting = activeType(w, type)
    if (setting == null || holiday(w, date) != null) return emptyList()
    return setting["schedule"].objs.filter { date.dayOfWeek.value.toLong() in it["days"].longs }
        .flatMap { it["hours"].arr.map { h -> parseClock(h.arr[0].str)!! to parseClock(h.arr[1].str)!! } }
}

/** The minimum lead time of an order of [type], in minutes. */
internal fun leadMinutes(w: JsonObject, type: Int): Long =
    w.settings()["preference_settings"]?.obj?.get(if (type == 0) "takeout_min_time" else "delivery_min_time").long?.takeIf { type < 2 } ?: 0L

internal fun OrderingServer.liveOrders() = orders.values.filter { it["status"].long != STATUS_CANCELLED }

/** The slots of [type] on [date]: one per slot-setting interval within the opening hours, with the orders booked on it. */
internal fun OrderingServer.slots(w: JsonObject, type: Int, date: LocalDate): List<JsonObject> {
    val setting = w.settings()["timeslot_settings"].objs.find { it["type"].long == type.toLong() } ?: JsonObject(emptyMap())
    val step = (setting["interval"].long ?: 15).coerceAtLeast(5) * 60
    val (maxOrder, maxPrice) = (setting["max_order"].long ?: 0) to setting.num("max_price")
    val earliest = now().plusMinutes(leadMinutes(w, type))
    val times = openHours(w, type, date).flatMap { (from, to) -> (from.toSecondOfDay() until to.toSecondOfDay() step step.toInt()).toList() }
    return times.distinct().sorted().map { LocalTime.ofSecondOfDay(it.toLong()) }.map { t ->
        val at = date.atTime(t)
        val booked = liveOrders().filter { o ->
            o["workspace_id"].long == w.id && o["type"].long == type.toLong() && parseTime(o["date_time"].str) == at
        }
        json("id" to (type * 10L + date.dayOfWeek.value) * 10_000 + t.hour * 100 + t.minute, "type" to type, "date" to date.toString(),
            "time" to "$t:00", "receive_time" to t.toString(), "active" to (at.isAfter(earliest) && booked.size < maxOrder),
            "current_order" to booked.size, "max_order" to maxOrder, "current_price" to round2(booked.sumOf { it.num("total_price") }),
            "max_price" to maxPrice)
    }
}

/** The next 30 days, from today: whether each has a slot of [type] that can still be ordered. */
internal fun OrderingServer.slotDays(w: JsonObject, type: Int): Map<String, Boolean> = (0L until 30L).map { now().toLocalDate().plusDays(it) }
    .associate { day -> day.toString() to slots(w, type, day).any { it["active"].bool == true } }

/** The delivery conditions whose max_distance (km from the restaurant) covers the point. */
internal fun deliveryConditions(w: JsonObject, lat: Double?, lng: Double?): List<JsonObject> {
    if (lat == null || lng == null) return emptyList()
    return w.settings()["delivery_conditions"].objs.filter { metres(lat, lng, w) / 1000 <= it.num("max_distance") }
}

internal fun OrderingServer.group(id: Long?): JsonObject = groups.byId(id) ?: throw Failure(404, "Group not found.")
internal fun OrderingServer.groupJson(g: JsonObject, u: JsonObject?) =
    g.without("product_ids").with("products" to g["product_ids"].longs.map { productJson(product(it), u) })

private fun placeText(p: JsonObject) = "${p["street"].str}, ${p["postcode"].str} ${p["city"].str}, België"

private fun point(c: Call): Pair<Double, Double> =
    listOf("lat", "lng").map { c.required(it).toDoubleOrNull() ?: throw Failure(422, "The $it must be a number.") }.let { it[0] to it[1] }

internal fun OrderingServer.catalogRoutes() {
    // restaurants: within radius (metres) of lat/lng, with the order mode active, the keyword in the name, in the category
    fun search(c: Call, type: Int? = null, keyword: String? = null, categoryId: Long? = null): List<JsonObject> {
        val (lat, lng) = (c.double("lat") ?: c.double("latitude")) to (c.double("lng") ?: c.double("longitude"))
        return workspaces.filter { w ->
            (type == null || activeType(w, type) != null) && w.name.contains(keyword?.trim().orEmpty(), ignoreCase = true) &&
                (categoryId == null || categoryId in w["category_ids"].longs) &&
                (lat == null || lng == null || metres(lat, lng, w) <= (c.double("radius") ?: 40_000.0))
        }.map { restaurantJson(it, lat, lng) }.sortedBy { it["distance"].dbl ?: 0.0 }
    }
    val restaurantCategories = seed["restaurant_categories"].objs
    get("categories") { c -> paging(restaurantCategories.map { it.with("lst_restaurant" to search(c, categoryId = it.id)) }, c) }
    post("categories/restaurants") { c ->
        page(restaurantCategories.filter { matches(c.long("category_id"), it.id) }
            .map { it.with("lst_restaurant" to search(c, c.long("type")?.toInt(), c.str("keyword"), it.id)) }
            .filter { it["lst_restaurant"].arr.isNotEmpty() }, c)
    }
    get("restaurants/home_groups") { c ->
        val u = userOrNull(c)
        listOfNotNull("NEAR".takeIf { search(c).isNotEmpty() },
            "ORDERED".takeIf { u != null && orders.values.any { it["user_id"].long == u.id } },
            "LIKED".takeIf { u != null && likes.any { it.first == u.id } }).map { json("type" to it) }
    }
    get("restaurants/near") { c ->
        val found = search(c, c.long("open_type")?.toInt(), c.str("keyword"), c.long("category_id"))
        json("data" to page(if (c.str("order_by") == "name") found.sortedBy { it.name } else found, c))
    }
    get("restaurants/ordered") { c ->
        val u = user(c)
        val ids = orders.values.filter { it["user_id"].long == u.id }.map { it["workspace_id"].long }
        json("data" to page(search(c).filter { it.id in ids }, c))
    }
    get("restaurants/liked") { c ->
        val u = user(c)
        val ids = likes.filter { it.first == u.id }.map { workspaceOf(product(it.second)) }
        json("data" to page(search(c).filter { it.id in ids }, c))
    }

    // a restaurant and its settings
    get("workspaces/{}") { c -> restaurantJson(ws(c.id())) }
    get("workspaces/{}/opening_hours") { c -> ws(c.id()).settings()["opening_hours"] }
    get("workspaces/{}/preference_settings") { c -> ws(c.id()).settings()["preference_settings"] }
    get("workspaces/{}/holiday_exceptions") { c -> ws(c.id()).settings()["holidays"] }
    get("workspaces/{}/timeslots") { c -> json("data" to slots(ws(c.id()), (c.long("type") ?: 0).toInt(), parseDate(c.str("date")))) }
    get("workspaces/{}/timeslot_days") { c -> slotDays(ws(c.id()), (c.long("type") ?: 0).toInt()) }
    get("workspaces/{}/date_settings") { c ->
        val w = ws(c.id())
        val group = c.long("group_id")?.takeIf { c.bool("is_group_order") == true }?.let { group(it) }
        val type = (c.long("order_mode") ?: 0).toInt()
        // today's slots, which the date picker needs to tell whether today can still be picked; a group order has none
        json("holiday_time" to w.settings()["holidays"], "group_detail" to group?.let { groupJson(it, userOrNull(c)) },
            "preference_settings" to w.settings()["preference_settings"], "day_with_time_slot" to slotDays(w, type),
            "cart_time_slot" to if (group == null) slots(w, type, now().toLocalDate()) else emptyList())
    }
    get("workspaces/{}/delivery_conditions") { c -> deliveryConditions(ws(c.id()), c.double("lat"), c.double("lng")) }
    get("workspaces/{}/delivery_conditions/min") { c ->
        deliveryConditions(ws(c.id()), c.double("lat"), c.double("lng")).minByOrNull { it.num("price_min") }
    }
    get("workspaces/{}/payment_methods") { c ->
        val all = ws(c.id()).settings()["payment_methods"].objs
        c.long("group_id")?.let { group(it); all.filter { m -> m["in_house"].bool == true } } ?: all
    }
    // Each form's required fields; what is sent is kept in forms under the form's name.
    for ((form, required) in listOf("contacts" to "first_name last_name phone", "jobs" to "full_name phone message")) post("workspaces/{}/$form") { c ->
        ws(c.id())
        required.split(" ").forEach { c.required(it) }
        if (!c.required("email").contains("@")) throw Failure(422, "The email must be a valid email address.")
        c.body.with("id" to nextId(), "workspace_id" to c.id(), "created_at" to stamp())
            .also { forms.getOrPut(form) { mutableListOf() } += it; println("[stub server] $form: $it") }
    }

    // templates and groups
    get("group_template") { c ->
        val t = seed["template_groups"].objs.find { c.gives("token", it["token"].str) || it["id"].long == c.long("id") }
            ?: throw Failure(404, "Group template not found.")
        t.without("token", "restaurant_ids").with("restaurants" to t["restaurant_ids"].longs.map { restaurantJson(ws(it)) })
    }
    get("template_setting") { c ->
        val setting = workspaces.map { it.settings()["template_setting"]?.obj?.with("workspace_id" to it.id) }
            .find { s -> s != null && (c.gives("token", s["token"].str) || s["workspace_id"].long == c.long("workspace_id")) }
        setting?.without("token") ?: throw Failure(404, "Template setting not found.")
    }
    get("groups") { c ->
        val u = userOrNull(c)
        paging(groups.filter { g ->
            matches(c.long("workspace_id"), g["workspace_id"].long) && g.name.contains(c.str("keyword").orEmpty(), ignoreCase = true) &&
                matches(c.str("type")?.toLongOrNull(), g["type"].long)
        }.map { groupJson(it, u) }, c)
    }
    get("groups/{}") { c -> groupJson(group(c.id()), userOrNull(c)) }

    // the menu: a keyword matches a category's name (all its products) or a product's name or description
    get("categories/products") { c ->
        val u = userOrNull(c)
        val keyword = c.str("keyword")?.trim().orEmpty()
        paging(categories.filter { matches(c.long("workspace_id"), it["workspace_id"].long) }.mapNotNull { cat ->
            val all = products.filter { it["category_id"].long == cat.id }
            val hits = if (cat.name.contains(keyword, true)) all
            else all.filter { p -> p.name.contains(keyword, true) || p["description"].str.orEmpty().contains(keyword, true) }
            if (hits.isEmpty() && keyword.isNotEmpty()) null else categoryJson(cat, hits, u)
        }, c)
    }
    get("product_categories/{}") { c ->
        val cat = category(c.id())
        categoryJson(cat, products.filter { it["category_id"].long == cat.id }, userOrNull(c))
    }
    get("products/{}") { c -> productJson(product(c.id()), userOrNull(c)) }
    get("products/{}/options") { c -> page(optionsOf(product(c.id())).map { optionJson(it) }, c) }
    get("products/{}/suggestions") { c ->
        val p = product(c.id())
        val u = userOrNull(c)
        val others = products.filter { it["category_id"].long != p["category_id"].long && isActive(it) && workspaceOf(it) == workspaceOf(p) }
        paging(others.take(5).map { productJson(it, u) }, c)
    }
    post("products/{}/like") { c -> user(c).let { u -> product(c.id()).also { likes += u.id to it.id }.let { productJson(it, u) } } }
    delete("products/{}/like") { c -> user(c).let { u -> product(c.id()).also { likes -= u.id to it.id }.let { productJson(it, u) } } }
    post("products/{}/like/toggle") { c ->
        val u = user(c)
        val p = product(c.id())
        if (!likes.remove(u.id to p.id)) likes += u.id to p.id
        productJson(p, u)
    }
    get("products/{}/validate_timeslot") { c ->
        product(c.id()).let { isActive(it) && productTimeOk(it, now().toLocalDate(), now().toLocalTime()) }
    }
    fun perProduct(c: Call, test: (JsonObject) -> Boolean) =
        c.ids("product_ids").associate { id -> id.toString() to (products.byId(id)?.let(test) ?: false) }
    get("products/available") { c -> perProduct(c, ::isActive) }
    get("products/validate_delivery") { c -> perProduct(c) { deliverable(it) } }
    get("products/validate_timeslot") { c ->
        val date = c.str("date")?.takeIf { it.isNotBlank() }?.let(::parseDate) ?: now().toLocalDate()
        val time = parseClock(c.str("time"))
        perProduct(c) { isActive(it) && holiday(ws(workspaceOf(it)), date) == null && productTimeOk(it, date, time) }
    }

    // geocoding over the seeded places: coarse to precise, the street address only within 250 m
    get("geocoding") { c ->
        val (lat, lng) = point(c)
        val nearest = places.minByOrNull { metres(lat, lng, it) }?.takeIf { metres(lat, lng, it) <= 20_000 }
        val found = nearest?.let {
            listOf("${it["city"].str}, België", "${it["postcode"].str} ${it["city"].str}, België") +
                listOfNotNull(placeText(it).takeIf { _ -> metres(lat, lng, it) <= 250 })
        }.orEmpty()
        json("latitude" to lat, "longitude" to lng, "full_text" to found.lastOrNull(),
            "gmap_results" to found.map { json("formatted_address" to it) })
    }
    get("geocoding/places") { c ->
        val (lat, lng) = point(c)
        places.filter { metres(lat, lng, it) <= 2_000 }.sortedBy { metres(lat, lng, it) }.map {
            json("place_id" to "stub-place-${it.id}", "primary_text" to it["street"], "full_text" to placeText(it), "latitude" to it["lat"],
                "longitude" to it["lng"], "is_street_number" to true, "gmap_results" to listOf(json("formatted_address" to placeText(it))))
        }
    }
}
