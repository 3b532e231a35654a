/*
 * Loads a batch's class timings for the selected day one page at a time, and keeps the state the
 * view reads back afterwards. fetchClassEvents sends the request with the current offset. On
 * success it stores the page in timings, merges or replaces selectedDates, advances paging, and
 * then tells the view to redraw; the view pulls the results through getTimings and
 * getSelectedDates. On failure it saves the request arguments in a Bundle so retryCall can repeat
 * the fetch from the first page. selectedDay supplies the date for both the request and
 * getAttendanceDays.
 */
package app.ui.batch.attendance

import android.os.Bundle
import app.data.DataManager
import app.utils.AttendanceUtils
import app.utils.DateUtils
import app.utils.rx.SchedulerProvider
import co.alexis.xqcll.R
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.batch.overview.Timing
import co.classplus.app.data.model.calendarview.VerticalDayModelSelected
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject

class ClassEventsPresenter<V : ClassEventsView> @Inject constructor(dataManager: DataManager,
                                                                    schedulerProvider: SchedulerProvider,
                                                                    compositeDisposable: CompositeDisposable)
    : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), ClassEventsContract<V> {

    private var selectedDay: VerticalDayModelSelected? = null
    /**
     * Row offset sent with the next request; it moves forward by pageSize only after a full page
     * arrives, and resetPaging returns it to 0.
     */
    private var offset = 0
    private var loading: Boolean = false
    private var selectedDates: ArrayList<String> = ArrayList()
    private var timings: ArrayList<Timing>? = ArrayList()
    /**
     * Kept as a string and sent alongside the integer batchId argument of fetchClassEvents, so the
     * request carries both values.
     */
    private var batchId = "0"
    private val pageSize = 50
    private var hasMore = true

    override fun setBatchId(batchId: String) {
        this.batchId = batchId
    }

    override fun parseDate(date: String?, format: String): Calendar {
        val cal = Calendar.getInstance()
        try {
            // A null or unparsable date makes parse throw; the catch leaves the Calendar at the
            // current time, so callers get now instead of a failure.
            cal.time = SimpleDateFormat(format, Locale.getDefault()).parse(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return cal
    }

    override fun isLoading(): Boolean {
        return loading
    }

    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    override fun hasMore(): Boolean {
        return hasMore
    }

    override fun setLoading(value: Boolean) {
        loading = value
    }

    /**
     * Returns the last index whose date equals the selected day's date, or 0 when nothing matches.
     */
    override fun findSelectedDayIndex(days: ArrayList<VerticalDayModelSelected>): Int {
        var index = 0
        days.forEachIndexed { counter, it ->
            if (it.date == selectedDay?.date) {
                index = counter
            }
        }
        return index
    }

    fun resetPaging() {
        offset = 0
        setHasMore(true)
    }

    override fun setSelectedDay(day: VerticalDayModelSelected) {
        selectedDay = day
    }

    override fun isCurrentUser(id: Int): Boolean {
        return id == dataManager.getCurrentUserId()
    }

    override fun getSelectedDates(): ArrayList<String>? {
        return selectedDates
    }

    override fun fetchClassEvents(batchId: Int, removeExisting: Boolean, removeExistingTimings: Boolean, updateAppBar: String?) {
        view.showLoading()
        setLoading(true)
        // Starting over resets offset to 0 and hasMore to true before the request below reads
        // offset.
        if (removeExistingTimings) {
            resetPaging()
        }
        compositeDisposable.add(dataManager
                .getClassEvents(dataManager.getAccessToken(), batchId, selectedDay?.date, this.batchId, pageSize, offset, updateAppBar)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ timingResponse ->
                    if (!isViewAttached) {
                        return@subscribe
                    }
                    view.hideLoading()
                    setLoading(false)
                    val response = timingResponse.data
                    // removeExisting replaces the known dates; otherwise the new ones are appended
                    // and duplicates dropped, e.g. [a, b] plus [b, c] gives [a, b, c].
                    if (removeExisting) {
                        selectedDates = response?.selectedDates ?: ArrayList()
                    } else {
                        selectedDates.addAll(response?.selectedDates ?: ArrayList())
                        selectedDates = ArrayList(selectedDates.distinct())
                    }

                    // -1 marks a count the response did not carry.
                    val totalStudents = response?.totalStudentCount ?: -1
                    val totalStudentsInBatch = response?.totalStudentInBatch ?: -1
                    // Without timings only the counts are shown; paging state and the stored
                    // timings stay as they were.
                    if (response == null || response.timings == null) {
                        view.showStudentCounts(totalStudents, totalStudentsInBatch, false)
                        return@subscribe
                    }
                    val responses = response.timings ?: ArrayList()
                    // timings holds only this page, not an accumulated list.
                    timings = responses
                    // A full page means more events may follow
                    if (responses.size < pageSize) {
                        // With pageSize 50, a page of 30 sets hasMore false and leaves offset
                        // alone, while a page of 50 moves offset from 0 to 50 for the next call.
                        setHasMore(false)
                    } else {
                        setHasMore(true)
                        offset += pageSize
                    }
                    view.showTimings(removeExistingTimings, totalStudents, totalStudentsInBatch)
                    view.hideProgress()
                }) {
                    if (!isViewAttached) {
                        return@subscribe
                    }
                    view.showStudentCounts(-1, -1, true)

                    // These keys are what retryCall reads back to repeat the same request.
                    val bundle = Bundle()
                    bundle.putInt("PARAM_BATCH_ID", batchId)
                    bundle.putBoolean("PARAM_RESET_DATES", removeExisting)
                    bundle.putString("PARAM_SEARCH", updateAppBar)
                    handleError(it as? RetrofitException, bundle, "FETCH_CLASS_EVENTS")
                    view.hideLoading()
                    setLoading(false)
                })
    }

    override fun formatDate(date: String): String {
        // Fills the string resource with the full weekday pattern and DateUtils.dateFormat to get
        // the output pattern, then converts a yyyy-MM-dd input into it.
        val format = String.format(Locale.getDefault(), ClassplusApplication.context.getString(R.string.comma_separated_full_day_full_date), "EEEE", DateUtils.dateFormat)
        return DateUtils.convert(date, "yyyy-MM-dd", format)
    }

    override fun getTimings(): ArrayList<Timing>? {
        return timings
    }

    override fun retryCall(bundle: Bundle?, tag: String?) {
        when (tag) {
            "FETCH_CLASS_EVENTS" -> {
                // These defaults apply only when the bundle is null; the retry always passes true
                // for removeExistingTimings, so paging restarts at offset 0.
                val batchId = bundle?.getInt("PARAM_BATCH_ID") ?: -1
                val removeExisting = bundle?.getBoolean("PARAM_RESET_DATES") ?: true
                val updateAppBar = bundle?.getString("PARAM_SEARCH") ?: "true"
                fetchClassEvents(batchId, removeExisting, true, updateAppBar)
            }
        }
    }

    override fun getAttendanceDays(batchStartDate: Date): ArrayList<VerticalDayModelSelected> {
        // With no selected day, parseDate gets null and falls back to the current time.
        return AttendanceUtils.getAttendanceDaysList(parseDate(selectedDay?.date, "yyyy-MM-dd"), 7, selectedDates, batchStartDate)
    }

    override fun getSelectedDay(): VerticalDayModelSelected? {
        return selectedDay
    }
}
