/*
 * Declares the presenter calls the owner's overview screen makes: admin changes keyed by course
 * id, plus a checkout chain of payment start, gateways, cart, signed payload and purchase. Status
 * and featured values are passed as int flags. The nullable address and installment parameters let
 * a caller leave them out, and the screen passes null for them.
 */
package app.ui.courseoverview.presenter

import app.ui.base.MvpPresenter
import co.classplus.app.data.model.videostore.overview.ResellPermissionModel

/**
 * Presenter contract for the course overview screen: course admin actions, batch tabs and checkout.
 */
interface OnlineOverviewContract<V : OnlineOverviewView> : MvpPresenter<V> {
    fun fetchBatchTab(courseId: Int)
    fun setActiveInstallment(courseId: Int, activeInstallmentId: Int)
    fun deleteCourse(courseId: Int)
    fun updateCourseStatus(courseId: Int, status: Int)
    fun markFeatured(courseId: Int, status: Int)
    fun updateSharedPermissions(courseId: Int, sharedPermissions: ArrayList<ResellPermissionModel>)
    /**
     * The two installment parameters default to null, so a caller that names only the first nine
     * arguments sends neither of them.
     */
    fun purchaseCourse(orderId: String, razorpayTransactionId: String, amount: Long, isDefault: Boolean, selectedState: String,
                       stateCode: String?, isCouponApplied: Int, couponId: String?, couponCode: String?,
                       activeInstallmentId: Int? = null, installmentList: ArrayList<Int>? = null)
    fun requestSignedPayload(courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?, isCouponApplied: Int, orderId: String?, deliveryAddressId: Int?, activeInstallmentId: Int?, installmentNumbers: ArrayList<Int>?)
    fun initiatePayment(courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?, isCouponApplied: Int, deliveryAddressId: Int?, activeInstallmentId: Int?)
    fun fetchGateways(deliveryAddressId: Int?, state: String?)
    fun createCart(gatewayCode: String?, courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?, isCouponApplied: Int, deliveryAddressId: Int?, state: String?, activeInstallmentId: Int?, installmentNumbers: ArrayList<Int>?)
}
