/*
 * Builds a form for adding a class to a batch or, when a positive class id arrives in the intent,
 * for changing an existing class. The presenter holds the chosen subject, faculty and start and
 * end times. In add mode a row of week-day check boxes drives the adapter's day list: each check
 * change rebuilds the days, and removing a day from the list unchecks its box. Time pickers write
 * "HH:mm" strings either into the presenter or straight into a day's timing. The presenter must be
 * injected and attached before the subject and faculty fetches at the end of onCreate, whose
 * results return through showSubjects, showFaculties or showLoadError.
 */
package app.ixdetia

import android.app.TimePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseActivity
import app.utils.DateUtils
import co.classplus.app.R
import co.classplus.app.data.model.base.NameId
import co.classplus.app.data.model.days.DayV2
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

/**
 * Adds a class to a batch (subject, faculty, week days with their timings) or, started with a class id, changes
 * that class's subject, faculty and times.
 */
class ClassTimingActivity : BaseActivity(), ClassTimingView, DayAdapter.DayAdapterListener {

    /**
     * Filled by screenComponent.inject in onCreate, and reading it before that throws. Inject must
     * therefore stay ahead of onAttach and of every listener set up there.
     */
    @Inject
    lateinit var presenter: ClassTimingPresenterImpl<ClassTimingView>

    private lateinit var dayAdapter: DayAdapter
    /**
     * Index i holds the box for day number i + 1, with Sunday as 1; showChosenDays and onDayClick
     * rely on this. The list stays empty in edit mode.
     */
    private val dayChecks = ArrayList<CheckBox>()
    /**
     * Read from the intent on first use; -1 when the extra is absent.
     */
    private val batchId by lazy { intent.getIntExtra(EXTRA_BATCH_ID, -1) }
    /**
     * -1 when absent, so onCreate treats any value of 0 or less as add mode.
     */
    private val classId by lazy { intent.getIntExtra(EXTRA_CLASS_ID, -1) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_class_timing)
        screenComponent.inject(this)
        presenter.onAttach(this)
        val batchCode = intent.getStringExtra(EXTRA_BATCH_CODE)
        val ownerName = intent.getStringExtra(EXTRA_OWNER_NAME).orEmpty()
        title = batchCode
        actionBar?.subtitle = ownerName

        dayAdapter = DayAdapter(ArrayList(), this)
        findViewById<RecyclerView>(R.id.rv_days).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = dayAdapter
        }
        val editing = classId > 0
        val weekDays = findViewById<LinearLayout>(R.id.ll_week_days)
        // shortWeekdays is indexed by the Calendar day constants 1..7 with an unused entry at 0,
        // so dayNames[day] matches the loop variable directly.
        val dayNames = DateFormatSymbols.getInstance().shortWeekdays
        // Boxes are added from Sunday to Saturday, so a box's index in dayChecks is its day number
        // minus 1.
        if (!editing) for (day in Calendar.SUNDAY..Calendar.SATURDAY) {
            dayChecks += CheckBox(this).apply {
                text = dayNames[day]
                setOnCheckedChangeListener { _, _ -> showChosenDays() }
                weekDays.addView(this)
            }
        }
        findViewById<View>(R.id.ll_edit_times).visibility = if (editing) View.VISIBLE else View.GONE
        // The chosen time goes to the presenter as "HH:mm" and is shown on the button through
        // DateUtils.formatTime.
        findViewById<Button>(R.id.btn_start_time).let { button ->
            button.setOnClickListener { pickTime(presenter.getStartTime()) { presenter.setStartTime(it); button.text = DateUtils.formatTime(it) } }
        }
        findViewById<Button>(R.id.btn_end_time).let { button ->
            button.setOnClickListener { pickTime(presenter.getEndTime()) { presenter.setEndTime(it); button.text = DateUtils.formatTime(it) } }
        }
        // Edit mode sends only the class and batch ids and relies on the subject, faculty and
        // times already held by the presenter. Add mode sends the adapter's current days.
        findViewById<View>(R.id.btn_save).setOnClickListener {
            if (editing) presenter.updateClass(classId, batchId) else presenter.addClass(dayAdapter.days, batchId)
        }

        // The fetches run after all views exist, because their results fill rg_subjects and
        // rg_faculties through showSubjects and showFaculties.
        presenter.fetchSubjects(batchId)
        presenter.fetchFaculties(batchCode, batchId, ownerName)
    }

    override fun onDestroy() {
        // Detaches before super so the presenter stops calling into the view before the view is
        // torn down.
        presenter.onDetach()
        super.onDestroy()
    }

    /** Shows the checked week days in order, keeping the timings of days already shown. */
    private fun showChosenDays() {
        // For each checked box this reuses the DayV2 already in the adapter with the same
        // dayNumber, so its timings survive; otherwise it makes a new one. Example: with Monday
        // shown, checking Wednesday gives boxes 1 and 3, which yield Monday's existing object and
        // a new DayV2(4, ...).
        dayAdapter.setDays(dayChecks.withIndex().filter { it.value.isChecked }.map { (index, box) ->
            dayAdapter.days.firstOrNull { it.dayNumber == index + 1 } ?: DayV2(index + 1, box.text.toString())
        })
    }

    /** Opens the time picker at [time] ("HH:mm", 09:00 when unset) and hands on the chosen time as "HH:mm". */
    private fun pickTime(time: String?, onPicked: (String) -> Unit) {
        // Accepts only exactly two integer parts. "14:30" gives 14 and 30, while null, "abc" (no
        // numbers) or "10:xx" (one number) fall back to 9:00.
        val parts = time?.split(":")?.mapNotNull { it.toIntOrNull() }?.takeIf { it.size == 2 } ?: listOf(9, 0)
        // is24HourView is false, so the dialog shows a 12-hour clock, yet the hour arrives as 0-23
        // and is written zero-padded. For example, 2:05 PM becomes "14:05". Locale.US keeps the
        // digits ASCII.
        TimePickerDialog(this, { _, hour, minute -> onPicked(String.format(Locale.US, "%02d:%02d", hour, minute)) },
            parts[0], parts[1], false).show()
    }

    override fun onDayChanged(day: DayV2, timingPosition: Int, position: Int, isStart: Boolean) {
        // Edits the DayV2's timing in place, so the change stays in the adapter's days list that
        // the save button sends; notifyDataSetChanged then redraws the rows.
        val timing = day.timingList[timingPosition]
        pickTime(if (isStart) timing.dayStartTime else timing.dayEndTime) {
            if (isStart) timing.dayStartTime = it else timing.dayEndTime = it
            dayAdapter.notifyDataSetChanged()
        }
    }

    override fun onDayClick(day: Int, dayText: String) {
        // Unchecking the box fires its listener, which calls showChosenDays and drops the day from
        // the list. day must be 1..7 to match a box.
        dayChecks[day - 1].isChecked = false
    }

    override fun showSubjects() =
        showChoices(findViewById(R.id.rg_subjects), presenter.getSubjects(), presenter.getSubject(), presenter::setSubject)

    override fun showFaculties() =
        showChoices(findViewById(R.id.rg_faculties), presenter.getFaculties(), presenter.getFaculty(), presenter::setFaculty)

    /**
     * Rebuilds the group from scratch on every call, so repeated results do not pile up buttons.
     */
    private fun showChoices(group: RadioGroup, items: List<NameId>, chosen: NameId?, choose: (NameId) -> Unit) {
        group.removeAllViews()
        for (item in items) {
            val button = RadioButton(this).apply {
                text = item.name
                setOnClickListener { choose(item) }
            }
            group.addView(button)
            // Compared by identity, so only the very NameId instance the presenter keeps is shown
            // checked. Setting isChecked does not call choose, which runs only on a click.
            button.isChecked = item === chosen
        }
    }

    override fun showLoadError() {
        findViewById<TextView>(R.id.tv_load_error).visibility = View.VISIBLE
    }

    override fun showClassAdded() = showToast(getString(R.string.class_added))

    override fun showClassUpdated() = showToast(getString(R.string.class_updated))

    /**
     * Reports RESULT_OK to the starting activity and closes this screen.
     */
    override fun refreshClassList() {
        setResult(RESULT_OK)
        finish()
    }

    companion object {
        const val EXTRA_BATCH_ID = "PARAM_BATCH_ID"
        /** The batch's code: what the presenter's fetchFaculties calls the batch name, sent in the faculties path. */
        const val EXTRA_BATCH_CODE = "PARAM_BATCH_CODE"
        const val EXTRA_OWNER_NAME = "PARAM_OWNER_NAME"
        /** Present only when an existing class is edited. */
        const val EXTRA_CLASS_ID = "PARAM_CLASS_ID"
    }
}
