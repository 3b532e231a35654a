package app.utils

import co.classplus.app.data.model.calendarview.VerticalDayModelSelected
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Builds the attendance day strip.
 */
object AttendanceUtils {

    private const val DAY_FORMAT = "yyyy-MM-dd"

    /**
     * Returns [count] consecutive days starting at [selectedDay], or at [batchStartDate] when the
     * selected day lies before the batch started. Days listed in [selectedDates] ("yyyy-MM-dd") are
     * marked selected.
     */
    fun getAttendanceDaysList(
        selectedDay: Calendar,
        count: Int,
        selectedDates: ArrayList<String>,
        batchStartDate: Date
    ): ArrayList<VerticalDayModelSelected> {
        // Both ends are cut to midnight so before() compares whole days only.
        val day = startOfDay(selectedDay.time)
        val batchStart = startOfDay(batchStartDate)
        if (day.before(batchStart)) {
            day.time = batchStart.time
        }

        // selectedDates is matched by exact text, so its entries must be written with this pattern
        // and locale.
        val format = SimpleDateFormat(DAY_FORMAT, Locale.getDefault())
        val days = ArrayList<VerticalDayModelSelected>()
        // A count of zero or less gives an empty list.
        repeat(count) {
            val model = VerticalDayModelSelected()
            model.date = format.format(day.time)
            model.isSelected = selectedDates.contains(model.date)
            days.add(model)
            // add() rolls over month and year, so from the 30th of a 30-day month the strip goes
            // on to the 1st and 2nd.
            day.add(Calendar.DAY_OF_MONTH, 1)
        }
        return days
    }

    private fun startOfDay(date: Date): Calendar {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar
    }
}
