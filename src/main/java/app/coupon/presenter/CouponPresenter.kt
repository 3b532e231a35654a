/*
 * Declares the presenter contract for looking up a single coupon by its code.
 */
package app.coupon.presenter

import app.ui.base.MvpPresenter

interface CouponPresenter<V : CouponView> : MvpPresenter<V> {
    fun fetchCoupon(couponCode: String?)
}
