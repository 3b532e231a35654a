/*
 * Tests MainActivity, a home screen whose jobs run from menu items; each job appends one line to
 * tv_result. open signs in with a token and role and builds the activity with optional extras:
 * course ids, gateway, deeplink, UTM, batch and marketplace ids. It then waits for the "Signed in"
 * line that ends the start-up loads. pick can type input into et_input, clicks a menu item and
 * returns the last line once the line count grows. retryDialog returns the failure prompt, whose
 * positive button repeats the failed call after the test restores the backend store. Results are
 * checked on screen, in the activity's dataManager and in the backend's JSON store.
 */
package app.ui.home

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import app.TUTOR_TOKEN
import app.awaitUntil
import app.data.AppDataManager
import app.signIn
import app.utils.AppConstants.UserRole
import co.classplus.app.R
import com.google.gson.JsonObject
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val backend = Backend()
    /**
     * The backend starts when the test object is built, so url is ready even for tests that build
     * the activity without open.
     */
    private val url = backend.start()
    /**
     * The controller is kept so the deeplink test can deliver new intents to the same running
     * activity.
     */
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun tearDown() = backend.stop()

    private fun intent() = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)

    /** Signs in, opens the home screen with [intent] and waits for the session line. */
    private fun open(token: String = TUTOR_TOKEN, type: UserRole = UserRole.TUTOR, intent: Intent = intent()): MainActivity {
        signIn(url, token, type.value)
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // The "Signed in" line appears only after the start-up calls finish, so tests can read the
        // other lines right after open.
        return controller!!.get().also { activity -> awaitUntil { activity.lines().any { it.startsWith("Signed in") } } }
    }

    /**
     * Blank pieces are dropped, so an empty view yields an empty list and line counts track real
     * output only.
     */
    private fun MainActivity.lines() = findViewById<TextView>(R.id.tv_result).text.split("\n").filter { it.isNotEmpty() }

    /** Picks the menu item [job] and returns the line it shows. */
    private fun MainActivity.pick(job: Int, input: String? = null): String {
        input?.let { findViewById<EditText>(R.id.et_input).setText(it) }
        // Waiting on the line count needs each picked job to append at least one line; a job that
        // adds none makes the wait time out.
        val before = lines().size
        shadowOf(this).clickMenuItem(job)
        awaitUntil { lines().size > before }
        return lines().last()
    }

    private fun retryDialog(): AlertDialog {
        // A dismissed dialog can stay the latest one, so isShowing is checked too.
        awaitUntil { ShadowAlertDialog.getLatestAlertDialog().let { it != null && it !is ProgressDialog && it.isShowing } }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    private fun item(list: String, index: Int) = backend.store.getAsJsonArray(list)[index].asJsonObject

    @Test
    fun startShowsTheSignedInUserAndTheirOrganization() {
        // Setting toShowCategorySelection to 1 in the stored org makes "Choose your categories"
        // the first line.
        backend.store.getAsJsonObject("org").addProperty("toShowCategorySelection", 1)
        val activity = open()

        assertEquals("Bright Minds Academy", activity.findViewById<TextView>(R.id.tv_org_name).text.toString())
        assertEquals("Asha Verma", activity.findViewById<TextView>(R.id.tv_user_name).text.toString())
        assertEquals(listOf("Choose your categories", "Toolbar: Chats, Notices",
            "Signed in: Asha Verma, tutor 501; 2 notifications, voice notes true, notifications true"), activity.lines())
        // Start-up also saves the org code and the notification count of 2 into the data manager.
        assertEquals("brightminds", activity.dataManager.getOrgCode())
        assertEquals(2, activity.dataManager.getIntByKey(AppDataManager.KEY_NOTIFICATION_COUNT))
    }

    @Test
    fun aRejectedTokenOffersARetryWithTheServersMessage() {
        signIn(url, "not-a-seeded-token")
        // The activity is built without open because a rejected token never produces the "Signed
        // in" line.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        val dialog = retryDialog()
        assertEquals("Your session has expired, please sign in again", shadowOf(dialog).message.toString())
        assertEquals(activity.getString(R.string.retry), dialog.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
    }

    @Test
    fun orgDetailsFailureOffersARetryThatFetchesThemAgain() {
        // The removed org is kept so it can be put back before the retry, which then fills in the
        // org name and code.
        val org = backend.store.remove("org")
        signIn(url, TUTOR_TOKEN)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        val dialog = retryDialog()
        assertEquals("No organization is set up", shadowOf(dialog).message.toString())
        backend.store.add("org", org)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        awaitUntil { activity.findViewById<TextView>(R.id.tv_org_name).text.toString() == "Bright Minds Academy" }
        assertEquals("brightminds", activity.dataManager.getOrgCode())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun forceUpdateComparesTheAppVersionAndRetriesAFailure() {
        val activity = open()
        // appVersions is removed only after open, so start-up succeeds and only the update check
        // fails.
        val versions = backend.store.remove("appVersions")
        shadowOf(activity).clickMenuItem(R.string.home_check_update)

        val dialog = retryDialog()
        assertEquals("No app settings for brightminds", shadowOf(dialog).message.toString())
        backend.store.add("appVersions", versions)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        awaitUntil { activity.lines().last().startsWith("Check for update") }
        assertEquals("Check for update: forced true, minimum version 2.0.0", activity.lines().last())
    }

    @Test
    fun homeContentComesPerUserTypeAndFeedbackWithoutOptionsIsAnError() {
        val tutor = open()
        assertEquals("Home tabs: Home, Batches, Store, Chats", tutor.pick(R.string.home_tabs))
        // Besides listing tabs, this job saves a reviewer status of 1.
        assertEquals(1, tutor.dataManager.getIntByKey(AppDataManager.KEY_REVIEWER_STATUS))
        assertEquals("Cards: Create a course, Invite students", tutor.pick(R.string.home_cards))
        assertEquals("App status: All batches are running", tutor.pick(R.string.home_status))
        assertEquals("Feedback: Easy to use, Needs more features", tutor.pick(R.string.home_feedback))

        val student = open("seed-token-student-ravi", UserRole.STUDENT)
        assertEquals("Home tabs: Home, My courses, Chats", student.pick(R.string.home_tabs))
        // The student has no feedback options, so the job reports "Something went wrong" instead
        // of a list.
        assertEquals("Feedback: Something went wrong", student.pick(R.string.home_feedback))
    }

    @Test
    fun appSharingShowsTheFirstEntryNotShownBefore() {
        val activity = open()
        // Each shown share id is saved, so the second pick skips share-1; both ids end up in the
        // saved set.
        assertEquals("Share the app: Invite a friend to Bright Minds (share-1)", activity.pick(R.string.home_share))
        assertEquals("Share the app: Share your course progress (share-2)", activity.pick(R.string.home_share))
        assertEquals(hashSetOf("share-1", "share-2"), activity.dataManager.getAppSharingIds())
    }

    @Test
    fun storeCheckoutPricesTheGivenCoursesWithTheCouponAndGateway() {
        // Course ids 11 and 12 and the gateway come as extras, and the deeplink's paramOne holds
        // the gateways endpoint under this backend's url.
        val activity = open(intent = intent().putExtra(MainActivity.EXTRA_COURSE_IDS, arrayListOf(11, 12))
            .putExtra(MainActivity.EXTRA_GATEWAY, "RAZORPAY")
            .putExtra(MainActivity.EXTRA_DEEPLINK, """{"paramOne": "${url}v2/course/payment/gateways"}"""))

        // The unknown code NONE is rejected; SAVE10 yields redemption RD-1 and a price of 1800,
        // which checkout then stores as the order amount.
        assertEquals("Apply coupon: Coupon NONE is not valid", activity.pick(R.string.home_apply_coupon, "NONE"))
        assertEquals("Apply coupon: RD-1, pay 1800", activity.pick(R.string.home_apply_coupon, "SAVE10"))
        assertEquals("Checkout: ORD-1 for 1800 via RAZORPAY_ORD-1", activity.pick(R.string.home_checkout))
        assertEquals(1800, item("orders", 0).get("amount").asInt)
        assertEquals("Payment gateways: RAZORPAY, PAYU", activity.pick(R.string.home_gateways))
    }

    @Test
    fun deeplinkRequestsGoToTheirUrlWithTheirMethod() {
        val activity = open()
        fun link(method: String, target: String, variables: String = "{}"): String? {
            // newIntent hands a fresh deeplink to the running activity: paramOne is the method,
            // paramTwo the URL or query, and variables the query arguments.
            controller!!.newIntent(intent().putExtra(MainActivity.EXTRA_DEEPLINK,
                """{"paramOne": "$method", "paramTwo": "$target", "variables": $variables}"""))
            // A GRAPH link appends no line to wait for, so it only clicks; the test then waits on
            // the store and the progress indicator.
            return if (method == "GRAPH") null.also { shadowOf(activity).clickMenuItem(R.string.home_open_link) }
            else activity.pick(R.string.home_open_link)
        }

        assertEquals("Doubt class on Saturday", link("GET", "${url}v2/announcements/1"))
        assertEquals("Marked as read: Doubt class on Saturday", link("POST", "${url}v2/announcements/1/read"))
        assertEquals(1, item("announcements", 0).get("read").asInt)
        assertEquals("Pinned: Fees due on the 5th", link("PUT", "${url}v2/announcements/2/pin"))
        assertEquals(1, item("announcements", 1).get("pinned").asInt)
        // The \$ escapes keep the query's variable names literal in Kotlin, and the variables
        // object supplies id 2.
        link("GRAPH", "mutation(\$token: String!, \$id: Int!) { readAnnouncement(id: \$id) { id read } }", """{"id": 2}""")
        awaitUntil { item("announcements", 1).get("read").asInt == 1 && !activity.isProgressShowing() }
        assertEquals("Removed: Doubt class on Saturday", link("DELETE", "${url}v2/announcements/1"))
        // Deleting announcement 1 leaves one entry in the store.
        assertEquals(1, backend.store.getAsJsonArray("announcements").size())
    }

    @Test
    fun accountJobsChangeTheProfileAndTheSavedSettings() {
        val activity = open(intent = intent().putExtra(MainActivity.EXTRA_COURSE_IDS, arrayListOf(11))
            .putExtra(MainActivity.EXTRA_UTM, """{"source": "newsletter", "campaign": "exams"}"""))
        val data = activity.dataManager
        // The UTM extra is shown as the first line and saved, so getUtmModel returns the campaign.
        assertEquals("Campaign: exams (newsletter)", activity.lines().first())
        assertEquals("exams", data.getUtmModel()?.campaign)

        assertEquals("Name changed to Asha V", activity.pick(R.string.home_update_name, "Asha V"))
        assertEquals("Asha V", item("users", 0).getAsJsonObject("user").get("name").asString)
        assertEquals("Clear notifications: 0", activity.pick(R.string.home_clear_notifications))
        assertEquals("Finish onboarding: true", activity.pick(R.string.home_onboarding_done))
        assertEquals("Select tab: 2", activity.pick(R.string.home_select_tab, "2"))
        assertEquals("Saved login: Asha Verma, tutor 501", activity.pick(R.string.home_saved_login))

        // The job is picked twice; afterwards the course_progress preferences hold a key for
        // course 11.
        activity.pick(R.string.home_course_progress)
        activity.pick(R.string.home_course_progress)
        val progress = activity.getSharedPreferences("course_progress", Context.MODE_PRIVATE)
        assertTrue(progress.contains("course_11"))

        val watched = """{"courseId": 11, "contentId": 5, "activityType": "watch", "duration": 90, "lastSeek": 40}"""
        // The first sync runs with data flagged as pending and clears the flag, which is asserted
        // without waiting. The second sync is waited on until the store has a subscriberActivity
        // list and the local data is empty. After both syncs the store holds one entry with
        // duration 90.
        data.updateSubscriberData(watched, false)
        data.setPendingSubscriberData(true)
        shadowOf(activity).clickMenuItem(R.string.home_sync)
        assertFalse(data.hasPendingSubscriberData())
        data.updateSubscriberData(watched, false)
        shadowOf(activity).clickMenuItem(R.string.home_sync)
        awaitUntil { backend.store.getAsJsonArray("subscriberActivity") != null && data.isSubscriberDataEmpty() }
        assertEquals(1, backend.store.getAsJsonArray("subscriberActivity").size())
        assertEquals(90, item("subscriberActivity", 0).get("duration").asInt)

        assertEquals("Sign out: signed in false", activity.pick(R.string.home_logout))
        // Signing out reports signed in false and also clears the stored access token.
        assertNull(data.getAccessToken())
    }

    @Test
    fun eachRoleLoginIsSavedAndRebuilt() {
        for ((token, role, details) in listOf(
            Triple("seed-token-student-ravi", UserRole.STUDENT, "Ravi Kumar, student 701, parents: "),
            Triple("seed-token-parent-meena", UserRole.PARENT, "Meena Kumar, parent 801, children: Ravi Kumar"),
            Triple("seed-token-guest", UserRole.GUEST, "Guest, guest 901"))) {
            val activity = open(token, role)
            // Each role shows its own detail text, with parents or children listed where the role
            // has them. Saved login rebuilds the same text from the stored session.
            assertTrue(activity.lines().last().startsWith("Signed in: $details; 0 notifications"))
            assertEquals("Saved login: $details", activity.pick(R.string.home_saved_login))
        }
    }

    @Test
    fun batchLookupsShowTheBatchCodeAndTheMarketplaceItem() {
        // Batch 31 resolves to code PHY-XI-A through both lookups, and mk-7 names a marketplace
        // item with its organization.
        val activity = open(intent = intent().putExtra(MainActivity.EXTRA_BATCH_ID, "31")
            .putExtra(MainActivity.EXTRA_MARKETPLACE_ID, "mk-7"))
        assertEquals("Batch detail: PHY-XI-A", activity.pick(R.string.home_batch_detail))
        assertEquals("Batch code: PHY-XI-A", activity.pick(R.string.home_batch_code))
        assertEquals("Marketplace item: NEET crash course by Bright Minds Academy", activity.pick(R.string.home_marketplace))
    }
}
