/*
 * Tests the screen that lists a batch's class events for one day, against a stub backend. open
 * signs in and starts the screen with a batch id, code, batch start date and the day to show. Each
 * row is read as the visible texts of a laid-out row joined with |, and the day strip as its text
 * views. The tests cover paging a day with more than 50 classes, the strip and switching days, a
 * strip that never starts before the batch, retries after a failed load or a failed page, and a
 * class still in progress.
 */
package app.ui.batch.attendance

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.TUTOR_TOKEN
import app.awaitUntil
import app.signIn
import co.classplus.app.R
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend
import java.time.LocalDate
import java.time.LocalTime

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ClassEventsActivityTest {
    private val backend = Backend()
    private val batches get() = backend.store.getAsJsonArray("batches")

    @After
    fun tearDown() = backend.stop()

    private fun open(date: String): ClassEventsActivity {
        signIn(backend.start(), TUTOR_TOKEN)
        val intent = Intent(RuntimeEnvironment.getApplication(), ClassEventsActivity::class.java)
            .putExtra(ClassEventsActivity.EXTRA_BATCH_ID, 301).putExtra(ClassEventsActivity.EXTRA_BATCH_CODE, "PHY11A")
            .putExtra(ClassEventsActivity.EXTRA_BATCH_START_DATE, "2024-06-03").putExtra(ClassEventsActivity.EXTRA_DATE, date)
        return Robolectric.buildActivity(ClassEventsActivity::class.java, intent).setup().get()
    }

    private fun Activity.list() = findViewById<RecyclerView>(R.id.rv_events)

    /** The shown rows: their visible texts joined by "|". */
    private fun Activity.rows() = list().let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }.map { row ->
        listOf(R.id.tvHeading, R.id.tv_tutor_name, R.id.tv_timings, R.id.tv_present, R.id.tv_status)
            .map { row.findViewById<TextView>(it) }.filter { it.visibility == View.VISIBLE }.joinToString("|") { it.text }
    }

    private fun Activity.strip() = findViewById<LinearLayout>(R.id.ll_days).let { s -> (0 until s.childCount).map { s.getChildAt(it) as TextView } }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Opens 2024-06-03 with 52 more Monday classes, and waits for its first page of 50. */
    private fun openADayOfMoreThanAPage(): ClassEventsActivity {
        val classes = batches[0].asJsonObject.getAsJsonArray("classes")
        // Each added class has day 2, the opened Monday, and starts at 20:00, 20:01 and onward
        // thanks to the %02d padding. All of them end at 21:00.
        repeat(52) { classes.add(JsonParser.parseString("""{"id": ${100 + it}, "subjectId": 12, "facultyId": 101, "day": 2, "start": "20:${"%02d".format(it)}", "end": "21:00"}""")) }
        val activity = open("2024-06-03")
        // Together with that day's two seeded classes the total is 54, so the first page holds 50
        // and the second holds 4.
        awaitUntil { activity.list().adapter!!.itemCount == 50 }
        return activity
    }

    @Test
    fun aDayWithMoreThanAPageLoadsTheNextOnScrollAndStops() {
        val activity = openADayOfMoreThanAPage()

        // Scrolling to the last loaded row triggers the next page.
        activity.list().scrollToPosition(49)
        awaitUntil { activity.list().adapter!!.itemCount == 54 }
        activity.list().scrollToPosition(53)
        // Reaching the new end after the last page must not ask again: hasMore and isLoading are
        // both false and the count stays at 54.
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(activity.presenter.hasMore() || activity.presenter.isLoading())
        assertEquals(54, activity.list().adapter!!.itemCount)
        // The last row is the last added class: index 51 gives 20:51, and subject 12 shows as
        // Optics.
        assertEquals("Optics|Asha Verma|20:51 to 21:00|Mark attendance", activity.rows().last())
    }

    @Test
    fun theStripMarksClassDaysAMarkedClassShowsItsCountAndAnotherDayReplacesTheRows() {
        val activity = open("2024-06-03")
        awaitUntil { activity.rows().size == 2 }
        assertEquals("Monday, 03 Jun 2024", activity.text(R.id.tv_selected_day))
        // The marked class shows its present count and an update action, while the unmarked one
        // shows only a mark action.
        assertEquals("12 of 14 students", activity.text(R.id.tv_student_counts))
        // The strip shows seven days, and a dot follows the days that have classes.
        assertEquals(listOf("Mon 03 •", "Tue 04", "Wed 05 •", "Thu 06", "Fri 07 •", "Sat 08", "Sun 09"), activity.strip().map { it.text.toString() })
        assertEquals(listOf("Mechanics|Asha Verma|09:00 to 10:00|Present - 11/14|Update attendance",
            "Optics|Asha Verma|11:00 to 12:00|Mark attendance"), activity.rows())
        assertNotNull(activity.list().getChildAt(0).findViewById<ImageView>(R.id.iv_tutor_icon).drawable)
        // Clicking a row names the chosen class and its times.
        activity.list().getChildAt(0).performClick()
        assertEquals("Attendance: Mechanics, 09:00 to 10:00", activity.text(R.id.tv_chosen_class))

        activity.strip()[2].performClick()
        awaitUntil { activity.text(R.id.tv_selected_day) == "Wednesday, 05 Jun 2024" }
        assertEquals(listOf("Mechanics|Asha Verma|16:00 to 17:00|Mark attendance"), activity.rows())
        // After another day is chosen, the strip starts at that day.
        assertEquals("Wed 05 •", activity.strip().first().text.toString())
    }

    @Test
    fun theStripStartsNoEarlierThanTheBatch() {
        val activity = open("2024-05-30")
        awaitUntil { activity.strip().isNotEmpty() }
        // Opening a day before the batch start moves the strip's first day to the batch start, and
        // the list shows no rows.
        assertEquals("Mon 03 •", activity.strip().first().text.toString())
        assertEquals(0, activity.list().adapter!!.itemCount)
    }

    @Test
    fun aFailedLoadRetriedFetchesTheDayAfresh() {
        val batch = batches.remove(0)
        val activity = open("2024-06-05")
        awaitUntil { ShadowAlertDialog.getLatestAlertDialog().let { it != null && it !is ProgressDialog } }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("No such batch", shadowOf(dialog).message.toString())
        // The student counts stay hidden while the load has failed.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_student_counts).visibility)

        batches.add(batch)
        // With the batch back in the store, the retry loads the day again and fills both the rows
        // and the counts.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        awaitUntil { activity.rows().isNotEmpty() }
        assertEquals(listOf("Mechanics|Asha Verma|16:00 to 17:00|Mark attendance"), activity.rows())
        assertEquals("12 of 14 students", activity.text(R.id.tv_student_counts))
    }

    @Test
    fun aFailedPageLoadLetsTheNextScrollLoadIt() {
        val activity = openADayOfMoreThanAPage()
        val batch = batches.remove(0)
        activity.list().scrollToPosition(49)
        awaitUntil { ShadowAlertDialog.getLatestAlertDialog().let { it != null && it !is ProgressDialog } }
        // The negative button closes the failed page's dialog without retrying.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()

        batches.add(batch)
        // Scrolling away and back to the end must request the page again, so a failed page does
        // not stop paging.
        activity.list().scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idle()
        activity.list().scrollToPosition(49)
        awaitUntil { activity.list().adapter!!.itemCount == 54 }
    }

    @Test
    fun aClassNotOverYetWaitsForItsEnd() {
        // Today's class lasts until 23:59, so a run in the day's last minutes waits for the next day.
        while (LocalTime.now() >= LocalTime.of(23, 58)) Thread.sleep(1000)
        val today = LocalDate.now()
        batches[0].asJsonObject.getAsJsonArray("classes").add(JsonParser.parseString(
            """{"id": 99, "subjectId": 11, "facultyId": 101, "day": ${today.dayOfWeek.value % 7 + 1}, "start": "00:00", "end": "23:59"}"""))
        val activity = open(today.toString())
        awaitUntil { activity.rows().isNotEmpty() }
        // A class that spans the whole day is in progress, so it shows ongoing instead of an
        // attendance action.
        assertEquals("Mechanics|Asha Verma|00:00 to 23:59|ongoing", activity.rows().first())
        activity.list().getChildAt(0).performClick()
        // Clicking a class that has not ended is refused with a toast.
        assertEquals("The class is not over yet", ShadowToast.getTextOfLatestToast())
    }
}
