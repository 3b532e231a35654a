/*
 * Exercises the course coupon overview screen against a stub backend whose JSON store the tests
 * read and edit directly. open signs in with a token and role, then starts the activity with a
 * course id extra. shows types into a field and clicks a button when asked, waits for a view's
 * text and asserts it. The tests cover paging a tutor's coupons, a student's best coupon, applying
 * and removing a coupon while watching the stored redeem state, a retried error dialog, a course
 * priced by a claimed coupon, a course not on sale, and the course's other actions.
 */
package app.course.coupon.overview

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.TUTOR_TOKEN
import app.awaitUntil
import app.signIn
import app.utils.AppConstants.UserRole
import co.classplus.app.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class CouponOverviewActivityTest {
    private val backend = Backend()

    @After
    fun tearDown() = backend.stop()

    /**
     * The defaults open the screen as the seeded student. Tutor tests pass TUTOR_TOKEN and the
     * tutor role together.
     */
    private fun open(courseId: Int, token: String = STUDENT_TOKEN, role: UserRole = UserRole.STUDENT): CouponOverviewActivity {
        signIn(backend.start(), token, role.value)
        val intent = Intent(RuntimeEnvironment.getApplication(), CouponOverviewActivity::class.java)
            .putExtra(CouponOverviewActivity.EXTRA_COURSE_ID, courseId)
        return Robolectric.buildActivity(CouponOverviewActivity::class.java, intent).setup().get()
    }

    private fun CouponOverviewActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Types [input] and clicks [button] (each if given), then waits until [id] shows [expected]. */
    private fun CouponOverviewActivity.shows(id: Int, expected: String, button: Int? = null, input: Pair<Int, String>? = null) {
        input?.let { findViewById<TextView>(it.first).text = it.second }
        button?.let { findViewById<TextView>(it).performClick() }
        // Any exception from the wait is swallowed, so the assertEquals below reports the text
        // actually shown.
        runCatching { awaitUntil { text(id) == expected } }
        assertEquals(expected, text(id))
    }

    /**
     * Finds a redeem record in the backend store by its id. first throws NoSuchElementException if
     * none matches.
     */
    private fun redeem(id: String) = backend.list("redeems").first { it.get("id").asString == id }

    @Test
    fun aTutorPagesThroughTheirOwnCoupons() {
        val coupons = backend.store.getAsJsonArray("coupons")
        // Adds 21 copies of the first stored coupon, coded EXTRA0 to EXTRA20. The screen then
        // counts 23 coupons, so a first page of 20 leaves 3 for the more button.
        repeat(21) { i -> coupons.add(coupons[0].deepCopy().asJsonObject.apply { addProperty("code", "EXTRA$i") }) }
        val activity = open(301, TUTOR_TOKEN, UserRole.TUTOR)

        activity.shows(R.id.tv_coupon_count, "20 of 23 coupons")
        assertEquals(listOf("WELCOME10 Welcome offer saves ₹300, used 0 times", "EXAM25 Exam season saves ₹250, used 0 times"),
            activity.text(R.id.tv_coupons).lines().take(2))
        // The more button loads the remaining 3, and the last line is the last copy added,
        // EXTRA20.
        activity.shows(R.id.tv_coupon_count, "23 of 23 coupons", R.id.btn_more_coupons)
        assertEquals("EXTRA20 Welcome offer saves ₹300, used 0 times", activity.text(R.id.tv_coupons).lines().last())
        // With no coupon applied, the price label shows only the course price.
        activity.shows(R.id.tv_price_label, "₹4000")
    }

    @Test
    fun aStudentSeesTheirOwnCouponsAndTheLargestDiscountAsBest() {
        val activity = open(301)

        activity.shows(R.id.tv_coupons, "RAVI50 Referral reward saves ₹500\nSTUDY300 Study more saves ₹300")
        activity.shows(R.id.tv_coupon_count, "2 of 2 coupons")
        // The best coupon is the one with the larger saving: 500 beats 300.
        activity.shows(R.id.tv_optimum, "Best coupon: RAVI50 saves ₹500")
    }

    @Test
    fun applyingThenRemovingACouponClaimsAndReversesTheStoredRedeem() {
        val activity = open(301)
        activity.shows(R.id.tv_price_label, "₹4000")

        // The pair is typed into the code field before the apply button is clicked.
        activity.shows(R.id.tv_applied, "RAVI50 applied", R.id.btn_apply, R.id.et_coupon_code to "RAVI50")
        // Worked: the 4000 course price minus the 500 saving gives 3500.
        activity.shows(R.id.tv_price_label, "₹4000 - ₹500 (RAVI50) = ₹3500")
        // Applying sets the stored redeem 8002 to CLAIMED, and removing it below sets it to
        // REVERSED.
        assertEquals("CLAIMED", redeem("8002").get("state").asString)
        activity.shows(R.id.tv_applied, "RAVI50 removed", R.id.btn_remove)
        activity.shows(R.id.tv_price_label, "₹4000")
        assertEquals("REVERSED", redeem("8002").get("state").asString)

        // A code this student cannot use on the course ends in a toast and not in a label change.
        activity.findViewById<TextView>(R.id.et_coupon_code).text = "WELCOME10"
        activity.findViewById<TextView>(R.id.btn_apply).performClick()
        awaitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Coupon WELCOME10 can't be applied to this course", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anErrorsReplyWhoseMessageIsNullShowsNothing() {
        // The load of course 999 fails with a No such course dialog. The test expects no toast and
        // no coupon or price text.
        val activity = open(999, TUTOR_TOKEN, UserRole.TUTOR)
        // Collects shown alert dialogs with that message. A second one appears only after the
        // first one's positive button retries the load.
        fun retries() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().filter { shadowOf(it).message == "No such course" }
        awaitUntil { retries().size == 1 }
        retries()[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitUntil { retries().size == 2 }

        // Neither attempt may show a toast or fill the coupon list or the price label.
        assertEquals(0, ShadowToast.shownToastCount())
        assertEquals("", activity.text(R.id.tv_coupons) + activity.text(R.id.tv_price_label))
    }

    @Test
    fun aClaimedCouponPricesTheCourseAndADownloadedItemReadsBackItsStatus() {
        val activity = open(302)
        // Course 302 opens with a coupon already claimed: 2500 minus 300 gives 2200.
        activity.shows(R.id.tv_price_label, "₹2500 - ₹300 (STUDY300) = ₹2200")
        // Both values read -1 before any action. Download then sets the status to 1, and select
        // sets the selected position to 0.
        activity.shows(R.id.tv_content, "Atomic structure: download status -1, selected at -1")

        activity.shows(R.id.tv_content, "Atomic structure: download status 1, selected at -1", R.id.btn_download)
        activity.shows(R.id.tv_content, "Atomic structure: download status 1, selected at 0", R.id.btn_select)
    }

    @Test
    fun aCourseNotOnSaleIsNotAcceptable() {
        // Course 303 is refused with a message instead of an overview.
        open(303).shows(R.id.tv_overview, "This course is no longer on sale")
    }

    @Test
    fun theCoursesOtherJobsShowWhatTheServerDid() {
        val activity = open(301, TUTOR_TOKEN, UserRole.TUTOR)
        activity.shows(R.id.tv_overview, "Physics Foundation: ₹4000")

        activity.shows(R.id.tv_course_status, "Liked", R.id.btn_like)
        // Checks the effect in the store and not just the label: the course's likedBy holds user
        // 101.
        assertEquals("[101]", backend.store.getAsJsonArray("courses")[0].asJsonObject.get("likedBy").toString())
        activity.shows(R.id.tv_course_status, "In your library", R.id.btn_library)
        assertEquals("[{\"userId\":101,\"courseId\":301}]", backend.store.get("library").toString())
        // Live sessions are listed one per line, each with its start time.
        activity.shows(R.id.tv_lives, "Kinematics doubt session 2026-12-20T10:00:00Z\nLaws of motion live 2026-12-22T10:00:00Z", R.id.btn_lives)
        activity.shows(R.id.tv_live_session, "Session host-602: Laws of motion live", R.id.btn_live_session, R.id.et_live_id to "602")
        // The typed path carries the search, limit and offset. The matching courses come back one
        // per line with their prices.
        activity.shows(R.id.tv_course_list, "Chemistry Crash Course ₹2500\nChemistry XI ₹800", R.id.btn_course_list,
            R.id.et_list_url to "v2/course/list?search=chem&limit=5&offset=0")
    }

    companion object {
        /**
         * The seeded student's token, which open uses unless a test passes another.
         */
        const val STUDENT_TOKEN = "seed-token-student-ravi"
    }
}
