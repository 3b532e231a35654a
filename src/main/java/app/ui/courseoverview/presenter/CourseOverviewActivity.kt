/*
 * Builds the checkout form once the layout and injection are ready, and wires its four buttons to
 * the presenter with the typed values and the order state the form keeps. It then requests the
 * overview and the coupons. Presenter results come back through the view methods, which mostly
 * forward to the form. The coupon reply also seeds the redemption id, the amount and the coupon
 * field.
 */
package app.ui.courseoverview.presenter

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import app.ui.base.BaseActivity
import co.classplus.app.R
import co.classplus.app.data.model.bundlerecommendation.DataCart
import co.classplus.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.classplus.app.data.model.bundlerecommendation.SignedPayloadData
import co.classplus.app.data.model.videostore.overview.CourseCouponsModel
import co.classplus.app.data.model.videostore.overview.GetOverviewModel
import javax.inject.Inject

/**
 * A course's overview and price coupons and its checkout (extras PARAM_COURSE_ID, PARAM_ORG_ID). The claimed coupon
 * is applied while its code stays typed; [onPaymentSuccess] is what the payment gateway calls with its transaction id.
 */
class CourseOverviewActivity : BaseActivity(), OverviewView {

    @Inject
    lateinit var presenter: OverviewPresenter<OverviewView>

    private lateinit var checkout: CheckoutForm

    /**
     * Injection must come before onAttach, and setContentView must come before the form is built,
     * because the form looks up its views at construction.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_overview)
        screenComponent.inject(this)
        presenter.onAttach(this)

        // A missing course id is sent as -1, and a missing org id becomes null rather than -1 when
        // gateways are fetched.
        val courseId = intent.getIntExtra("PARAM_COURSE_ID", -1)
        val orgId = intent.getIntExtra("PARAM_ORG_ID", -1).takeIf { it != -1 }
        checkout = CheckoutForm(this).apply {
            onClick(R.id.btn_create_cart) {
                // Before any coupon or cart reply arrives, amount and redemptionId are still null
                // here.
                presenter.createCart(courseId, redemptionId, amount, couponCode, isCouponApplied, null, null)
            }
            onClick(R.id.btn_gateways) { presenter.fetchGateways(orgId, orderId) }
            onClick(R.id.btn_checkout) {
                presenter.checkoutWithGateway(gatewayCode, courseId, redemptionId, amount, couponCode, isCouponApplied, null, stateName, null, null)
            }
            onClick(R.id.btn_signed_payload) {
                presenter.fetchSignedPayload(courseId, redemptionId, amount, couponCode, isCouponApplied, orderId, null, null, null)
            }
        }
        presenter.fetchOverview(courseId, false)
        presenter.fetchCourseCoupons(courseId)
    }

    /** The payment gateway's callback: it received [transactionId] for the current order. */
    fun onPaymentSuccess(transactionId: String) = checkout.run {
        // A missing order id or amount is sent as an empty string or 0, because these presenter
        // parameters are non-null; the installment arguments take their defaults.
        presenter.purchaseSubscription(orderId.orEmpty(), transactionId, amount ?: 0, isDefault, stateName, null,
            isCouponApplied, redemptionId, couponCode)
    }

    override fun showOverview(model: GetOverviewModel.OverViewModel?, states: GetOverviewModel.States?) {
        findViewById<TextView>(R.id.tv_overview).text = getString(R.string.overview_course_x, model?.name, model?.price,
            states?.selectedStateName ?: getString(R.string.overview_no_state))
    }

    override fun showCoupons(model: CourseCouponsModel?) {
        val label = model?.data?.label
        // These overwrite what a cart reply stored, and a cart reply overwrites them in turn, so
        // whichever arrives last decides the amount sent next.
        checkout.redemptionId = label?.redeemId
        checkout.amount = label?.finalPrice?.toLong()
        // Only the first coupon that has a redeem id fills the coupon field, which makes
        // isCouponApplied 1 on the next request; if no coupon has one, the field keeps what was
        // typed.
        model?.data?.couponsList?.firstOrNull { it.coupon.redeemId != null }?.let {
            findViewById<EditText>(R.id.et_coupon_code).setText(it.coupon.code)
        }
        findViewById<TextView>(R.id.tv_coupons).text = getString(R.string.overview_coupons_x,
            model?.data?.couponsList?.joinToString { getString(R.string.overview_coupon_x, it.coupon.code, it.discount) }, label?.text)
    }

    override fun showSignedPayload(data: SignedPayloadData) = checkout.showSignedPayload(data)

    override fun showOrderCreated(orderId: String?, gatewayOrderId: String?, gatewayTimeout: Int?) =
        checkout.showPayment(orderId, gatewayOrderId, gatewayTimeout)

    override fun onSubscribeComplete() = checkout.show(getString(R.string.checkout_subscribed))

    override fun showCartData(data: DataCart?) = checkout.showOrder(data)

    override fun showGateways(response: GatewaysPayloadResponse?) = checkout.showGateways(response)

    override fun showError(error: String?) = checkout.show(error)

    override fun onDestroy() {
        // The presenter is detached before super.onDestroy, which mirrors the attach in onCreate.
        presenter.onDetach()
        super.onDestroy()
    }
}
