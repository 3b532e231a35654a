/*
 * Declares the presenter calls of the course overview screen. The screen loads the overview and
 * coupons, then creates a cart, lists gateways, checks out and gets a signed payload. It records
 * the purchase with the gateway's transaction id.
 */
package app.ui.courseoverview.presenter

import app.ui.base.MvpPresenter

/**
 * Presenter contract for the course overview and checkout screen.
 */
interface OverviewPresenterContract<V : OverviewView> : MvpPresenter<V> {
    fun fetchOverview(courseId: Int, isRefresh: Boolean)
    fun createCart(courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?, isCouponApplied: Int, deliveryAddressId: Int?, installmentsId: Int?)
    fun checkoutWithGateway(gatewayCode: String?, courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?,
                            isCouponApplied: Int, deliveryAddressId: Int?, selectedStateName: String?, installmentsId: Int?,
                            installmentNumbers: ArrayList<Int>?)
    /**
     * The screen passes a null organization id when its extra is missing.
     */
    fun fetchGateways(organizationId: Int?, orderId: String?)
    fun fetchSignedPayload(courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?, isCouponApplied: Int, orderId: String?, deliveryAddressId: Int?, installmentsId: Int?, installmentNumbers: ArrayList<Int>?)
    fun fetchCourseCoupons(courseId: Int)
    /**
     * The installment parameters default to null; the screen's payment callback passes only the
     * first nine arguments.
     */
    fun purchaseSubscription(orderId: String, razorpayTransactionId: String, amount: Long, isSetDefault: Boolean, selectedState: String,
                             selectedStateKey: String?, isCouponApplied: Int, redemptionId: String?, couponCode: String?,
                             installmentNumbers: ArrayList<Int>? = null, installmentsId: Int? = null)
}
