/*
 * Drives BundleOverviewActivity under Robolectric against a stub Backend, signing in a student
 * before each open and passing the course id as an intent extra. Every check waits for
 * asynchronous loads by polling text views, shown dialogs or the latest Toast. The shows helper
 * can fill the added-courses field and click a button before it waits, so one helper covers
 * loading, coupon pricing and ordering. Failures are checked through AlertDialogs found by their
 * message; a test corrects the backend or the token first, then presses the positive button and
 * expects the retried call to succeed.
 */
package app.ui.bundle.overview

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import app.awaitUntil
import app.dataManager
import app.signIn
import app.utils.AppConstants.UserRole
import co.classplus.app.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class BundleOverviewActivityTest {
    /**
     * JUnit 4 makes a new test-class instance for each test method, so each test gets its own
     * Backend object.
     */
    private val backend = Backend()
    /**
     * lazy starts the backend on the first open and caches the URL, so a second open in the same
     * test reuses the running backend.
     */
    private val baseUrl by lazy { backend.start() }

    @After
    fun tearDown() = backend.stop()

    /**
     * The default token is a seeded student; passing an unseeded token makes the load fail with
     * the session-expired dialog.
     */
    private fun open(courseId: Int, token: String = "seed-token-student-ravi"): BundleOverviewActivity {
        signIn(baseUrl, token, UserRole.STUDENT.value)
        val intent = Intent(RuntimeEnvironment.getApplication(), BundleOverviewActivity::class.java)
            .putExtra(BundleOverviewActivity.EXTRA_COURSE_ID, courseId)
        // setup() takes the activity through create, start and resume, so its first load is
        // already under way when the helpers begin polling.
        return Robolectric.buildActivity(BundleOverviewActivity::class.java, intent).setup().get()
    }

    /** Types [added] and clicks [button] (each if given), then waits until [id] shows [expected]. */
    private fun BundleOverviewActivity.shows(id: Int, expected: String, button: Int? = null, added: String? = null) {
        // The ids are written before the click so that the button's handler reads them; several
        // ids are given comma-separated, as in "302, 303".
        added?.let { findViewById<TextView>(R.id.et_added_courses).text = it }
        button?.let { findViewById<TextView>(it).performClick() }
        // runCatching swallows a timeout from awaitUntil, so a mismatch fails in assertEquals and
        // reports the real text beside the expected one.
        runCatching { awaitUntil { findViewById<TextView>(id).text.toString() == expected } }
        assertEquals(expected, findViewById<TextView>(id).text.toString())
    }

    /**
     * Returns every shown AlertDialog with this exact message; tests wait for a size of one and
     * then press that dialog's retry button.
     */
    private fun retries(message: String) =
        ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().filter { shadowOf(it).message == message }

    @Test
    fun aSeededBundleShowsAndACourseWithNoneShowsTheEmptyState() {
        // Course 301 heads a bundle of three seeded courses. Course 302 has none, so the second
        // open shows the empty-state text.
        open(301).shows(R.id.tv_bundle,
            "Science combo\n#301 Physics Foundation ₹4000\n#302 Chemistry Crash Course ₹2500\n#303 Archived Maths Batch ₹1500")
        open(302).shows(R.id.tv_bundle, "No bundle for this course")
    }

    @Test
    fun couponsForTwoAddedCoursesPriceThemWithThePrimary() {
        // Worked example: primary 4000 plus added 2500 and 1500 gives 8000; STUDY300 takes off
        // 300, leaving 7700.
        open(301).shows(R.id.tv_bundle_price, "₹8000 - ₹300 (STUDY300) = ₹7700", R.id.btn_bundle_coupons, "302, 303")
    }

    @Test
    fun anOrderThenAnUnpaidVerifyFailsAndAPaidOneSucceeds() {
        val activity = open(301)
        activity.shows(R.id.tv_bundle_price, "₹6500 - ₹300 (STUDY300) = ₹6200", R.id.btn_bundle_coupons, "302")
        activity.shows(R.id.tv_bundle_order, "Order ORD-1: success", R.id.btn_buy_bundle)
        assertEquals(6200, backend.store.getAsJsonArray("orders")[0].asJsonObject.get("amount").asInt)

        // The payment is reported directly, but the backend has not marked txn-77 paid, so
        // verification fails and the order line keeps its earlier text.
        activity.onPaymentSuccess("txn-77")
        awaitUntil { retries("Payment txn-77 has not been received").size == 1 }
        assertEquals("Order ORD-1: success", activity.findViewById<TextView>(R.id.tv_bundle_order).text.toString())
        // Only after the backend marks the transaction paid does the retry button lead to
        // "Purchase complete".
        backend.markPaid("txn-77")
        retries("Payment txn-77 has not been received")[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        activity.shows(R.id.tv_bundle_order, "Purchase complete")
    }

    @Test
    fun anErrorsReplyShowsItsFirstMessage() {
        // Course 999 is not seeded; the backend's errors reply surfaces as a Toast carrying its
        // first message.
        open(999)
        awaitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("No course 999", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aFailedBundleLoadIsRetried() {
        val activity = open(301, "not-a-seeded-token")
        awaitUntil { retries("Your session has expired, please sign in again").size == 1 }
        // The saved token is replaced before the retry, so the repeated load goes out with a
        // seeded session.
        dataManager().setAccessToken("seed-token-student-ravi")
        retries("Your session has expired, please sign in again")[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        activity.shows(R.id.tv_bundle, "Science combo\n#301 Physics Foundation ₹4000\n#302 Chemistry Crash Course ₹2500\n#303 Archived Maths Batch ₹1500")
    }
}
