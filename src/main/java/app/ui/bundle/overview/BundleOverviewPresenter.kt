/*
 * Declares what a bundle overview screen can ask its presenter to do: load the bundle, its states
 * and coupons, create a cart order, and verify the payment for that order.
 */
package app.ui.bundle.overview

import app.ui.base.MvpPresenter

interface BundleOverviewPresenter<V : BundleOverviewView> : MvpPresenter<V> {
    fun fetchBundleCourse(intentCourseId: String?)
    fun fetchOverview()
    fun fetchCourseCoupons(courseId: String, addedCourseIds: HashSet<Int>?)
    fun verifyPayment(
        orderId: String?,
        razorpayTransactionId: String,
        amount: Long,
        selectedStateName: String?,
        isCouponApplied: Int,
        redemptionId: String?,
        couponCode: String?
    )

    fun purchaseCourse(
        courseId: HashSet<Int>,
        orderId: String?,
        redemptionId: String?,
        amount: Long?,
        couponCode: String?,
        isCouponApplied: Int
    )
}
