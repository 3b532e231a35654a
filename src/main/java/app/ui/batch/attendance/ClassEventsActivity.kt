/*
 * Shows one batch's classes for a selected day and loads further pages as the list is scrolled to
 * its end. The presenter holds the selected day, the loaded timings and the paging state. This
 * screen only tells it which day was chosen and when to fetch, then redraws from what the
 * presenter returns in showTimings. Each redraw also rebuilds the day strip from the batch's start
 * date, bolding the chosen day and marking flagged days. The presenter is attached in onCreate
 * after injection and detached in onDestroy.
 */
package app.ui.batch.attendance

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseActivity
import app.utils.DateUtils
import co.classplus.app.R
import co.classplus.app.data.model.batch.overview.Timing
import co.classplus.app.data.model.calendarview.VerticalDayModelSelected
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

/**
 * A batch's classes on a chosen day, a page at a time, under a strip of seven days that marks the days with classes.
 */
class ClassEventsActivity : BaseActivity(), ClassEventsView {

    @Inject
    lateinit var presenter: ClassEventsPresenter<ClassEventsView>

    private val events = ArrayList<Timing>()
    private lateinit var adapter: TutorEventAdapter
    /**
     * Is -1 when the starter passed no batch id.
     */
    private val batchId by lazy { intent.getIntExtra(EXTRA_BATCH_ID, -1) }
    /**
     * Parsed from the "yyyy-MM-dd" extra on first use, which is the first showTimings.
     */
    private val batchStart by lazy { presenter.parseDate(intent.getStringExtra(EXTRA_BATCH_START_DATE), DAY_FORMAT).time }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_class_events)
        // Injection comes before onAttach because presenter is lateinit until then.
        screenComponent.inject(this)
        presenter.onAttach(this)
        title = intent.getStringExtra(EXTRA_BATCH_CODE)

        adapter = TutorEventAdapter(this, events, true).also { it.listener = this }
        findViewById<RecyclerView>(R.id.rv_events).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@ClassEventsActivity.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Fetches only when the list cannot scroll further down, the presenter reports
                    // more pages and no load is running. Scroll events keep firing, so the loading
                    // check stops duplicate requests.
                    if (!recyclerView.canScrollVertically(1) && presenter.hasMore() && !presenter.isLoading()) {
                        // Paging passes false, false, where choosing a day passes true, true.
                        presenter.fetchClassEvents(batchId, false, false, NO_SEARCH)
                    }
                }
            })
        }
        chooseDay(VerticalDayModelSelected().apply {
            // When no day was passed, today is formatted as "yyyy-MM-dd" in the device locale.
            date = intent.getStringExtra(EXTRA_DATE) ?: SimpleDateFormat(DAY_FORMAT, Locale.getDefault()).format(Date())
        })
    }

    override fun onDestroy() {
        presenter.onDetach()
        super.onDestroy()
    }

    private fun chooseDay(day: VerticalDayModelSelected) {
        // The day is set before fetching, so the fetch is for the newly chosen day.
        presenter.setSelectedDay(day)
        presenter.fetchClassEvents(batchId, true, true, NO_SEARCH)
    }

    override fun showTimings(removeExisting: Boolean, totalStudents: Int?, totalStudentsInBatch: Int?) {
        presenter.getTimings()?.let { adapter.updateEvents(it, removeExisting) }
        showStudentCounts(totalStudents, totalStudentsInBatch, false)
        findViewById<TextView>(R.id.tv_selected_day).text = presenter.getSelectedDay()?.date?.let { presenter.formatDate(it) }
        val strip = findViewById<LinearLayout>(R.id.ll_days)
        // The strip is rebuilt from scratch on every redraw, including each new page.
        strip.removeAllViews()
        val days = presenter.getAttendanceDays(batchStart)
        val selected = presenter.findSelectedDayIndex(days)
        days.forEachIndexed { index, day ->
            strip.addView(TextView(this).apply {
                // Each day shows its short weekday and day of month, and a trailing dot marks days
                // the presenter flagged as selected.
                text = DateUtils.convert(day.date, DAY_FORMAT, "EEE dd") + if (day.isSelected) " •" else ""
                // Bold follows the index from findSelectedDayIndex, which is separate from the
                // dot.
                setTypeface(null, if (index == selected) Typeface.BOLD else Typeface.NORMAL)
                setPadding(16, 16, 16, 16)
                // Tapping a day starts a fresh load for that day.
                setOnClickListener { chooseDay(day) }
            })
        }
    }

    /** [visibility] is true when the counts could not be loaded: they are hidden then. */
    override fun showStudentCounts(totalStudents: Int?, totalStudentsInBatch: Int?, visibility: Boolean?) {
        findViewById<TextView>(R.id.tv_student_counts).apply {
            // A null count is shown as -1.
            text = getString(R.string.x_of_y_students, totalStudents ?: -1, totalStudentsInBatch ?: -1)
            this.visibility = if (visibility == true) View.GONE else View.VISIBLE
        }
    }

    /** No attendance screen is part of the app yet: the chosen class is shown. */
    override fun openAttendance(position: Int) {
        // position indexes the same events list that was given to the adapter.
        val timing = events[position]
        findViewById<TextView>(R.id.tv_chosen_class).text =
            getString(R.string.attendance_of_class, timing.subjectName, timing.start, timing.end)
    }

    companion object {
        const val EXTRA_BATCH_ID = "PARAM_BATCH_ID"
        const val EXTRA_BATCH_CODE = "PARAM_BATCH_CODE"
        /** The batch's start date, "yyyy-MM-dd": the day strip starts no earlier. */
        const val EXTRA_BATCH_START_DATE = "PARAM_BATCH_START_DATE"
        /** The day to open at, "yyyy-MM-dd"; today when absent. */
        const val EXTRA_DATE = "PARAM_DATE"
        private const val DAY_FORMAT = "yyyy-MM-dd"
        /** The screen has no search: an empty text, since a retry turns a null search into "true". */
        private const val NO_SEARCH = ""
    }
}
