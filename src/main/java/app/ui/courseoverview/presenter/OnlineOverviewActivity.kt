/*
 * Wires the owner's admin buttons and the shared checkout form to the presenter. It reads the
 * course id and batch code from the intent, and checkbox states as 1 or 0 flags. Admin results
 * appear in the form's result line or in an alert, or they finish the screen. The checkout buttons
 * pass the form's stored order id, amount and redemption id with the typed coupon, state and
 * gateway. Unlike the other overview screen, it requests nothing when it opens.
 */
package app.ui.courseoverview.presenter

import android.app.AlertDialog
import android.os.Bundle
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import app.ui.base.BaseActivity
import co.classplus.app.R
import co.classplus.app.data.model.batch.settings.BatchTabsOrderSettings
import co.classplus.app.data.model.bundlerecommendation.DataCart
import co.classplus.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.classplus.app.data.model.bundlerecommendation.SignedPayloadData
import co.classplus.app.data.model.videostore.overview.ResellPermissionModel
import javax.inject.Inject

/**
 * A course owner's overview of a course (extras PARAM_COURSE_ID, PARAM_BATCH_CODE): its tabs, installment, status,
 * featured flag, shared permissions and delete, and the course's checkout. [onPaymentSuccess] is what the payment
 * gateway calls with its transaction id.
 */
class OnlineOverviewActivity : BaseActivity(), OnlineOverviewView {

    @Inject
    lateinit var presenter: OnlineOverviewPresenter<OnlineOverviewView>

    private lateinit var checkout: CheckoutForm

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_online_overview)
        screenComponent.inject(this)
        presenter.onAttach(this)

        // A missing course id is sent as -1 to every request below.
        val courseId = intent.getIntExtra("PARAM_COURSE_ID", -1)
        // Reads the checkbox at click time: checked gives 1 and unchecked gives 0, so a ticked
        // cb_featured sends 1 to markFeatured.
        fun flag(id: Int) = if (findViewById<CheckBox>(id).isChecked) 1 else 0
        checkout = CheckoutForm(this).apply {
            onClick(R.id.btn_course_tabs) { presenter.fetchBatchTab(courseId) }
            // The batch code is read from the intent on each click, and an empty string is sent
            // when it is missing.
            onClick(R.id.btn_batch_tabs) { presenter.fetchBatchTabOrder(intent.getStringExtra("PARAM_BATCH_CODE").orEmpty()) }
            onClick(R.id.btn_activate_installment) {
                // Text that is not an integer, including an empty field, sends nothing.
                findViewById<EditText>(R.id.et_installment_id).text.toString().toIntOrNull()
                    ?.let { presenter.setActiveInstallment(courseId, it) }
            }
            onClick(R.id.btn_update_status) { presenter.updateCourseStatus(courseId, flag(R.id.cb_published)) }
            onClick(R.id.btn_mark_featured) { presenter.markFeatured(courseId, flag(R.id.cb_featured)) }
            onClick(R.id.btn_update_permissions) {
                val boxes = findViewById<LinearLayout>(R.id.ll_permissions)
                // Every child of ll_permissions must be a CheckBox whose tag is a String key,
                // because both casts throw otherwise. Each box becomes one model with status 1 if
                // ticked, so boxes tagged a, b and c with only b ticked send statuses 0, 1 and 0.
                presenter.updateSharedPermissions(courseId, (0 until boxes.childCount).map { boxes.getChildAt(it) as CheckBox }
                    .mapTo(ArrayList()) { box -> ResellPermissionModel().apply { key = box.tag as String; status = if (box.isChecked) 1 else 0 } })
            }
            onClick(R.id.btn_delete_course) { presenter.deleteCourse(courseId) }
            onClick(R.id.btn_create_cart) {
                presenter.initiatePayment(courseId, redemptionId, amount, couponCode, isCouponApplied, null, null)
            }
            // Gateways are fetched here with no delivery address and with the typed state name.
            onClick(R.id.btn_gateways) { presenter.fetchGateways(null, stateName) }
            onClick(R.id.btn_checkout) {
                presenter.createCart(gatewayCode, courseId, redemptionId, amount, couponCode, isCouponApplied, null, stateName, null, null)
            }
            onClick(R.id.btn_signed_payload) {
                presenter.requestSignedPayload(courseId, redemptionId, amount, couponCode, isCouponApplied, orderId, null, null, null)
            }
        }
    }

    /** The payment gateway's callback: it received [transactionId] for the current order. */
    fun onPaymentSuccess(transactionId: String) = checkout.run {
        // A missing order id or amount is sent as an empty string or 0 to satisfy the non-null
        // parameters; the installment arguments take their defaults.
        presenter.purchaseCourse(orderId.orEmpty(), transactionId, amount ?: 0, isDefault, stateName, null,
            isCouponApplied, redemptionId, couponCode)
    }

    override fun showBatchTab(batchTabsOrderSettings: BatchTabsOrderSettings) =
        checkout.show(getString(R.string.overview_tabs_x, batchTabsOrderSettings.tabs?.joinToString()))

    /**
     * The tab order is shown with the same line as the course tabs.
     */
    override fun showBatchTabsOrder(batchTabsOrderSettings: BatchTabsOrderSettings) = showBatchTab(batchTabsOrderSettings)

    override fun onInstallmentActivated(isActivated: Boolean) = checkout.show(getString(R.string.overview_installment_activated))

    override fun onCourseDeleted() = finish()

    override fun openModal(isOpenModal: Boolean) {
        // Only a true value shows the line; false leaves the current line unchanged.
        if (isOpenModal) checkout.show(getString(R.string.overview_course_live))
    }

    override fun closeScreen() = finish()

    override fun showAlert(message: String?, buttonText: String) {
        AlertDialog.Builder(this).setMessage(message).setPositiveButton(buttonText, null).show()
    }

    override fun onCourseSubscribed() = checkout.show(getString(R.string.checkout_subscribed))

    override fun showSignedPayload(data: SignedPayloadData) = checkout.showSignedPayload(data)

    override fun showError(error: String?) = checkout.show(error)

    override fun startPayment(orderId: String?, gatewayOrderId: String?, gatewayTimeout: Int?) =
        checkout.showPayment(orderId, gatewayOrderId, gatewayTimeout)

    override fun showGateways(response: GatewaysPayloadResponse) = checkout.showGateways(response)

    override fun showCart(data: DataCart?) = checkout.showOrder(data)

    override fun onDestroy() {
        presenter.onDetach()
        super.onDestroy()
    }
}
