/*
 * Declares what the class-events screen asks of its presenter: paging state for fetching a batch's
 * class timings, the selected day, the merged selected dates, and date helpers for building the
 * day strip.
 */
package app.ui.batch.attendance

import app.ui.base.MvpPresenter
import co.classplus.app.data.model.batch.overview.Timing
import co.classplus.app.data.model.calendarview.VerticalDayModelSelected
import java.util.Calendar
import java.util.Date

interface ClassEventsContract<V : ClassEventsView> : MvpPresenter<V> {
    /**
     * In the shown presenter, a null or unparsable date gives a Calendar set to the current time
     * rather than an error.
     */
    fun parseDate(date: String?, format: String): Calendar
    fun isLoading(): Boolean
    fun hasMore(): Boolean
    fun setLoading(value: Boolean)
    fun findSelectedDayIndex(days: ArrayList<VerticalDayModelSelected>): Int
    fun setSelectedDay(day: VerticalDayModelSelected)
    fun isCurrentUser(facultyId: Int): Boolean
    fun getSelectedDates(): ArrayList<String>?
    fun fetchClassEvents(batchId: Int, removeExisting: Boolean, removeExistingTimings: Boolean, updateAppBar: String?)
    fun formatDate(date: String): String
    fun getTimings(): ArrayList<Timing>?
    fun setBatchId(batchId: String)
    fun getAttendanceDays(batchStartDate: Date): ArrayList<VerticalDayModelSelected>
    fun getSelectedDay(): VerticalDayModelSelected?
}
