/*
 * Runs the purchase flow for a course's bundle. onCreate loads the bundle and the overview. The
 * coupon button asks for prices of the course plus the ids typed as a comma-separated list, and
 * the answer is kept in coupons. Buying sends those ids with the course and the claimed coupon's
 * redeem id, final price and code. The order id from showOrderStatus is then kept so
 * onPaymentSuccess can verify the payment with the same coupon data and the chosen state.
 */
package app.ui.bundle.overview

import android.os.Bundle
import android.widget.TextView
import app.ui.base.BaseActivity
import co.classplus.app.R
import co.classplus.app.data.model.bundlerecommendation.BaseBundleModel
import co.classplus.app.data.model.videostore.overview.CourseCouponsModel
import co.classplus.app.data.model.videostore.overview.GetOverviewModel
import javax.inject.Inject

/**
 * A course's bundle (started with [EXTRA_COURSE_ID]): the bundle's courses, the price of the course with the courses
 * the user adds (less the claimed coupon), then buying them: the order, and the payment gateway's callback
 * [onPaymentSuccess] verifying the payment.
 */
class BundleOverviewActivity : BaseActivity(), BundleOverviewView {

    @Inject
    lateinit var presenter: BundleOverviewPresenterImpl<BundleOverviewView>

    /**
     * The course id as text, "0" when the extra is missing; buying turns it back into a number.
     */
    private var courseId = ""
    private var states: GetOverviewModel.States? = null
    private var coupons: CourseCouponsModel.CourseCouponsData? = null
    /**
     * Set only by showOrderStatus; onPaymentSuccess sends null if no order has been shown yet.
     */
    private var orderId: String? = null

    private fun text(id: Int) = findViewById<TextView>(id)

    /**
     * The text "3, 5, x,3" gives {3, 5}: non-numbers are skipped and repeats collapse.
     */
    private fun addedIds() = text(R.id.et_added_courses).text.split(',').mapNotNull { it.trim().toIntOrNull() }.toHashSet()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bundle_overview)
        screenComponent.inject(this)
        presenter.onAttach(this)
        courseId = intent.getIntExtra(EXTRA_COURSE_ID, 0).toString()

        text(R.id.btn_bundle_coupons).setOnClickListener { presenter.fetchCourseCoupons(courseId, addedIds()) }
        text(R.id.btn_buy_bundle).setOnClickListener {
            val label = coupons?.label
            // The coupon flag is 1 only when the claimed label has a redeem id, and appliedCode
            // sends a code only in that case.
            presenter.purchaseCourse(addedIds().apply { add(courseId.toInt()) }, null, label?.redeemId,
                label?.finalPrice?.toLong(), appliedCode(), if (label?.redeemId != null) 1 else 0)
        }
        presenter.fetchBundleCourse(courseId)
        presenter.fetchOverview()
    }

    /**
     * The first coupon's code, returned only when a redeem id was claimed; otherwise null.
     */
    private fun appliedCode() = coupons?.couponsList?.firstOrNull()?.coupon?.code?.takeIf { coupons?.label?.redeemId != null }

    /** What the payment gateway calls once it has taken the payment for the order as [transactionId]. */
    fun onPaymentSuccess(transactionId: String) {
        val label = coupons?.label
        // The amount falls back to 0 when no coupon data was loaded.
        presenter.verifyPayment(orderId, transactionId, label?.finalPrice?.toLong() ?: 0, states?.selectedStateName,
            if (label?.redeemId != null) 1 else 0, label?.redeemId, appliedCode())
    }

    override fun showBundleData(model: BaseBundleModel) {
        // Reads "title" and "courses" from the data and "id", "name" and "price" from each course;
        // a missing top-level key makes !! throw.
        val courses = model.data["courses"]!!.asJsonArray.map { c -> c.asJsonObject }
        text(R.id.tv_bundle).text = (listOf(model.data["title"]!!.asString) +
            courses.map { c -> getString(R.string.bundle_course_x, c.get("id").asInt, c.get("name").asString, c.get("price").asInt) })
            .joinToString("\n")
    }

    override fun showEmptyState() = text(R.id.tv_bundle).setText(R.string.bundle_none)

    override fun showError(message: String?) = showMessage(message)

    override fun showOverview(states: GetOverviewModel.States) {
        this.states = states
        text(R.id.tv_bundle_state).text = states.selectedStateName
    }

    override fun showCoupons(coupons: CourseCouponsModel?) {
        this.coupons = coupons?.data
        text(R.id.tv_bundle_price).text = coupons?.data?.label?.text
    }

    override fun showOrderStatus(orderId: String?, status: String) {
        this.orderId = orderId
        text(R.id.tv_bundle_order).text = getString(R.string.bundle_order_x, orderId, status)
    }

    override fun showSubscribeSuccess() = text(R.id.tv_bundle_order).setText(R.string.bundle_bought)

    override fun onDestroy() {
        presenter.onDetach()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_COURSE_ID = "PARAM_COURSE_ID"
    }
}
