/*
 * Drives ContentActivity under Robolectric against the stub Backend. Each test starts the server,
 * signs in, opens folder 11 of course 301 and waits until the list holds the expected rows.
 * Assertions check what the user would see (row texts, toasts, dialogs, the next started activity)
 * and what was stored, both in the app's content table and in the backend's in-memory store. JUnit
 * makes a new instance per test, so each test gets its own Backend and seed store, and tearDown
 * shuts that server down.
 */
package app.videostore.content.offline

import android.app.AlertDialog
import android.content.Intent
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import app.TUTOR_TOKEN
import app.awaitUntil
import app.data.db.ContentDbHelper
import app.dataManager
import app.signIn
import app.utils.AppConstants
import co.classplus.app.R
import co.classplus.app.ui.common.pdfview.PdfViewerActivity
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ContentFragmentTest {
    private val backend = Backend()
    private lateinit var baseUrl: String
    private lateinit var activity: ContentActivity
    private lateinit var list: ListView

    @After
    fun tearDown() = backend.stop()

    /** Opens folder 11 of course 301 and waits for the first page. */
    private fun open(token: String = TUTOR_TOKEN, type: Int = AppConstants.UserRole.TUTOR.value, rows: Int = 20) {
        // start must come first, because signIn and the activity's requests both need the base URL
        // it returns.
        baseUrl = backend.start()
        signIn(baseUrl, token, type)
        val intent = Intent(RuntimeEnvironment.getApplication(), ContentActivity::class.java)
            .putExtra("PARAM_FOLDER_ID", 11).putExtra("PARAM_COURSE_ID", 301)
            .putExtra("PARAM_ORDER_ID", "order-9").putExtra("PARAM_AMOUNT", 4999L)
        activity = Robolectric.buildActivity(ContentActivity::class.java, intent).setup().get()
        list = activity.findViewById(android.R.id.list)
        // With rows = 0 this returns once the list is empty, which is how the student test opens a
        // course whose content it cannot yet see.
        awaitUntil { rows().size == rows }
    }

    /**
     * Rows are compared by the adapter items' toString, so a download status shows up as text such
     * as "Quiz walkthrough (download status 1)".
     */
    private fun rows() = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }

    private fun scrollToEnd() = list.setSelection(list.adapter.count - 1)

    private fun longPress(position: Int) = list.onItemLongClickListener.onItemLongClick(list, null, position, 0)

    private fun nextStarted(): Intent {
        var intent: Intent? = null
        // Robolectric's nextStartedActivity removes the intent from its queue, so the first
        // non-null one is kept in intent rather than read a second time.
        awaitUntil { shadowOf(activity).nextStartedActivity?.also { intent = it } != null }
        assertEquals(PdfViewerActivity::class.java.name, intent!!.component!!.className)
        return intent!!
    }

    /** The stored download record's type, document path and status. */
    private fun record(contentId: String) = ContentDbHelper(activity).run {
        try {
            // Yields null when no row exists for contentId; the status integer is turned into a
            // string so the whole row compares against one list.
            readableDatabase.rawQuery("SELECT type, documentUrl, downloadStatus FROM content WHERE contentId = ?", arrayOf(contentId))
                .use { if (it.moveToFirst()) listOf(it.getString(0), it.getString(1), it.getInt(2).toString()) else null }
        } finally {
            // Closing in finally releases the helper even when the query or the cursor throws.
            close()
        }
    }

    @Test
    fun pagesThroughTheFolderThenStops() {
        open()
        scrollToEnd()
        // The folder holds 23 items: the first page filled 20 rows, and scrolling to the end
        // fetched the last 3.
        awaitUntil { rows().size == 23 }
        scrollToEnd()
        // The second scroll asks for a page past the end; once that load finishes, the presenter
        // reports no more pages.
        awaitUntil { !activity.fragment.presenter.isLoading() }
        assertEquals(listOf("Lesson 18", "Lesson 19", "Lesson 20"), rows().takeLast(3))
        assertFalse(activity.fragment.presenter.hasMore())
    }

    @Test
    fun searchNarrowsTheList() {
        open()
        activity.findViewById<EditText>(R.id.et_search).setText("quiz")
        activity.findViewById<Button>(R.id.btn_search).performClick()
        awaitUntil { rows() == listOf("Quiz sheet", "Quiz walkthrough") }
    }

    @Test
    fun aVideoDownloadIsRecordedShownWithItsStatusAndRemoved() {
        open()
        // Long-pressing the third row starts a video download; a second long press on the same row
        // removes both the status and the record.
        longPress(2)
        assertEquals("Quiz walkthrough (download status 1)", rows()[2])
        assertEquals(listOf("1", null, "1"), record("1003"))

        longPress(2)
        assertEquals("Quiz walkthrough", rows()[2])
        assertEquals(null, record("1003"))
    }

    @Test
    fun aDocumentIsDownloadedStoredAndOpenedOrElseOpenedFromItsUrl() {
        open()
        list.performItemClick(null, 0, 0)
        val path = nextStarted().getStringExtra("PARAM_DOC_URL")!!
        // The downloaded file must hold exactly the text the stub serves for algebra-notes.pdf,
        // and its local path is what the viewer receives.
        assertEquals(backend.store.getAsJsonObject("contentFiles").get("algebra-notes.pdf").asString, File(path).readText())
        assertEquals(listOf("2", path, "3"), record("1001"))
        // The course event arrives after the viewer opens, so the test waits for it. The stub adds
        // courseId from the request path and userId from the signed-in account to the body the app
        // sent.
        awaitUntil { backend.store.getAsJsonArray("courseEvents").size() == 1 }
        assertEquals("""{"folderId":11,"contentId":1001,"contentType":2,"courseId":301,"userId":101}""",
            backend.store.getAsJsonArray("courseEvents")[0].toString())

        // Here the download fails and the viewer gets the item's attachment URL instead.
        // ContentRoutes resolves that URL against the request URL, which gives baseUrl plus
        // files/quiz-sheet.pdf, and no record is stored.
        list.performItemClick(null, 1, 1)
        assertEquals("${baseUrl}files/quiz-sheet.pdf", nextStarted().getStringExtra("PARAM_DOC_URL"))
        assertEquals(activity.getString(R.string.downloading_failed_try_again), ShadowToast.getTextOfLatestToast())
        assertEquals(null, record("1002"))
    }

    @Test
    fun aStudentSeesTheServersMessageUntilTheirPaidPurchaseListsTheContent() {
        // The order is seeded because a paid purchase that names no courseId enrols the student in
        // the courses its stored order lists.
        backend.store.add("orders", JsonParser.parseString("""[{"orderId": "order-9", "courseList": [301]}]"""))
        open("seed-token-student-ravi", AppConstants.UserRole.STUDENT.value, rows = 0)
        // The stub answers 406 with this message while the student is not among the course's
        // studentIds, and the app shows it as a toast.
        awaitUntil { ShadowToast.getTextOfLatestToast() == "Buy Physics Foundation to see all of its content" }

        backend.markPaid("pay-78")
        activity.onPaymentSuccess("pay-78")
        awaitUntil { rows().size == 20 }
    }

    @Test
    fun anUnpaidPurchaseIsRetriedOncePaidThenTheListReloadsAndTheStateIsSaved() {
        open()
        scrollToEnd()
        awaitUntil { rows().size == 23 }
        activity.findViewById<EditText>(R.id.et_state).setText("Karnataka")
        activity.findViewById<CheckBox>(R.id.cb_state_default).isChecked = true

        // pay-77 is not yet marked paid, so the cart subscribe gets a 402 and its message appears
        // in a dialog.
        activity.onPaymentSuccess("pay-77")
        awaitUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Payment pay-77 has not been received", shadowOf(dialog).message.toString())

        backend.markPaid("pay-77")
        // Marking the payment paid before pressing the positive button makes the retry succeed.
        // The list then reloads from the first page, 20 rows rather than the 23 loaded before.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        awaitUntil { rows().size == 20 }
        // The state typed and checked as default before paying is kept as the selected overview
        // state.
        assertEquals("Karnataka", dataManager().getOverviewStates().selectedStateName)
    }
}
