/*
 * Tests the class timing screen, which adds and edits a batch's classes, against a stub backend.
 * open signs in and passes a fixed batch id, code and owner name, plus a class id when editing. It
 * then waits until the subject and faculty radio buttons exist. The helpers click and then idle
 * the main looper, set times through the time picker dialog a view opens, and read the classes
 * stored in the backend as subjectId facultyId day start end strings to compare with the expected
 * lists.
 */
package app.ixdetia

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.TUTOR_TOKEN
import app.awaitUntil
import app.signIn
import co.classplus.app.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ClassTimingActivityTest {
    private val backend = Backend()
    /**
     * A getter, so each use reads the store's current batches array, including after a test
     * removes a batch or adds it back.
     */
    private val batches get() = backend.store.getAsJsonArray("batches")

    @After
    fun tearDown() = backend.stop()

    private fun open(classId: Int? = null): ClassTimingActivity {
        signIn(backend.start(), TUTOR_TOKEN)
        val intent = Intent(RuntimeEnvironment.getApplication(), ClassTimingActivity::class.java)
            .putExtra(ClassTimingActivity.EXTRA_BATCH_ID, 301).putExtra(ClassTimingActivity.EXTRA_BATCH_CODE, "PHY11A")
            .putExtra(ClassTimingActivity.EXTRA_OWNER_NAME, "Asha Verma")
        classId?.let { intent.putExtra(ClassTimingActivity.EXTRA_CLASS_ID, it) }
        val activity = Robolectric.buildActivity(ClassTimingActivity::class.java, intent).setup().get()
        awaitUntil { activity.choices(R.id.rg_subjects).isNotEmpty() && activity.choices(R.id.rg_faculties).isNotEmpty() }
        return activity
    }

    /**
     * Assumes every child of the radio group is a RadioButton; the cast throws otherwise.
     */
    private fun Activity.choices(id: Int) = findViewById<RadioGroup>(id).let { g -> (0 until g.childCount).map { g.getChildAt(it) as RadioButton } }

    /**
     * Clicks the week day button at that index. In the stored results, index 1 becomes day 2 and
     * index 3 becomes day 4.
     */
    private fun Activity.checkDay(index: Int) = click(findViewById<LinearLayout>(R.id.ll_week_days).getChildAt(index))

    private fun click(view: View) {
        view.performClick()
        // Idling runs the work a click posts, such as opening a dialog, before the test reads the
        // result.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The timing row [timing] of the shown day [day]. */
    private fun Activity.row(day: Int, timing: Int): View =
        findViewById<RecyclerView>(R.id.rv_days).getChildAt(day).findViewById<RecyclerView>(R.id.rv_timing).getChildAt(timing)

    private fun View.times(): String =
        "${findViewById<TextView>(R.id.tv_day_from_time).text}-${findViewById<TextView>(R.id.tv_day_to_time).text}"

    /** Taps [view], sets the time picker it opens to [hour]:[minute] and confirms. */
    private fun pickTime(view: View, hour: Int, minute: Int) {
        click(view)
        // The cast assumes the latest dialog is the time picker that the click just opened.
        val dialog = ShadowDialog.getLatestDialog() as TimePickerDialog
        dialog.updateTime(hour, minute)
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
    }

    /**
     * Keeps only classes whose id is at least fromId, so seeded classes below it are ignored. trim
     * strips the quotes that toString leaves on JSON strings.
     */
    private fun storedClasses(fromId: Int) = batches[0].asJsonObject.getAsJsonArray("classes").map { it.asJsonObject }
        .filter { it.get("id").asInt >= fromId }
        .map { c -> listOf("subjectId", "facultyId", "day", "start", "end").joinToString(" ") { c.get(it).toString().trim('"') } }

    @Test
    fun addingAClassStoresTheChosenSubjectFacultyDaysAndTimings() {
        val activity = open()
        assertEquals(listOf("Mechanics", "Optics"), activity.choices(R.id.rg_subjects).map { it.text.toString() })
        assertEquals(listOf(false, false), activity.choices(R.id.rg_subjects).map { it.isChecked })
        // The only faculty is checked from the start, while no subject is.
        assertEquals("Asha Verma" to true, activity.choices(R.id.rg_faculties).single().let { it.text.toString() to it.isChecked })

        click(activity.choices(R.id.rg_subjects)[1])
        activity.checkDay(1)
        pickTime(activity.row(0, 0).findViewById(R.id.rl_day_from), 9, 0)
        pickTime(activity.row(0, 0).findViewById(R.id.rl_day_to), 10, 30)
        activity.checkDay(3)
        // The day checked after the first day's times were set gets a copy of them, so its row
        // reads 09:00 AM-10:30 AM.
        assertEquals("09:00 AM-10:30 AM", activity.row(1, 0).times())
        click(activity.findViewById<RecyclerView>(R.id.rv_days).getChildAt(0).findViewById(R.id.tv_add_new))
        // The timing added to the first day starts where the earlier one ended: 10:30 to 11:30.
        assertEquals("10:30 AM-11:30 AM", activity.row(0, 1).times())
        click(activity.findViewById(R.id.btn_save))

        awaitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("Class added", ShadowToast.getTextOfLatestToast())
        // The first checked day keeps both timings and the later day only the copy, giving three
        // stored classes with 24-hour times. Subject 12 is the second radio choice.
        assertEquals(listOf("12 101 2 09:00 10:30", "12 101 2 10:30 11:30", "12 101 4 09:00 10:30"), storedClasses(5))
    }

    @Test
    fun editingAClassChangesItsStoredSubjectAndTimes() {
        val activity = open(classId = 3)
        // Editing shows no week day buttons. Single start and end buttons take the place of the
        // per-day rows.
        assertEquals(0, activity.findViewById<LinearLayout>(R.id.ll_week_days).childCount)
        click(activity.choices(R.id.rg_subjects)[1])
        pickTime(activity.findViewById(R.id.btn_start_time), 18, 0)
        pickTime(activity.findViewById(R.id.btn_end_time), 19, 15)
        // The button shows 12-hour time, while the store receives 18:00.
        assertEquals("06:00 PM", activity.findViewById<TextView>(R.id.btn_start_time).text.toString())
        click(activity.findViewById(R.id.btn_save))

        awaitUntil { activity.isFinishing }
        assertEquals("Class updated", ShadowToast.getTextOfLatestToast())
        // Class 3 now stores the new subject with 18:00 to 19:15, next to another stored class
        // with a higher id.
        assertEquals(listOf("12 101 4 18:00 19:15", "12 101 6 10:00 11:00"), storedClasses(3))
    }

    @Test
    fun aFailedAddRetriedResendsTheSameDays() {
        val activity = open()
        click(activity.choices(R.id.rg_subjects)[0])
        activity.checkDay(1)
        pickTime(activity.row(0, 0).findViewById(R.id.rl_day_from), 7, 0)
        pickTime(activity.row(0, 0).findViewById(R.id.rl_day_to), 8, 0)
        // Removing the batch from the store makes the save fail with No such batch. The batch is
        // put back before the retry.
        val batch = batches.remove(0)
        click(activity.findViewById(R.id.btn_save))

        // Progress and time picker dialogs are both AlertDialogs, so both are excluded to find the
        // error dialog.
        awaitUntil { ShadowAlertDialog.getLatestAlertDialog().let { it !is ProgressDialog && it !is TimePickerDialog && it?.isShowing == true } }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("No such batch", shadowOf(dialog).message.toString())
        batches.add(batch)
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE))

        awaitUntil { activity.isFinishing }
        // The retry sends the same day and times once, so exactly one new class is stored.
        assertEquals(listOf("11 101 2 07:00 08:00"), storedClasses(5))
    }

    @Test
    fun daysShownLaterGetTheirOwnCopyOfTheFirstDaysTimings() {
        val activity = open()
        activity.checkDay(1)
        pickTime(activity.row(0, 0).findViewById(R.id.rl_day_from), 7, 0)
        (2..6).forEach { activity.checkDay(it) }
        val days = activity.findViewById<RecyclerView>(R.id.rv_days)
        fun timing(day: Int): View {
            // Later day rows may be off screen, so each is scrolled into view and found by its
            // adapter position.
            days.scrollToPosition(day)
            shadowOf(Looper.getMainLooper()).idle()
            return days.findViewHolderForAdapterPosition(day)!!.itemView.findViewById<RecyclerView>(R.id.rv_timing).getChildAt(0)
        }
        pickTime(timing(5).findViewById(R.id.rl_day_from), 11, 0)
        // Changing the sixth day to 11:00 leaves the other five at 07:00, which shows the copies
        // are not shared. No end time was picked, so each text ends with a dash.
        assertEquals(listOf("07:00 AM-", "07:00 AM-", "07:00 AM-", "07:00 AM-", "07:00 AM-", "11:00 AM-"), (0..5).map { timing(it).times() })
    }
}
