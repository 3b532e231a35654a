/*
 * Observes the view model's live data before triggering any request, so each reply lands in a name
 * view or as a line appended to the result text. Menu items use string resource ids as both id and
 * title, and selecting one dispatches on that id to a single view model job, using the trimmed
 * input and intent extras as arguments. Extras are re-read at each use, and onNewIntent replaces
 * the intent, so a later link changes what the next job sends. The id from a coupon reply is kept
 * and reused by checkout.
 */
package app.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import app.data.AppDataManager
import app.ui.base.BaseActivity
import app.ui.base.Resource
import app.utils.AppConstants
import co.classplus.app.R
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.classplus.app.data.model.login_signup_otp.GuestLoginDetails
import co.classplus.app.data.model.login_signup_otp.ParentLoginDetails
import co.classplus.app.data.model.login_signup_otp.StudentLoginDetails
import co.classplus.app.data.model.login_signup_otp.TutorLoginDetails
import co.classplus.app.data.model.login_signup_otp.UserLoginDetails
import co.classplus.app.data.model.utm.UtmModel
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_main.*
import javax.inject.Inject

/**
 * The home screen: for a signed-in user it loads the user and the organization and shows their names. Its menu
 * runs the view model's other jobs, with the text typed in the input field and the ids another screen or a link
 * passed as extras; each result is shown as a line.
 */
class MainActivity : BaseActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var viewModel: MainViewModel

    /**
     * Re-read from the current intent on every access. A missing extra gives an empty list, so
     * coupon and checkout send no ids and course progress does nothing.
     */
    private val courseIds get() = intent.getIntegerArrayListExtra(EXTRA_COURSE_IDS) ?: arrayListOf()
    /**
     * Parsed again at each use. Gson returns null for a missing extra, and that null is what the
     * gateways and link jobs receive.
     */
    private val deeplink get() = Gson().fromJson(intent.getStringExtra(EXTRA_DEEPLINK), DeeplinkModel::class.java)
    /**
     * Set only by a successful coupon reply that carries data. Checkout sends it and derives
     * isCouponApplied from it, and an error reply leaves the old value in place.
     */
    private var redemptionId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        screenComponent.inject(this)
        // The factory is usable only after the inject above, so this order must hold.
        viewModel = ViewModelProvider(this, viewModelFactory).get(MainViewModel::class.java)

        val orgName = findViewById<TextView>(R.id.tv_org_name)
        val userName = findViewById<TextView>(R.id.tv_user_name)
        // Only a SUCCESS replaces the org name; other states leave it as it is.
        viewModel.getOrgDetailsLiveData().observe(this) { resource ->
            if (resource.status == Resource.Status.SUCCESS) {
                orgName.text = resource.data?.orgDetailsData?.organizationDetails?.orgName
            }
        }
        viewModel.getUserLoginDetailsLiveData().observe(this) { event ->
            event.getContentIfNotHandled()?.let {
                userName.text = it.user.name
                val org = it.organizationDetails
                // The session line joins describe's text with the stored notification count and
                // the two flags parsed from the organization details.
                log(R.string.home_session, describe(it) + "; " + getString(R.string.home_session_flags,
                    dataManager.getIntByKey(AppDataManager.KEY_NOTIFICATION_COUNT),
                    UserLoginDetails.parseIsVoiceNotesEnabled(org), UserLoginDetails.parseIsNotificationEnabled(org)))
            }
        }
        viewModel.getToolbarItemsLiveData().observe(this) { event ->
            event.getContentIfNotHandled()?.let { items -> log(R.string.home_toolbar, items.joinToString { it.title }) }
        }
        viewModel.getCategorySelectionLiveData().observe(this) { if (it) log(R.string.home_category_selection) }
        viewModel.getForceUpdateLiveData().observe(this) { event ->
            event.getContentIfNotHandled()?.let {
                // Only an isForced equal to YES (1) counts as forced; any other value gives false.
                val forced = it.isForced == AppConstants.YesNo.YES.value
                log(R.string.home_check_update, getString(R.string.home_update_verdict, forced, it.minVersion))
            }
        }
        show(viewModel.getBottomTabsLiveData(), R.string.home_tabs) { it.data?.tabs?.joinToString() }
        show(viewModel.getDynamicCardsLiveData(), R.string.home_cards) { it.cards?.joinToString() }
        show(viewModel.getStatusLiveData(), R.string.home_status) { it.message }
        show(viewModel.getFeedbackLiveData(), R.string.home_feedback) { it.customerFeedbackModel?.options?.joinToString() }
        viewModel.getAppSharingLiveData().observe(this) { event ->
            event.getContentIfNotHandled()?.let { log(R.string.home_share, "${it.title} (${it.id})") }
        }
        show(viewModel.getCouponLiveData(), R.string.home_apply_coupon) {
            // Stored before the line is built, so the next checkout picks up this redemption id.
            redemptionId = it.data?.id
            getString(R.string.home_coupon, it.data?.id, it.data?.amount)
        }
        show(viewModel.getCartLiveData(), R.string.home_checkout) {
            getString(R.string.home_order, it.orderId, it.amount, it.gatewayOrderId)
        }
        show(viewModel.getGatewaysLiveData(), R.string.home_gateways) { it.gateways?.joinToString() }
        show(viewModel.getUpdateResponseLiveData(), R.string.home_marketplace) { it.message }
        show(viewModel.getBatchDetailLiveData(), R.string.home_batch_detail) { it }
        show(viewModel.getBatchCodeLiveData(), R.string.home_batch_code) { it }

        // UTM JSON is parsed only when a link brings it; it is then saved under PAGE_NAME and
        // logged as campaign (source).
        intent.getStringExtra(EXTRA_UTM)?.let {
            val utm = Gson().fromJson(it, UtmModel::class.java)
            viewModel.saveUtm(utm, PAGE_NAME)
            log(R.string.home_utm, "${utm.campaign} (${utm.source})")
        }
        // User details are requested only for a stored session; a signed-out user triggers no user
        // request here.
        if (viewModel.isLoggedIn()) {
            viewModel.fetchUserDetails()
        }
    }

    /** A link opened while the screen is up brings its extras here. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Without setIntent, the extra getters would keep reading the intent the screen was
        // created with.
        setIntent(intent)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Each string resource id serves as both the item id and the title, so JOBS order is the
        // menu order and the id dispatched on below.
        JOBS.forEach { menu.add(0, it, 0, it) }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Trimmed once, then used as the coupon code, the name or the tab id, depending on the
        // job.
        val input = et_input.text.toString().trim()
        when (item.itemId) {
            R.string.home_check_update ->
                viewModel.checkForceUpdate(viewModel.getOrgCode(), packageManager.getPackageInfo(packageName, 0).versionName)
            R.string.home_tabs -> viewModel.fetchBottomTabs()
            R.string.home_cards -> viewModel.fetchDynamicCards()
            R.string.home_status -> viewModel.fetchAppStatus()
            R.string.home_feedback -> viewModel.fetchCustomerFeedback(viewModel.getUserType().toString())
            R.string.home_share -> getOrganizationDetails()?.let { viewModel.handleAppSharingData(it) }
            // Course ids are sent as strings, so [12, 7] becomes ["12", "7"].
            R.string.home_apply_coupon -> viewModel.applyCoupon(input, ArrayList(courseIds.map { it.toString() }))
            // The input is the coupon code, with empty meaning none. isCouponApplied depends only
            // on a stored redemption id, so typing ABC without applying it first sends ABC with
            // flag 0.
            R.string.home_checkout -> viewModel.submitCheckout(CHECKOUT_FLOW, intent.getStringExtra(EXTRA_GATEWAY),
                courseIds, redemptionId, null, input.ifEmpty { null }, if (redemptionId == null) 0 else 1,
                null, null, null, null, null, null)
            R.string.home_gateways -> viewModel.fetchGatewayPayload(deeplink)
            R.string.home_open_link -> viewModel.handleDeeplinkRequest(deeplink)
            R.string.home_update_name -> viewModel.updateUserInfo(input)
            R.string.home_sync -> viewModel.syncSubscriberData()
            // Only the first course id is used; with no ids the item does nothing.
            R.string.home_course_progress -> courseIds.firstOrNull()?.let {
                viewModel.updateCourseProgress(it)
                log(R.string.home_course_progress, it)
            }
            R.string.home_onboarding_done -> {
                viewModel.setOnboardingCompleted(true)
                // The stored value is read back right after the set, so the line shows what was
                // saved.
                log(R.string.home_onboarding_done, dataManager.getOnboardingDone())
            }
            // Non-integer input is ignored.
            R.string.home_select_tab -> input.toIntOrNull()?.let {
                viewModel.setLastSelectedId(it)
                log(R.string.home_select_tab, dataManager.getIntByKey(AppDataManager.KEY_LAST_SELECTED_ID))
            }
            R.string.home_clear_notifications -> {
                viewModel.clearNotificationCount()
                log(R.string.home_clear_notifications, dataManager.getIntByKey(AppDataManager.KEY_NOTIFICATION_COUNT))
            }
            // Picks the builder by the stored user type; any type other than tutor, student or
            // parent is treated as a guest.
            R.string.home_saved_login -> log(R.string.home_saved_login, describe(when (viewModel.getUserType()) {
                AppConstants.UserRole.TUTOR.value -> viewModel.buildTutorLoginDetails()
                AppConstants.UserRole.STUDENT.value -> viewModel.buildStudentLoginDetails()
                AppConstants.UserRole.PARENT.value -> viewModel.buildParentLoginDetails()
                else -> viewModel.buildGuestLoginDetails()
            }))
            R.string.home_logout -> {
                viewModel.logout()
                // Logs whether a session still exists after logout.
                log(R.string.home_logout, getString(R.string.home_signed_in, viewModel.isLoggedIn()))
            }
            // A missing batch id is sent as an empty string to both batch jobs.
            R.string.home_batch_detail -> viewModel.fetchBatchDetail(intent.getStringExtra(EXTRA_BATCH_ID).orEmpty())
            R.string.home_batch_code -> viewModel.fetchBatchCode(intent.getStringExtra(EXTRA_BATCH_ID).orEmpty())
            R.string.home_marketplace -> viewModel.fetchDetailsById(intent.getStringExtra(EXTRA_MARKETPLACE_ID).orEmpty())
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /** The view model's messages (a deeplink's answer, a saved name) are shown as lines too. */
    override fun showMessage(message: String?) {
        // super keeps the base display, and the line is appended only for a non-null message.
        super.showMessage(message)
        message?.let { tv_result.append("$it\n") }
    }

    /**
     * Produces "Label: value", or just "Label" when value is null, one per line.
     */
    private fun log(@StringRes label: Int, value: Any? = null) =
        tv_result.append(getString(label) + (value?.let { ": $it" } ?: "") + "\n")

    /** A line per result of [data]: [text] of its data, or the error's message. */
    private fun <T> show(data: LiveData<Resource<T>>, @StringRes label: Int, text: (T) -> Any?) = data.observe(this) {
        // Statuses other than SUCCESS and ERROR add no line, and an error without a message uses
        // the generic text.
        when (it.status) {
            // A success with null data logs the label alone, because text is not called.
            Resource.Status.SUCCESS -> log(label, it.data?.let(text))
            Resource.Status.ERROR -> log(label, it.error?.message ?: getString(R.string.something_went_wrong))
            else -> Unit
        }
    }

    /** The user's name, role and the role's details, as the login details hold them. */
    private fun describe(details: UserLoginDetails) = details.user.name + ", " + when (details) {
        is TutorLoginDetails -> getString(R.string.home_tutor, details.tutorId)
        is StudentLoginDetails ->
            getString(R.string.home_student, details.studentId, details.parents.orEmpty().joinToString { it.name })
        is ParentLoginDetails ->
            getString(R.string.home_parent, details.parentId, details.children.orEmpty().joinToString { it.name })
        else -> getString(R.string.home_guest, (details as GuestLoginDetails).guestId)
    }

    companion object {
        /** Course ids (ArrayList of Int) a store screen passes for coupon, checkout and course progress. */
        const val EXTRA_COURSE_IDS = "course_ids"
        /** The payment gateway code the checkout uses. */
        const val EXTRA_GATEWAY = "gateway"
        /** A link's DeeplinkModel as JSON: a request to run, or the URL of the payment gateways. */
        const val EXTRA_DEEPLINK = "deeplink"
        /**
         * Read by both the batch detail job and the batch code job.
         */
        const val EXTRA_BATCH_ID = "batch_id"
        /**
         * The id sent to fetchDetailsById by the marketplace job.
         */
        const val EXTRA_MARKETPLACE_ID = "marketplace_id"
        /** The UTM attribution a link brings, as UtmModel JSON; saved for the home page. */
        const val EXTRA_UTM = "utm"
        /**
         * The page key the UTM data is saved under.
         */
        const val PAGE_NAME = "home"
        /**
         * The flow value passed first to submitCheckout.
         */
        const val CHECKOUT_FLOW = "v2/course/cart"

        /**
         * The order here is the menu order; each entry needs a branch in onOptionsItemSelected, or
         * it falls through to super.
         */
        private val JOBS = listOf(R.string.home_check_update, R.string.home_tabs, R.string.home_cards, R.string.home_status,
            R.string.home_feedback, R.string.home_share, R.string.home_apply_coupon, R.string.home_checkout,
            R.string.home_gateways, R.string.home_open_link, R.string.home_update_name, R.string.home_sync,
            R.string.home_course_progress, R.string.home_onboarding_done, R.string.home_select_tab,
            R.string.home_clear_notifications, R.string.home_saved_login, R.string.home_logout,
            R.string.home_batch_detail, R.string.home_batch_code, R.string.home_marketplace)
    }
}
