/*
 * Shows a date picker for issue dates in one of two modes chosen by a styled attribute: an inline
 * label with an icon, or a paged table that switches between day, month and year grids. setData
 * groups the given dates into CalendarState's map of year to month to dates, sorts the years and
 * splits them into pages of twelve. fillTable then draws the grid for the current view type from
 * that state, enabling only days and months that have issues. The prev and next buttons call
 * navigate, which moves the state's year, month or page and fills the switcher's hidden page
 * before showing it. A tap on an enabled day goes to onDayPicked, which tells both listeners, and
 * nothing can be enabled until setData has filled the map.
 */
package com.evsanor.dravino.android.view

import android.content.Context
import android.graphics.PorterDuff
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.ViewSwitcher

import ch.laregione.app.R

import com.evsanor.dravino.android.core.catalog.IssueDateInfo

import app.ui3.CalendarMonthClickListener
import app.ui3.CalendarPopupClickListener
import app.ui3.CalendarViewTypeClickListener
import app.ui3.CalendarYearClickListener
import app.ui3.FixedPopupWindow
import app.ui3.ModeClickListener

import ch.laregione.app.R.id as ArticleIds
import app.article3.StyleableIds

import app.util.dpToPx

import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Hashtable
import java.util.LinkedHashMap
import java.util.Locale

/**
 * The two modes exclude each other: inline mode sets only the label fields and leaves
 * calendarLayout null, so navigate and fillTable then do no drawing; table mode sets only
 * calendarLayout.
 */
class CalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Asked by showContentIfReady whether data is ready, and told of each picked date;
     * setListener(DateListener) also sets it.
     */
    var listener : CalendarListener? = null

    /** Told of a picked day as year, month (0-based) and day of month; a screen that orders by date sets it. */
    private var dayListener : Listener? = null

    /**
     * Sets only the day listener and leaves listener as it is, so both can be active at once.
     */
    fun setListener(listener: Listener?) {
        dayListener = listener
    }

    /** A screen's date listener becomes the calendar's [listener]. */
    fun setListener(dateListener: DateListener?) {
        listener = dateListener
    }

    /** The icon beside the inline label (null outside inline mode); a tablet layout hides it. */
    val calendarIcon : ImageView? get() = textIcon

    /** A day was picked: the date listener gets the date, the day listener its year, month and day. */
    private fun onDayPicked(date: Date) {
        listener?.onDateSelected(date)
        dayListener?.let {
            // Splits the date in the device's default time zone.
            val picked = Calendar.getInstance().apply { time = date }
            it.onDayPicked(this, picked[Calendar.YEAR], picked[Calendar.MONTH], picked[Calendar.DAY_OF_MONTH])
        }
    }

    /**
     * Read once at construction from index 0 of StyleableIds.iconAttrs, false when absent; recycle
     * runs in finally so the TypedArray is returned even if the read throws. This, the formats and
     * state are declared above init, and Kotlin runs initializers in declaration order, so init's
     * fillTable can use them; moved below init they would be unset there.
     */
    private val isInline = context.obtainStyledAttributes(attrs, StyleableIds.iconAttrs).run {
        try {
            getBoolean(0, false)
        } finally {
            recycle()
        }
    }

    /**
     * Heading of the day grid, and the inline label's format when isFullDate is false.
     */
    private val monthYearFormat = SimpleDateFormat("MMMM yyyy", Locale.getDefault())
    /**
     * Abbreviated month names for the month grid.
     */
    private val monthFormat = SimpleDateFormat("MMM", Locale.getDefault())
    private val fullDateFormat = SimpleDateFormat(context.getString(R.string.date_format_1), Locale.getDefault())
    /**
     * Used by refresh for the inline label; isFullDate swaps it between the two formats.
     */
    private var dateFormat = fullDateFormat

    /**
     * Shared by fillTable, navigate, setData and refresh; one instance for the life of the view.
     */
    val state = CalendarState()

    private var topBorder : View? = null
    private var calendarText : TextView? = null
    private var calendarSubText : TextView? = null
    var titleView : TextView? = null
    private var inlineLayout : RelativeLayout? = null
    private var textIcon : ImageView? = null
    var popupWindow : FixedPopupWindow? = null

    var calendarLayout : CalendarLayout? = null

    /** The popup opens at the inline label's top border (null outside inline mode). */
    val anchorView : View? get() = topBorder

    /**
     * In table mode the switcher's current page gets the day grid at once, which also records DAY
     * in state.viewType for the next refresh.
     */
    init {
        contentDescription = resources.getString(R.string.calendar_desc)
        if (isInline) {
            LayoutInflater.from(context).inflate(R.layout.pr_calendar_inline, this, true)
            topBorder = findViewById(ArticleIds.top_border)
            calendarText = findViewById(R.id.calendarText)
            calendarSubText = findViewById(R.id.calendar_sub_text)
            inlineLayout = findViewById(R.id.inlineLayout)
            findViewById<ImageView>(R.id.arrowIcon)
            textIcon = findViewById(R.id.textIcon)
        } else {
            val newLayout = CalendarLayout(context)
            calendarLayout = newLayout
            fillTable((newLayout.switcher.currentView) as TableLayout, ViewType.DAY)
            addView(newLayout)
        }
    }

    /**
     * Builds column labels indexed like Calendar.DAY_OF_WEEK (1 = Sunday to 7 = Saturday, index 0
     * left as the array's empty entry). Each label is the uppercased narrow form (pattern EEEEE)
     * when it is shorter than the locale's short name, else the uppercased short name; e.g. where
     * the narrow form is "M" and the short one "Mon", "M" wins.
     */
    private fun getWeekDays() : Array<String> {
        val formatSymbols = DateFormatSymbols(Locale.getDefault())

        val today = System.currentTimeMillis()
        val todayShortFormatter = SimpleDateFormat("EEEEE", Locale.getDefault())
        val todayFullFormatter = SimpleDateFormat("EEEE", Locale.getDefault())

        val singleLetters = Hashtable<String, String>()
        val shortWeekdayNames = formatSymbols.shortWeekdays
        val fullWeekdayNames = formatSymbols.weekdays

        // Formats as many consecutive days from now as the array has entries (eight), which covers
        // every weekday, mapping each full name to its narrow form; the eighth day repeats the
        // first and rewrites the same entry.
        for (dayInWeek in fullWeekdayNames.indices) {
            val day = Date(today + dayInWeek * 24 * 60 * 60 * 1000L)
            val weekDayName = todayFullFormatter.format(day)
            val weekDay = todayShortFormatter.format(day)
            singleLetters[weekDayName] = weekDay.uppercase(Locale.getDefault())
        }

        for (i in fullWeekdayNames.indices) {
            val fullWeekDay = fullWeekdayNames[i]
            // Index 0 holds no weekday name and is left unchanged.
            if (TextUtils.isEmpty(fullWeekDay)) continue
            val singleLetter = singleLetters[fullWeekDay]
            if (singleLetters.containsKey(fullWeekDay) && singleLetter != null && singleLetter.length < shortWeekdayNames[i].length) {
                fullWeekdayNames[i] = singleLetter
            } else {
                fullWeekdayNames[i] = shortWeekdayNames[i].uppercase(Locale.getDefault())
            }
        }

        return fullWeekdayNames
    }

    /**
     * A positive direction moves backward and a negative one forward (prev passes 1, next -1); 0
     * changes no state but still redraws the other page. The return inside state.apply leaves
     * navigate itself, so a blocked move redraws nothing. In the day view months wrap across years
     * through stepBack and stepForward, which only reach years present in pages; e.g. with years
     * [2021, 2023], going back from January 2023 lands on December 2021.
     */
    fun navigate(viewType: ViewType, direction: Int) {
        // Runs before any early return, so the progress view can switch even when the move is
        // blocked.
        showContentIfReady()

        val switcher = (calendarLayout ?: return).switcher

        state.apply {
            if (direction > 0) {
                if (!canGoBack(viewType)) return

                when(viewType) {
                    ViewType.DAY -> {
                        if (month == 0) {
                            stepBack()
                            month = 11
                        } else {
                            month -= 1
                        }
                    }
                    ViewType.MONTH -> stepBack()
                    ViewType.YEAR -> {
                        // Only the decrement matters; the indexed value is discarded.
                        // setAnchorYear(true) then moves year to the last year of the earlier
                        // page.
                        pages[--pageIndex]
                        setAnchorYear(true)
                    }
                }
                // Set before showNext so the switch uses the backward animations.
                switcher.setInAnimation(this@CalendarView.context, R.anim.slide_right_in)
                switcher.setOutAnimation(this@CalendarView.context, R.anim.slide_right_out)

            } else if (direction < 0) {
                if (!canGoForward(viewType)) return

                when(viewType) {
                    ViewType.DAY -> {
                        if (month == 11) {
                            stepForward()
                            month = 0
                        } else {
                            month += 1
                        }
                    }
                    ViewType.MONTH -> stepForward()
                    ViewType.YEAR -> {
                        // Same for the next page; year becomes its first year.
                        pages[++pageIndex]
                        setAnchorYear(false)
                    }
                }
                switcher.setInAnimation(this@CalendarView.context, R.anim.slide_left_in)
                switcher.setOutAnimation(this@CalendarView.context, R.anim.slide_left_out)
            }
        }

        // The hidden page is filled before showNext reveals it, so the grid on screen is not
        // redrawn.
        switcher.nextView.also {
            fillTable((it) as TableLayout, viewType)
        }
        switcher.showNext()
    }

    /**
     * Builds a square cell for the month and year grids, four per row: (root width − 32dp) / 4,
     * e.g. a 352dp-wide root gives 80dp cells. Selected cells get the on-primary text color
     * instead of the CalendarTD style.
     */
    fun createDayView(day : String, isSelected : Boolean, isEnabled: Boolean, onClickListener: View.OnClickListener?) : TextView {
        val dim = ((calendarLayout?.calendarRootView?.width ?: 0) - dpToPx(32)) / 4

        return TextView(context).apply {
            setBackgroundResource(R.drawable.calendar_date_big_bg)
            this.isSelected = isSelected
            this.isEnabled = isEnabled
            gravity = Gravity.CENTER
            width = dim
            height = dim
            if (isSelected) {
                setTextColor(context.getColor(R.color.colorOnPrimary))
            } else {
                setTextAppearance(R.style.CalendarTD)
            }
            text = day
            setOnClickListener(onClickListener)
        }
    }

    /**
     * When the listener reports ready, the progress view is shown and the heading hidden; refresh
     * reverses both. Without a listener, or in inline mode, nothing changes.
     */
    fun showContentIfReady() {
        if (listener?.isReady() == true) {
            calendarLayout?.apply {
                progressView.visibility = View.VISIBLE
                monthText.visibility = View.GONE
            }
        }
    }

    /**
     * Rebuilds one switcher page for viewType from state and records viewType in state, so refresh
     * redraws the same grid. The prev and next buttons and the heading's click listener are
     * rebound for this view type on each call. In inline mode only state.viewType changes.
     */
    fun fillTable(layout: TableLayout, viewType : ViewType) {
        state.apply {
            this.viewType = viewType
            val calendarLayout = this@CalendarView.calendarLayout ?: return@apply
            // The 1st of the shown month at local midnight with zero milliseconds; day cells
            // compare exact instants with issue dates, so an issue enables its day only if its
            // time is that midnight.
            val cal = Calendar.getInstance().apply{ set(year, month, 1, 0, 0, 0); set(Calendar.MILLISECOND, 0) }
            calendarLayout.prevButton.visibility = if (canGoBack(viewType)) View.VISIBLE else View.INVISIBLE
            // Prev passes 1 and next -1, matching navigate's sign rule.
            calendarLayout.prevButton.setOnClickListener { navigate(viewType, 1) }
            calendarLayout.nextButton.visibility = if (canGoForward(viewType)) View.VISIBLE else View.INVISIBLE
            calendarLayout.nextButton.setOnClickListener { navigate(viewType, -1) }

            layout.removeAllViews()
            val viewTypeClickListener = CalendarViewTypeClickListener(viewType, this@CalendarView, calendarLayout)
            calendarLayout.monthText.setOnClickListener(viewTypeClickListener)

            when(viewType) {
                ViewType.DAY -> {
                    calendarLayout.monthText.text = monthYearFormat.format(cal.time)

                    val columnsHeaders = TableRow(context)
                    val firstDayOfWeek = cal.firstDayOfWeek
                    var weekDay: Int = firstDayOfWeek
                    // Headers start at the locale's first weekday and wrap from 7 back to 1,
                    // skipping index 0; e.g. with Monday (2) first, the labels run 2 to 7 and then
                    // 1.
                    repeat(7) {
                        TextView(columnsHeaders.context)
                            .apply {
                                text = getWeekDays()[weekDay]
                                weekDay += 1
                                if (weekDay >= getWeekDays().size) weekDay = 1
                                gravity = Gravity.CENTER_HORIZONTAL
                                setTextAppearance(R.style.CalendarTD_WeekDay)
                                isFocusable = true
                            }
                            .also(columnsHeaders::addView)
                    }
                    layout.addView(columnsHeaders)

                    // Step back to the first day of the week that contains the 1st of the month
                    val firstWeekDay = cal.firstDayOfWeek
                    val currentWeekDay = cal[Calendar.DAY_OF_WEEK]
                    // Offset to the week's first day: with weeks starting Monday (2) and the 1st a
                    // Sunday (1), it is 2 − 7 − 1 = −6 days; with the 1st a Wednesday (4), 2 − 4 =
                    // −2.
                    cal.add(Calendar.DAY_OF_MONTH, (if (firstWeekDay <= currentWeekDay) firstWeekDay else firstWeekDay - 7) - currentWeekDay)
                    // Six rows of seven cells, 42 days, cover any month; cal advances one day per
                    // cell.
                    repeat(6) { i ->
                        val calendarRow = TableRow(context).also {
                            // Evaluated before this row's cells are added, so cal holds the row's
                            // first day: only the sixth row can hide, and it hides when that day
                            // already belongs to the next month.
                            it.visibility = if (i != 5 || cal[Calendar.MONTH] == month) View.VISIBLE else View.GONE
                            it.setPadding(0, dpToPx(2), 0, 0)
                        }

                        repeat(7) {
                            val onClickListener = View.OnClickListener { view -> onDayPicked(view.tag as Date) }

                            TextView(context).apply issue@ {
                                // Issues of the shown year and month; null when that month has
                                // none.
                                val issues = dateMap[year]?.get(month)
                                setBackgroundResource(R.drawable.calendar_date_bg)
                                gravity = Gravity.CENTER
                                // Seven cells across: (layout width − 16dp) / 7.
                                val dim = (calendarLayout.width - dpToPx(16)) / 7
                                width = dim
                                height = dim

                                // Every cell starts unselected and disabled; the checks below
                                // enable only days of the shown month with an issue at that exact
                                // instant.
                                isSelected = false
                                visibility = View.VISIBLE

                                text = String.format("%d", cal[Calendar.DAY_OF_MONTH])

                                setTextAppearance(R.style.CalendarTD)
                                isEnabled = false

                                if (cal[Calendar.MONTH] == month && !issues.isNullOrEmpty()) {
                                    val issue = issues.firstOrNull {
                                        it.date.time == cal.time.time
                                    }
                                    if (issue != null) {
                                        // The tag holds this day's Date for the click listener to
                                        // read; cal.time returns a separate Date, so later cal.add
                                        // calls leave it as it is.
                                        tag = cal.time
                                        setOnClickListener(onClickListener)
                                        isEnabled = true

                                        setTextAppearance(R.style.CalendarTD_Enabled)

                                        // The selected date takes the highlight; otherwise today,
                                        // when it has an issue, gets the primary text color.
                                        if (selectedDate != null && cal.time.time == selectedDate?.time) {
                                            isSelected = true
                                            setTextColor(context.getColor(R.color.colorOnPrimary))
                                        } else {
                                            val today = Calendar.getInstance()
                                            if (year == today[Calendar.YEAR] && month == today[Calendar.MONTH] && cal[Calendar.DAY_OF_MONTH] == today[Calendar.DAY_OF_MONTH]) {
                                                setTextColor(context.getColor(R.color.colorPrimary))
                                            }
                                        }
                                    }
                                }
                                calendarRow.addView(this@issue)
                                cal.add(Calendar.DAY_OF_MONTH, 1)
                            }
                        }
                        layout.addView(calendarRow)
                    }
                }
                // Twelve months in three rows of four; a month is enabled only when dateMap holds
                // issues for it in state.year.
                ViewType.MONTH -> {
                    calendarLayout.monthText.text = "$year"
                    val currentYear = Calendar.getInstance()[Calendar.YEAR]
                    val monthIndexes = (0..11).toList().chunked(4)

                    monthIndexes.forEach { monthRow ->
                        TableRow(context).also { tr ->
                            monthRow.forEach { monthIndex ->
                                val monthInstance = Calendar.getInstance()
                                monthInstance.clear()
                                // Only the month name is read from this instance, so the year set
                                // here does not matter.
                                monthInstance.set(currentYear, monthIndex, 1)

                                val monthName = monthFormat.format(monthInstance.time)
                                // Writes the selected date into state.calendar, the same instance
                                // setData reuses.
                                val managedCalendar = selectedDate?.let { calendar.apply { time = it } }
                                val current = Calendar.getInstance()
                                // Highlighted: the selected date's month when it falls in the
                                // shown year or, with no selected date, the current month when the
                                // shown year is this year.
                                val isSelected = (managedCalendar != null && year == managedCalendar[Calendar.YEAR] && monthIndex == managedCalendar[Calendar.MONTH])
                                        || (year == current[Calendar.YEAR] && monthIndex == current[Calendar.MONTH] && selectedDate == null)
                                val isEnabled = dateMap[year]?.containsKey(monthIndex) == true

                                createDayView(monthName, isSelected, isEnabled, CalendarMonthClickListener(this@CalendarView, monthIndex, layout, viewType))
                                    .also(tr::addView)
                            }
                            layout.addView(tr)
                        }

                    }
                }
                // Shows the current page of up to twelve years in rows of four, all enabled; the
                // header string is filled with the page's first and last year.
                ViewType.YEAR -> {
                    val managedCalendar = calendar
                    val pageOfYears = currentPage()
                    val yearsHeader = context.getString(R.string.calendar_year_chunk_title).format(pageOfYears.first(), pageOfYears.last())
                    calendarLayout.monthText.text = yearsHeader

                    pageOfYears.chunked(4).forEach { yearChunk ->
                        TableRow(context).also { tr ->
                            yearChunk.forEach { yearValue ->
                                val year = "$yearValue"
                                val selectedCalendar = selectedDate?.let { managedCalendar.apply { time = it } }
                                val current = Calendar.getInstance()
                                // The selected year and the current year can both be highlighted
                                // at once.
                                val isSelected = (selectedCalendar?.let { it[Calendar.YEAR] == year.toInt() } == true)
                                        || year == "${current[Calendar.YEAR]}"

                                createDayView(year, isSelected, isEnabled = true, onClickListener = CalendarYearClickListener(this@CalendarView, year.toInt(), layout, viewType))
                                    .also(tr::addView)
                            }

                            // Pads a short last row with blank disabled cells so every row has
                            // four columns; e.g. a page of ten years gets two blanks in its third
                            // row.
                            repeat(4 - yearChunk.size) {
                                createDayView("", isSelected = false, isEnabled = false, onClickListener = ModeClickListener(0))
                                    .also(tr::addView)
                            }

                            layout.addView(tr)
                        }
                    }
                }
            }
        }
    }

    /**
     * Redraws from state: updates the inline label when a date is selected, then in table mode
     * hides the progress view, shows the heading and refills the visible page.
     */
    fun refresh() {
        titleView = null
        with(state) {
            if (isInline) {
                this.selectedDate?.let {
                    calendarText?.text = dateFormat.format(it)
                    // The label is enabled and its icon tinted on-secondary only with more than
                    // one issue date; otherwise the icon takes the secondary text color.
                    calendarText?.isEnabled = hasMultipleDates
                    textIcon?.setColorFilter(
                        context.getColor(if (hasMultipleDates) R.color.colorOnSecondary else R.color.colorTextSecondary),
                        PorterDuff.Mode.SRC_IN
                    )
                }
            }

            calendarLayout?.apply {
                progressView.visibility = View.GONE
                monthText.visibility = View.VISIBLE

                val cal = Calendar.getInstance().apply { set(Calendar.MONTH, month) }
                monthText.text = monthYearFormat.format(cal.time)

                // viewType is the one fillTable last recorded, so a refresh keeps the grid the
                // user moved to.
                fillTable((switcher.currentView) as TableLayout, viewType)
            }
        }
    }

    /**
     * Runs once the popup is on screen: the cells are sized from the page's measured width, so
     * the table is filled again now that it has one.
     */
    fun onPopupShown() {
        refresh()
    }

    /** Dates show in full (the date pattern) rather than as month and year. */
    var isFullDate: Boolean
        get() = dateFormat === fullDateFormat
        set(value) {
        // Takes effect at the next refresh, which formats the inline label.
        dateFormat = if (value) fullDateFormat else monthYearFormat
    }

    /**
     * Loads issue dates into state and sets up the inline label. With null issueDates only the
     * label changes; with an empty list the selected date and hasMultipleDates are stored but the
     * map and pages keep their old content. Nothing is redrawn here, so a refresh or fill must
     * follow.
     */
    fun setData(selectedDate : Date?, issueDates: List<IssueDateInfo>?, subtitle: String?, openOnSelectedDate : Boolean) {
        // True only with more than one date; null gives false.
        val calendarFull = issueDates?.size?.let { it > 1 } == true
        calendarText?.isEnabled = calendarFull
        textIcon?.setColorFilter(
            context.getColor(if (calendarFull) R.color.colorOnSecondary else R.color.colorTextSecondary),
            PorterDuff.Mode.SRC_IN
        )

        // Only in inline mode: the view is clickable and enabled only when there is more than one
        // date to choose from.
        if (inlineLayout != null) {
            setOnClickListener(CalendarPopupClickListener(calendarFull, this))
            isClickable = calendarFull
            isEnabled = calendarFull
        }

        // A null or empty subtitle leaves the previous sub text.
        subtitle?.takeIf(String::isNotEmpty)?.also {
            calendarSubText?.text = it
        }

        issueDates?.apply {
            state.run {
                this.selectedDate = selectedDate
                hasMultipleDates = (size > 1)

                if (issueDates.isNotEmpty()) {
                    // Read before the map is rebuilt: on the first load (empty map) the shown year
                    // and month jump to the selected date or, without one, to the first date in
                    // the list. Later loads keep the shown month unless openOnSelectedDate is set
                    // and a date is selected.
                    val dateMapped = dateMap.isNotEmpty()
                    if (!dateMapped || selectedDate != null && openOnSelectedDate) {
                        calendar.time = selectedDate ?: first().date
                        year = calendar[Calendar.YEAR]
                        month = calendar[Calendar.MONTH]
                    }

                    // Rebuilt on each call as year to 0-based month to dates, in the list's order;
                    // orderedYears records each year once, when first seen.
                    dateMap = LinkedHashMap()
                    val orderedYears = mutableListOf<Int>()
                    issueDates.forEach { date ->
                        calendar.time = date.date
                        val year = calendar[Calendar.YEAR]
                        val month = calendar[Calendar.MONTH]

                        val monthsOfYear = dateMap[year]
                        if (monthsOfYear == null) {
                            dateMap[year] = mutableMapOf(month to listOf(date).toMutableList())
                            orderedYears.add(year)
                        } else if (monthsOfYear[month] == null) {
                            monthsOfYear[month] = listOf(date).toMutableList()
                        } else {
                            monthsOfYear[month]?.add(date)
                        }
                    }

                    // Years are sorted ascending and split into pages of twelve, e.g. 15 years
                    // from 2019 give pages of 12 and 3. pageIndex moves to the page holding the
                    // shown year and stays unchanged if no page holds it.
                    orderedYears.sort()
                    pages = orderedYears.chunked(12)
                    pages.forEachIndexed { index, chunk ->
                        if (chunk.contains(this.year)) this.pageIndex = index
                    }
                }
            }
        }
    }

    /**
     * Set through setListener(Listener); receives the picking view along with the date's parts.
     */
    fun interface Listener {
        fun onDayPicked(view: CalendarView, year: Int, month: Int, dayOfMonth: Int)
    }

    /**
     * isReady decides whether showContentIfReady switches to the progress view.
     */
    interface CalendarListener {
        fun onDateSelected(date: Date)
        fun isReady() : Boolean
    }

    /**
     * A screen's date listener: told of the picked date and asked whether days may be picked yet.
     * The screens name that question isSelectable (a throttled service and title pair) or
     * refreshIfIncomplete (the dates of the filter are loaded); each implements one of the two.
     */
    interface DateListener : CalendarListener {
        /**
         * An implementation must override one of these two; the defaults call each other, so with
         * neither overridden isReady never returns.
         */
        fun isSelectable(): Boolean = refreshIfIncomplete()

        fun refreshIfIncomplete(): Boolean = isSelectable()

        override fun isReady(): Boolean = isSelectable()
    }

    /**
     * id orders the grids: DAY 0, MONTH 1, YEAR 2.
     */
    enum class ViewType(val id: Int) {
        DAY(0), MONTH(1), YEAR(2);

        /**
         * Cycles DAY to MONTH to YEAR and back to DAY.
         */
        val nextViewType: ViewType get() {
            return when(id) {
                2 -> DAY
                else -> values().first { it.id == id + 1 }
            }
        }

        /**
         * Steps one id back; only MONTH and YEAR have a result, and on DAY first finds no match
         * and throws NoSuchElementException.
         */
        val previousViewType: ViewType get() = values().first { it.id == id - 1 }
    }

    /**
     * Position and data of the table: the shown year and month, the pages of years with issues and
     * which page is current. stepBack and stepForward find year with indexOf in the current page,
     * so year must be on that page.
     */
    inner class CalendarState {
        /**
         * Scratch calendar shared by setData and the month and year grids; its time is overwritten
         * freely.
         */
        val calendar: Calendar = Calendar.getInstance()

        var year = calendar[Calendar.YEAR]
        var month = calendar[Calendar.MONTH]
        /**
         * Set by setAnchorYear to the edge year of a page just switched to.
         */
        var anchorYear = calendar[Calendar.YEAR]
        /** The year kept while the day view is shown, restored when the year view opens. */
        var selectedYear = calendar[Calendar.YEAR]
        var dateMap : LinkedHashMap<Int, MutableMap<Int, MutableList<IssueDateInfo>>> = LinkedHashMap()
        /**
         * Until setData runs, a single page holding the current year.
         */
        var pages : List<List<Int>> = mutableListOf(listOf(year))
        var pageIndex = 0
        var selectedDate: Date? = null
        var hasMultipleDates = false
        var viewType = ViewType.DAY

        fun currentPage() = pages[pageIndex]

        /**
         * After a page change, true picks the page's last year (moving backward) and false its
         * first (moving forward); year follows it.
         */
        fun setAnchorYear(isLastPage: Boolean) {
            anchorYear = when(isLastPage) {
                true -> currentPage().last()
                false -> currentPage().first()
            }

            year = anchorYear
        }

        /**
         * Moves year to the previous year with issues, crossing to the previous page's last year
         * from a page's first; e.g. pages [2010..2021] and [2023], from 2023 it gives 2021 and
         * pageIndex 0. Callers check canGoBack first.
         */
        fun stepBack() {
            if (currentPage().first() == year) {
                year = pages[--pageIndex].last()
            } else {
                year = currentPage()[currentPage().indexOf(year)-1]
            }
        }

        /**
         * Moves year to the next year with issues, crossing to the next page's first year from a
         * page's last; callers check canGoForward first.
         */
        fun stepForward() {
            if (currentPage().last() == year) {
                year = pages[++pageIndex].first()
            } else {
                year = currentPage()[currentPage().indexOf(year)+1]
            }
        }

        /**
         * False only on the last page's last year, the latest year with issues.
         */
        fun canAdvanceMonth(): Boolean {
            return pageIndex != pages.size - 1 || currentPage().last() != year
        }

        /**
         * DAY: forward is blocked only in the latest year when month is its highest month with
         * issues, and a year missing from dateMap never blocks. E.g. latest year 2024 with months
         * 2 and 5: at June (5) next hides, at March (2) it shows.
         */
        fun canGoForward(viewType: ViewType): Boolean {
            return when(viewType) {
                ViewType.DAY -> dateMap[year]?.let { it ->
                    canAdvanceMonth().not() && it.let {
                        month == it.keys.maxOrNull()
                    } == true
                } != true
                ViewType.MONTH -> canAdvanceMonth()
                ViewType.YEAR -> pageIndex != pages.size - 1
            }
        }

        /**
         * DAY: backward is blocked only in the earliest year when month equals the first month key
         * inserted for that year, the month of its first-listed date. E.g. earliest year 2019
         * whose first listed date is in May: at May (4) prev hides.
         */
        fun canGoBack(viewType: ViewType): Boolean {
            return when(viewType) {
                ViewType.DAY -> (pageIndex != 0 || currentPage().first() != year) || (currentPage().first() == year && dateMap[year]?.keys?.firstOrNull() == month).not()
                ViewType.MONTH -> pageIndex != 0 || currentPage().first() != year
                ViewType.YEAR -> pageIndex != 0
            }
        }

    }

    /**
     * Table-mode frame inflated into itself: heading, prev and next buttons, progress view and a
     * two-page ViewSwitcher whose pages fillTable casts to TableLayout, so the switcher's children
     * must be TableLayouts.
     */
    class CalendarLayout(context: Context) : LinearLayout(context) {
        val calendarRootView: View
        val progressView: View
        val prevButton: View
        val nextButton: View
        val switcher: ViewSwitcher
        val monthText: TextView
        init {
            LayoutInflater.from(getContext()).inflate(R.layout.pr_calendar_view, this)

            this.calendarRootView = this.findViewById(R.id.calendar_root_view)
            this.progressView = this.findViewById(R.id.initial_progress)
            this.prevButton = this.findViewById(R.id.order_but_prev)
            this.nextButton = this.findViewById(R.id.order_but_next)
            this.switcher = this.findViewById(R.id.order_calendar_switcher)
            this.monthText = this.findViewById(R.id.order_month)
        }
    }

    companion object {
        const val INITIAL_FLAG = 0
    }

}
