/*
 * Covers OnlineOverviewActivity for course and batch tabs, installment activation, publishing,
 * featuring, shared permissions, deletion and checkout with payment verification. Each test signs
 * in on its own because some use an unseeded token to reach the session-expired retry dialog.
 * Every open uses batch code PHY-A and a course id. tap handles actions that report a result line.
 * Actions that instead finish the screen or show a dialog are awaited through isFinishing or
 * awaitDialog. Backend effects are read back through course(id), which gives null once a course
 * has been deleted.
 */
package app.ui.courseoverview.presenter

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.TUTOR_TOKEN
import app.awaitUntil
import app.dataManager
import app.signIn
import co.classplus.app.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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
class OnlineOverviewActivityTest {
    private val backend = Backend()

    @After
    fun tearDown() = backend.stop()

    /**
     * Course 301 is the default; 302 has no tabs and 303 is refused on delete.
     */
    private fun open(courseId: Int = 301): OnlineOverviewActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), OnlineOverviewActivity::class.java)
            .putExtra("PARAM_COURSE_ID", courseId).putExtra("PARAM_BATCH_CODE", "PHY-A")
        return Robolectric.buildActivity(OnlineOverviewActivity::class.java, intent).setup().get()
    }

    private fun OnlineOverviewActivity.result() = findViewById<TextView>(R.id.tv_result).text.toString()

    /** Clicks [button] and waits for a new result line. */
    private fun OnlineOverviewActivity.tap(button: Int): String {
        findViewById<TextView>(R.id.tv_result).text = ""
        findViewById<TextView>(button).performClick()
        awaitUntil { result().isNotEmpty() }
        return result()
    }

    /**
     * The backend looks courses up by string id; tests use !! where the course must still exist.
     */
    private fun course(id: Int = 301) = backend.course(id.toString())

    private fun awaitDialog(): AlertDialog {
        // ProgressDialog extends AlertDialog, so it is skipped to reach the message dialog that
        // follows the loading spinner.
        awaitUntil { ShadowAlertDialog.getLatestAlertDialog().let { it != null && it !is ProgressDialog } }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    @Test
    fun tabsAndTheActivatedInstallmentAreShown() {
        signIn(backend.start(), TUTOR_TOKEN)
        val activity = open()

        // The course and batch tab lists come back in different orders; the test checks that each
        // is shown as received.
        assertEquals("Tabs: Overview, Content, Live classes", activity.tap(R.id.btn_course_tabs))
        assertEquals("Tabs: Content, Live classes, Overview", activity.tap(R.id.btn_batch_tabs))
        activity.findViewById<EditText>(R.id.et_installment_id).setText("32")
        assertEquals("Installment activated", activity.tap(R.id.btn_activate_installment))
        // The typed id 32 is stored as the course's active installment in the backend.
        assertEquals(32, course()!!.get("activeInstallmentId").asInt)
    }

    @Test
    fun aCourseWithoutTabsShowsNoTabs() {
        signIn(backend.start(), TUTOR_TOKEN)
        // Course 302 has no tabs, so the joined list is empty and only the prefix remains.
        assertEquals("Tabs: ", open(302).tap(R.id.btn_course_tabs))
    }

    @Test
    fun publishOffersSharingAndTheOtherChangesCloseTheScreen() {
        signIn(backend.start(), TUTOR_TOKEN)
        var activity = open()
        // With the box ticked, publishing shows the share prompt and a toast, sets status 1, and
        // leaves the screen open.
        activity.findViewById<CheckBox>(R.id.cb_published).isChecked = true
        assertEquals("The course is live: share it with your students", activity.tap(R.id.btn_update_status))
        assertEquals("Course published", ShadowToast.getTextOfLatestToast())
        assertEquals(1, course()!!.get("status").asInt)
        assertFalse(activity.isFinishing)

        activity = open()
        // A fresh activity has the box unticked, so the same button unpublishes it, sets status 0
        // and finishes the screen.
        activity.findViewById<TextView>(R.id.btn_update_status).performClick()
        awaitUntil { activity.isFinishing }
        assertEquals("Course unpublished", ShadowToast.getTextOfLatestToast())
        assertEquals(0, course()!!.get("status").asInt)

        activity = open()
        activity.findViewById<CheckBox>(R.id.cb_featured).isChecked = true
        activity.findViewById<TextView>(R.id.btn_mark_featured).performClick()
        // Featuring answers with a dialog carrying an okay button, and the activity is already
        // finishing while that dialog is up.
        assertEquals("Course marked as featured", shadowOf(awaitDialog()).message.toString())
        assertEquals(activity.getString(R.string.okay), awaitDialog().getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
        assertTrue(activity.isFinishing)
        assertEquals(1, course()!!.get("isFeatured").asInt)

        activity = open()
        (activity.findViewById<LinearLayout>(R.id.ll_permissions).getChildAt(0) as CheckBox).isChecked = true
        activity.findViewById<TextView>(R.id.btn_update_permissions).performClick()
        awaitUntil { activity.isFinishing }
        assertEquals("Shared permissions updated", ShadowToast.getTextOfLatestToast())
        assertEquals("""{"resell":1,"share":0}""", course()!!.get("sharedPermissions").toString())
    }

    @Test
    fun deleteRemovesTheCourseAndA406DoesNothingMore() {
        signIn(backend.start(), TUTOR_TOKEN)
        // Course 303 is refused; the test waits for the progress indicator to clear, then checks
        // there is no dialog, no toast and no finish.
        val refused = open(303)
        refused.findViewById<TextView>(R.id.btn_delete_course).performClick()
        awaitUntil { !refused.isProgressShowing() }
        assertNull(ShadowAlertDialog.getLatestAlertDialog().takeUnless { it is ProgressDialog })
        assertNull(ShadowToast.getTextOfLatestToast())
        assertFalse(refused.isFinishing)

        val activity = open()
        activity.findViewById<TextView>(R.id.btn_delete_course).performClick()
        awaitUntil { activity.isFinishing }
        assertEquals("Physics Foundation deleted", ShadowToast.getTextOfLatestToast())
        // Deleting 301 removes it from the store while 303 stays.
        assertNull(course())
        assertEquals(303, course(303)!!.get("id").asInt)
    }

    @Test
    fun aRetriedStatusUpdateRepeatsIt() {
        // The unseeded token makes the status update fail; after the token is swapped, the retry
        // repeats the publish, so status becomes 1.
        signIn(backend.start(), "not-a-seeded-token")
        val activity = open()
        activity.findViewById<CheckBox>(R.id.cb_published).isChecked = true
        activity.findViewById<TextView>(R.id.btn_update_status).performClick()
        val dialog = awaitDialog()
        assertEquals("Your session has expired, please sign in again", shadowOf(dialog).message.toString())

        dataManager().setAccessToken(TUTOR_TOKEN)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        awaitUntil { activity.result().isNotEmpty() }
        assertEquals(1, course()!!.get("status").asInt)
    }

    @Test
    fun checkoutPaysOnlyAMarkedTransaction() {
        signIn(backend.start(), TUTOR_TOKEN)
        val activity = open()
        assertEquals("Pay order ORD-1 as RAZORPAY_ORD-1 within 900 s", activity.tap(R.id.btn_create_cart))
        assertEquals("Gateways: RAZORPAY, PAYU", activity.tap(R.id.btn_gateways))
        activity.findViewById<EditText>(R.id.et_gateway_code).setText("PAYU")
        // Without a coupon, course 301 is checked out at its full 4000.
        assertEquals("Order ORD-2: 4000 to pay as PAYU_ORD-2", activity.tap(R.id.btn_checkout))
        assertTrue(activity.tap(R.id.btn_signed_payload).startsWith("Signed orderId=ORD-2&amount=4000&courses=[301]: "))

        // txn-1 is not yet marked paid, so verification fails first; after markPaid, the retry
        // ends in the subscription message.
        activity.onPaymentSuccess("txn-1")
        val dialog = awaitDialog()
        assertEquals("Payment txn-1 has not been received", shadowOf(dialog).message.toString())
        backend.markPaid("txn-1")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        awaitUntil { activity.result() == "Subscribed to the course" }
    }

    @Test
    fun aRetriedInstallmentActivationActivatesIt() {
        signIn(backend.start(), "not-a-seeded-token")
        val activity = open()
        // The installment id stays in the field, so the retried request after the token swap still
        // activates 32.
        activity.findViewById<EditText>(R.id.et_installment_id).setText("32")
        activity.findViewById<TextView>(R.id.btn_activate_installment).performClick()
        val dialog = awaitDialog()

        dataManager().setAccessToken(TUTOR_TOKEN)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        awaitUntil { activity.result().isNotEmpty() }
        assertEquals("Installment activated", activity.result())
        assertEquals(32, course()!!.get("activeInstallmentId").asInt)
    }
}
