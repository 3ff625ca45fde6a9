package be.weltedex.widget.datePicker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import be.weltedex.coreSDK.extensions.toDate
import be.weltedex.coreSDK.extensions.toLocalTime
import be.weltedex.data.model.response.cart.CartTimeslot
import be.weltedex.data.model.response.cart.HolidayTime
import be.weltedex.data.model.response.cart.dateAndTime
import be.weltedex.data.model.response.product.Group
import be.weltedex.data.model.response.workspace.WorkspacePreferenceSettings
import be.weltedex.data.model.response.workspace.getMinTimeOrderByOrderType
import be.weltedex.databinding.WidgetDatePickerBinding
import be.weltedex.databinding.WidgetDayOfMonthBinding
import be.weltedex.databinding.WidgetDaysOfMonthBinding
import be.weltedex.databinding.WidgetItemDayOfWeekBinding
import be.weltedex.template.utils.getTemplatePrimaryColor
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.time.temporal.WeekFields
import java.util.Locale

/** One month of the picker; [month] counts from 0 (January), as Calendar does. */
data class MonthItem(val year: Int, val month: Int, val days: List<DayItem>)

/** One cell of a month's grid; [day] and [date] are null for the blank cells before the 1st. */
data class DayItem(val day: Int?, val date: LocalDate?, val isEnabled: Boolean)

/**
 * A month calendar for choosing the day of an order, one month a page, with the week days on top.
 *
 * Days before today, holidays ([holidayTime]) and, outside a group order, days that
 * [daysWithTimeSlots] (keyed "yyyy-MM-dd") does not mark as having a time slot cannot be picked.
 * Today also needs a slot of [deliveryMode] in [timeSlotSettings] that is still free after the
 * lead time of [preferenceSettings]; in a group order, the group's receive time must still be
 * ahead. [onDateSelected] gets the month, the cell and the date of a picked day.
 */
@SuppressLint("ViewConstructor")
class DatePickerWidget(
    context: Context,
    daySelected: LocalDate?,
    private val holidayTime: List<HolidayTime>?,
    private val groupDetail: Group?,
    private val preferenceSettings: WorkspacePreferenceSettings?,
    private val timeSlotSettings: List<CartTimeslot>?,
    private val daysWithTimeSlots: Map<String, Boolean>?,
    private val deliveryMode: Int,
    private val isGroupOrderMode: Boolean?,
    private val onDateSelected: (month: MonthItem, dayInMonth: DayItem, date: LocalDate) -> Unit,
) : ConstraintLayout(context) {

    private val binding = WidgetDatePickerBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Today and every day's enabled flag are worked out once, when the picker is built. They are
     * not refreshed while it stays on screen.
     */
    private val today = LocalDate.now()
    private val primaryColor = getTemplatePrimaryColor(context)
    private val firstDayOfWeek = WeekFields.of(Locale.getDefault()).firstDayOfWeek
    private val titleFormat = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.getDefault())
    private var selected: LocalDate? = daySelected
    /**
     * Built here, after today, firstDayOfWeek and selected, because property initializers run in
     * declaration order. Placed above them, buildMonths would read them while they are still
     * unset.
     */
    private val months: List<MonthItem> = buildMonths()
    private val snapHelper = PagerSnapHelper()
    private var currentPage = 0

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        binding.daysOfWeek.layoutManager = GridLayoutManager(context, 7)
        binding.daysOfWeek.isNestedScrollingEnabled = false
        binding.daysOfWeek.adapter = WeekDayAdapter()

        binding.pageMonth.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.pageMonth.adapter = MonthAdapter()
        snapHelper.attachToRecyclerView(binding.pageMonth)
        binding.pageMonth.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Act only once the scroll has settled. The snapped view is then the page on
                // screen, so the title and arrows follow the page that is actually shown.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                val page = snapHelper.findSnapView(recyclerView.layoutManager)
                    ?.let { recyclerView.getChildAdapterPosition(it) } ?: return
                if (page != RecyclerView.NO_POSITION) showPage(page)
            }
        })

        binding.btnMonthPrevious.setOnClickListener { scrollToPage(currentPage - 1) }
        binding.btnMonthNext.setOnClickListener { scrollToPage(currentPage + 1) }

        // opens on the month of the chosen day, else on this month
        val start = YearMonth.from(selected ?: today)
        // Months count from 0, hence monthValue - 1. If the chosen day's month is not in the list
        // (for example a day before this month), indexOfFirst gives -1 and the picker opens on the
        // first page.
        val startPage = months.indexOfFirst { it.year == start.year && it.month == start.monthValue - 1 }
            .coerceAtLeast(0)
        binding.pageMonth.scrollToPosition(startPage)
        showPage(startPage)
    }

    private fun scrollToPage(page: Int) {
        // Pages outside the list are ignored, so tapping an arrow at either end does nothing.
        if (page !in months.indices) return
        binding.pageMonth.smoothScrollToPosition(page)
        // The title updates at once rather than when the smooth scroll ends. The idle callback
        // then sets the same page again.
        showPage(page)
    }

    private fun showPage(page: Int) {
        currentPage = page
        val month = months[page]
        binding.textMonthAndYear.text = YearMonth.of(month.year, month.month + 1).format(titleFormat)
        binding.btnMonthPrevious.isEnabled = page > 0
        binding.btnMonthPrevious.alpha = if (page > 0) 1f else DISABLED_ALPHA
        binding.btnMonthNext.isEnabled = page < months.lastIndex
        binding.btnMonthNext.alpha = if (page < months.lastIndex) 1f else DISABLED_ALPHA
    }

    /** From this month to the month of the last day that has slots (or of the chosen day). */
    private fun buildMonths(): List<MonthItem> {
        // Uses the latest key that parses as a date. If the map is null or empty, or no key
        // parses, the range ends 29 days after today.
        val lastSlotDay = daysWithTimeSlots?.keys?.mapNotNull { it.toDate() }?.maxOrNull()
            ?: today.plusDays(DEFAULT_DAYS_AHEAD)
        // A chosen day later than the last slot day stretches the range, so that its month can
        // still be shown.
        val lastDay = selected?.takeIf { it.isAfter(lastSlotDay) } ?: lastSlotDay
        val first = YearMonth.from(today)
        val last = YearMonth.from(lastDay)
        return generateSequence(first) { it.plusMonths(1) }
            .takeWhile { !it.isAfter(last) }
            .map { yearMonth ->
                val blanks = (yearMonth.atDay(1).dayOfWeek.value - firstDayOfWeek.value + 7) % 7
                // Blank cells before the 1st, so the 1st falls under its weekday. If a month
                // starts on a Wednesday (3) and weeks start on Monday (1), (3 - 1 + 7) % 7 = 2
                // blanks. If weeks start on Sunday (7), (3 - 7 + 7) % 7 = 3 blanks.
                val days = List(blanks) { DayItem(null, null, false) } +
                        (1..yearMonth.lengthOfMonth()).map { day ->
                            val date = yearMonth.atDay(day)
                            DayItem(day, date, isEnabled(date))
                        }
                MonthItem(yearMonth.year, yearMonth.monthValue - 1, days)
            }
            .toList()
    }

    /**
     * Past days and holidays are closed in both modes. Only after these checks do group orders and
     * time slots differ.
     */
    private fun isEnabled(date: LocalDate): Boolean {
        if (date.isBefore(today)) return false
        if (holidayTime?.any { it.covers(date) } == true) return false
        if (isGroupOrderMode == true) {
            // a group order is received at the group's time: today only while that time is ahead
            if (date != today) return true
            // With no receive time, or one that does not parse, today stays open.
            val receiveTime = groupDetail?.receiveTime?.toLocalTime() ?: return true
            return LocalDateTime.of(today, receiveTime).isAfter(LocalDateTime.now())
        }
        if (date == today && !hasSlotLeftToday()) return false
        // Keys match LocalDate.toString(), i.e. "yyyy-MM-dd". A day missing from a present map, or
        // mapped to false, is closed. With no map at all, every day that got this far is open.
        return daysWithTimeSlots?.get(date.toString()) ?: (daysWithTimeSlots == null)
    }

    private fun HolidayTime.covers(date: LocalDate): Boolean {
        // A holiday whose start or end is missing or does not parse closes nothing.
        val start = startTime?.toDate() ?: return false
        val end = endTime?.toDate() ?: return false
        // Both ends are inclusive: a one-day holiday has start equal to end.
        return !date.isBefore(start) && !date.isAfter(end)
    }

    /** True unless today's slots of this mode are known and none is free after the lead time. */
    private fun hasSlotLeftToday(): Boolean {
        val slots = timeSlotSettings?.filter { it.type == deliveryMode && it.date?.toDate() == today }
        // No slot settings, or none for today in this mode, leaves today open.
        if (slots.isNullOrEmpty()) return true
        val leadMinutes = preferenceSettings?.let { getMinTimeOrderByOrderType(it, deliveryMode) } ?: 0L
        // With a lead time of 30 minutes at 11:40, earliest is 12:10. A 12:00 slot no longer
        // counts, but a 12:15 one does.
        val earliest = LocalDateTime.now().plusMinutes(leadMinutes)
        // A slot with active left null counts as active. A slot without a dateAndTime never
        // counts.
        return slots.any { it.active != false && it.dateAndTime?.isAfter(earliest) == true }
    }

    private fun select(month: MonthItem, day: DayItem) {
        val date = day.date ?: return
        selected = date
        // Rebinding every page gives each one a new DayAdapter. This clears the old selection's
        // circle wherever it was drawn.
        binding.pageMonth.adapter?.notifyDataSetChanged()
        onDateSelected(month, day, date)
    }

    private class BindingHolder<VB : ViewBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.root)

    private class DayHolder(val binding: WidgetDayOfMonthBinding) : RecyclerView.ViewHolder(binding.root) {
        /** The text colour from the layout, for when the cell stops being the selected one. */
        val textColor: Int = binding.dayOfWeek.currentTextColor
    }

    private inner class WeekDayAdapter : RecyclerView.Adapter<BindingHolder<WidgetItemDayOfWeekBinding>>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            WidgetItemDayOfWeekBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                .let { BindingHolder(it) }

        override fun getItemCount() = 7

        override fun onBindViewHolder(holder: BindingHolder<WidgetItemDayOfWeekBinding>, position: Int) {
            // DayOfWeek.plus wraps around: Sunday plus 1 is Monday.
            holder.binding.dayOfWeek.text =
                firstDayOfWeek.plus(position.toLong()).getDisplayName(TextStyle.SHORT, Locale.getDefault())
        }
    }

    private inner class MonthAdapter : RecyclerView.Adapter<BindingHolder<WidgetDaysOfMonthBinding>>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            WidgetDaysOfMonthBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                .let { page ->
                    // a page is as wide as the picker and as tall as its weeks
                    page.root.layoutParams = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    page.daysOfMonth.layoutManager = GridLayoutManager(parent.context, 7)
                    page.daysOfMonth.isNestedScrollingEnabled = false
                    BindingHolder(page)
                }

        override fun getItemCount() = months.size

        override fun onBindViewHolder(holder: BindingHolder<WidgetDaysOfMonthBinding>, position: Int) {
            holder.binding.daysOfMonth.adapter = DayAdapter(months[position])
        }
    }

    private inner class DayAdapter(private val month: MonthItem) : RecyclerView.Adapter<DayHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            DayHolder(WidgetDayOfMonthBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = month.days.size

        override fun onBindViewHolder(holder: DayHolder, position: Int) {
            val day = month.days[position]
            val cell = holder.binding.dayOfWeek
            // Blank cells have a null date, so they are never drawn as selected, even when nothing
            // is chosen yet.
            val isSelected = day.date != null && day.date == selected
            cell.text = day.day?.toString() ?: ""
            cell.isEnabled = day.isEnabled
            // Blank cells stay at full alpha. Only real days that cannot be picked are dimmed.
            cell.alpha = if (day.day == null || day.isEnabled) 1f else DISABLED_ALPHA
            cell.setTypeface(null, if (day.date == today) Typeface.BOLD else Typeface.NORMAL)
            cell.isSelected = isSelected
            cell.background = if (isSelected) {
                GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(primaryColor)
                }
            } else {
                null
            }
            cell.setTextColor(if (isSelected) Color.WHITE else holder.textColor)
            // The listener is cleared because holders are recycled. Otherwise a closed cell could
            // keep the listener of a day bound to it earlier.
            if (day.isEnabled) cell.setOnClickListener { select(month, day) } else cell.setOnClickListener(null)
        }
    }

    private companion object {
        const val DISABLED_ALPHA = 0.3f
        const val DEFAULT_DAYS_AHEAD = 29L
    }
}
