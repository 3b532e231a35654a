/*
 * Tests the course detail screen against a stub backend. Each test signs in, sets any stored value
 * it needs, opens the screen with a course id and waits on the view it checks. The tests cover the
 * batch rows and a batch click, a course without batches, a payment retried once the backend marks
 * it paid, a course the server refuses to sell, and a failed load retried after the token is
 * fixed. retryDialog tells the error dialog apart from progress dialogs, since a ProgressDialog is
 * also an AlertDialog.
 */
package app.course.detail

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.TUTOR_TOKEN
import app.awaitUntil
import app.data.AppDataManager
import app.dataManager
import app.signIn
import co.classplus.app.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class CourseDetailActivityTest {
    private val backend = Backend()

    @After
    fun tearDown() = backend.stop()

    private fun open(courseId: Int): CourseDetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity::class.java)
            .putExtra(CourseDetailPresenterImpl.PARAM_COURSE_ID, courseId)
        return Robolectric.buildActivity(CourseDetailActivity::class.java, intent).setup().get()
    }

    private fun CourseDetailActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun View.texts(vararg ids: Int) = ids.map { findViewById<TextView>(it).text.toString() }

    private fun retryDialog(): AlertDialog {
        // ProgressDialog extends AlertDialog, so without the type check a showing progress dialog
        // would end the wait. The dialog must also be showing, not just created.
        awaitUntil { ShadowAlertDialog.getLatestAlertDialog().let { it != null && it !is ProgressDialog && it.isShowing } }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    @Test
    fun theSeededCourseShowsItsBatchesAndABatchClickShowsItsName() {
        signIn(backend.start(), TUTOR_TOKEN)
        // The stored order status is set before the screen opens, and the screen shows it back as
        // Order status: 2.
        dataManager().setIntByKey(AppDataManager.KEY_ORDER_STATUS, 2)
        val activity = open(7)
        val batches = activity.findViewById<RecyclerView>(R.id.rv_batches)
        // Waiting for the second row's view holder makes sure both batches are bound before their
        // texts are read.
        awaitUntil { batches.findViewHolderForAdapterPosition(1) != null }

        assertEquals("JEE Physics Crash Course", activity.text(R.id.tv_course_title))
        assertEquals("Order status: 2", activity.text(R.id.tv_order_status))
        val ids = intArrayOf(R.id.tv_batch_name, R.id.tv_course_name, R.id.tv_subject_name, R.id.tv_tutor_name,
            R.id.tv_num_videos, R.id.tv_num_files, R.id.tv_num_tests)
        // Counts switch between singular and plural: 1 file and 1 video, but 12 videos, 4 files
        // and 0 tests.
        assertEquals(listOf("Morning Batch", "JEE Physics", "Physics", "Asha Verma", "12 videos", "1 file", "3 tests"),
            batches.findViewHolderForAdapterPosition(0)!!.itemView.texts(*ids))
        assertEquals(listOf("Weekend Batch", "JEE Physics", "Mechanics", "Asha Verma", "1 video", "4 files", "0 tests"),
            batches.findViewHolderForAdapterPosition(1)!!.itemView.texts(*ids))

        batches.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // A batch click shows the batch name in a toast.
        assertEquals("Weekend Batch", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aCourseWithoutBatchesOpensWithNoRows() {
        signIn(backend.start(), TUTOR_TOKEN)
        val activity = open(11)
        awaitUntil { activity.text(R.id.tv_course_title).isNotEmpty() }

        assertEquals("Physics XI", activity.text(R.id.tv_course_title))
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.rv_batches).adapter!!.itemCount)
        // Any alert dialog other than a progress dialog would mean an error, and none may appear.
        assertNull(ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it !is ProgressDialog })
    }

    @Test
    fun anUnpaidTransactionFailsAndItsRetryOnceMarkedPaidBuysTheCourse() {
        signIn(backend.start(), TUTOR_TOKEN)
        val activity = open(7)
        awaitUntil { activity.text(R.id.tv_course_title).isNotEmpty() }

        // The backend has not marked pay-7-001 as paid, so the purchase fails into a retry dialog
        // and the status stays empty.
        activity.onPaymentSuccess("pay-7-001")
        val dialog = retryDialog()
        assertEquals("Payment pay-7-001 has not been received", shadowOf(dialog).message.toString())
        assertEquals("", activity.text(R.id.tv_purchase_status))

        // Marking the payment paid before the retry lets the repeated check of the same
        // transaction succeed.
        backend.markPaid("pay-7-001")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        awaitUntil { activity.text(R.id.tv_purchase_status).isNotEmpty() }
        assertEquals("Course bought", activity.text(R.id.tv_purchase_status))
    }

    @Test
    fun a406CourseShowsTheServersMessageWithNoRetry() {
        signIn(backend.start(), TUTOR_TOKEN)
        val activity = open(8)

        awaitUntil { activity.text(R.id.tv_purchase_status).isNotEmpty() }
        // The server's refusal shows in the purchase status text, with no retry dialog.
        assertEquals("NEET Biology is not open for purchase", activity.text(R.id.tv_purchase_status))
        assertNull(ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it !is ProgressDialog })
    }

    @Test
    fun aFailedLoadIsShownWithARetryThatRepeatsGetCourseDetail() {
        // An unseeded token makes the first load fail with the session message.
        signIn(backend.start(), "not-a-seeded-token")
        val activity = open(7)
        val dialog = retryDialog()
        assertEquals("Your session has expired, please sign in again", shadowOf(dialog).message.toString())

        // Replacing the stored token before the retry lets the repeated load succeed.
        dataManager().setAccessToken(TUTOR_TOKEN)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        awaitUntil { activity.text(R.id.tv_course_title).isNotEmpty() }
        assertEquals("JEE Physics Crash Course", activity.text(R.id.tv_course_title))
    }
}
