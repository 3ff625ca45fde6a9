/*
 * Resolves branding that depends on the app type and builds colour state lists for views. The
 * build-type checks compare fixed string literals, so the mix helpers and getAppToken take the
 * branch those literals select. mixColor and getAppToken also read the stored app type from
 * SPUtils preferences. The primary colour comes from a stored string, then a caller default, then
 * the theme's colorPrimary. The state helpers return state sets that the list builders pair with
 * colours index by index, and each builder returns null when any colour is missing.
 */
package be.weltedex.template.utils

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import be.weltedex.R
import be.weltedex.config.AppConstant.Template.APP_CURRENT_TYPE
import be.weltedex.config.AppConstant.Template.APP_PRIMARY_COLOR
import be.weltedex.coreSDK.extensions.getMaterialColor
import be.weltedex.coreSDK.extensions.stringToColor
import com.blankj.utilcode.util.SPUtils

/**
 * Both sides are the literal "template", so this returns true and the other two checks return
 * false.
 */
fun isAppTemplate() = "template" == "template"
fun isAppGeneral() = "template" == "general"
fun isAppGroup() = "template" == "group"

/**
 * Masks uiMode to its night bits, so other flags such as the UI type do not affect the result.
 */
fun isDarkModeEnabled(resources: Resources): Boolean =
    (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES

// Group builds read the stored token when the template mode is active
fun getAppToken() = SPUtils.getInstance().getString(APP_CURRENT_TYPE, "group")
    .let { if ("template" == "group") if (it == "template") SPUtils.getInstance().getString("template.token") else "" else if("template" == "template") "YOUR_APP_TOKEN" else "" }

/**
 * A null templateColor yields null, because the first branch runs and returns it unchanged.
 */
fun Context.mixColor(templateColor: Int?, groupColor: Int?, defaultColor: Int? = null): Int? {
    val type = SPUtils.getInstance().getString(APP_CURRENT_TYPE, "template")
    var color = templateColor
    if ("template" == "template") {
        color = templateColor
    } else if ("template" == "group") {
        color = groupColor
        // In the group branch a stored type of "template" overrides groupColor with templateColor.
        if (type == "template") {
            color = templateColor
        }
    } else {
        // The default branch falls back to the theme's colorPrimary when no defaultColor is given.
        color = defaultColor ?: getMaterialColor(attr = android.R.attr.colorPrimary)
    }
    return color
}

/**
 * Only the template branch runs, so the result equals templateLogo, including when it is null.
 */
fun mixLogo(templateLogo: String?, groupLogo: String?): String? {
    var logo = templateLogo
    if ("template" == "template") {
        logo = templateLogo
    } else if ("template" == "group") {
        logo = groupLogo
    } else {
        logo = null
    }
    return logo
}

fun Context.mixName(templateName: String?, groupName: String?): String {
    var name = templateName
    if ("template" == "template") {
        name = templateName
    } else if ("template" == "group") {
        name = groupName
    } else {
        name = getString(R.string.app_name)
    }
    // A null name becomes "", so callers always get a non-null string.
    return name?:""
}

/**
 * Order is stored colour, then defaultColor, then colorPrimary. An unparsable stored string gives
 * null from stringToColor and falls through.
 */
fun getTemplatePrimaryColor(context: Context, defaultColor: Int? = null) =
    stringToColor(SPUtils.getInstance().getString(APP_PRIMARY_COLOR))
        ?: defaultColor ?: context.getMaterialColor(attr = android.R.attr.colorPrimary)

fun getViewStates() = arrayOf(
    intArrayOf(android.R.attr.state_selected),
    intArrayOf(-android.R.attr.state_selected),
    intArrayOf(android.R.attr.state_enabled),
    intArrayOf(-android.R.attr.state_enabled)
)

fun getViewSelectedStates() = arrayOf(
    intArrayOf(android.R.attr.state_selected),
    intArrayOf(-android.R.attr.state_selected)
)

fun getViewEnableStates() = arrayOf(
    intArrayOf(android.R.attr.state_enabled),
    intArrayOf(-android.R.attr.state_enabled)
)

fun getViewCheckedStates() = arrayOf(
    intArrayOf(android.R.attr.state_checked),
    intArrayOf(-android.R.attr.state_checked)
)

/**
 * ColorStateList uses the first state set that matches, so the order selected, unselected,
 * enabled, disabled decides which colour applies.
 */
fun getColorStateList(
    selectedColor: Int? = null,
    unSelectColor: Int? = null,
    enableColor: Int? = null,
    disableColor: Int? = null
): ColorStateList? {
    return if (selectedColor == null || unSelectColor == null || enableColor == null || disableColor == null) {
        null
    } else {
        // The colour order must match getViewStates, e.g. colors[2] pairs with state_enabled.
        val colors = intArrayOf(selectedColor, unSelectColor, enableColor, disableColor)
        ColorStateList(getViewStates(), colors)
    }
}

/**
 * Selected views get selectedColor, and all others get unSelectColor through the negated state.
 */
fun getColorStateSelectedList(selectedColor: Int? = null, unSelectColor: Int? = null): ColorStateList? {
    if (selectedColor == null || unSelectColor == null) return null
    val colors = intArrayOf(selectedColor, unSelectColor)

    return ColorStateList(getViewSelectedStates(), colors)
}

fun getColorStateEnableList(primaryColor: Int? = null, normalColor: Int? = null): ColorStateList? {
    if (primaryColor == null || normalColor == null) return null
    val colors = intArrayOf(primaryColor, normalColor)

    return ColorStateList(getViewEnableStates(), colors)
}

/**
 * Same pairing as the selected list, but keyed on state_checked for checkable views.
 */
fun getColorStateCheckedList(selectedColor: Int? = null, unSelectColor: Int? = null): ColorStateList? {
    if (selectedColor == null || unSelectColor == null) return null
    val colors = intArrayOf(selectedColor, unSelectColor)

    return ColorStateList(getViewCheckedStates(), colors)
}
