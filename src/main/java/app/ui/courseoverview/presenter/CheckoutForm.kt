/*
 * Binds the checkout views of the current layout and keeps order state between server replies.
 * showOrder records the order id and amount, while showPayment records only the order id. The
 * activities read these values back, together with the typed coupon, state and gateway, when they
 * call the presenter. Every show method replaces the single result line rather than appending to
 * it.
 */
package app.ui.courseoverview.presenter

import android.app.Activity
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import co.classplus.app.R
import co.classplus.app.data.model.bundlerecommendation.DataCart
import co.classplus.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.classplus.app.data.model.bundlerecommendation.SignedPayloadData

/**
 * The checkout part both course overview screens share (layout_checkout): what the user typed, the order the
 * server made for it, and a line for each result.
 */
class CheckoutForm(private val activity: Activity) {

    /**
     * The views are looked up when the form is constructed, so it must be created after
     * setContentView has set a layout that contains them.
     */
    private val coupon = activity.findViewById<EditText>(R.id.et_coupon_code)
    private val state = activity.findViewById<EditText>(R.id.et_state)
    private val gateway = activity.findViewById<EditText>(R.id.et_gateway_code)
    private val saveState = activity.findViewById<CheckBox>(R.id.cb_save_state)
    private val result = activity.findViewById<TextView>(R.id.tv_result)

    var orderId: String? = null
    var amount: Long? = null
    var redemptionId: String? = null

    /**
     * Blank text becomes null, and isCouponApplied follows it: an empty field gives null and 0,
     * while a typed code such as ABC gives ABC and 1.
     */
    val couponCode get() = coupon.text.toString().ifEmpty { null }
    val isCouponApplied get() = if (couponCode != null) 1 else 0
    val stateName get() = state.text.toString()
    val gatewayCode get() = gateway.text.toString().ifEmpty { null }
    val isDefault get() = saveState.isChecked

    fun onClick(id: Int, action: () -> Unit) = activity.findViewById<TextView>(id).setOnClickListener { action() }

    fun show(text: String?) {
        result.text = text
    }

    fun showPayment(orderId: String?, gatewayOrderId: String?, gatewayTimeout: Int?) {
        this.orderId = orderId
        show(activity.getString(R.string.checkout_pay_x, orderId, gatewayOrderId, gatewayTimeout))
    }

    fun showOrder(data: DataCart?) {
        orderId = data?.orderId
        amount = data?.amount?.toLong()
        show(activity.getString(R.string.checkout_order_x, orderId, data?.amount, data?.gatewayOrderId))
    }

    fun showGateways(response: GatewaysPayloadResponse?) =
        show(activity.getString(R.string.checkout_gateways_x, response?.data?.gateways?.joinToString()))

    fun showSignedPayload(data: SignedPayloadData) =
        show(activity.getString(R.string.checkout_signed_x, data.payload, data.signature))
}
