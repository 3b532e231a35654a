/*
 * Defines where a coupon lookup ends on screen: the found coupon, or an error for the code tried.
 */
package app.coupon.presenter

import app.ui.base.MvpView
import co.classplus.app.ui.tutor.couponManagement.couponModels.CouponBaseModel

interface CouponView : MvpView {
    fun showCoupon(couponBaseModel: CouponBaseModel)
    fun showError(couponCode: String?)
}
