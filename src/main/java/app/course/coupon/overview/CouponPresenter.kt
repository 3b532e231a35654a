/*
 * Declares what the course overview asks of its presenter: coupon work, course status, content
 * downloads, library adds and the course, coupon and upcoming-live fetches. The paged fetches take
 * a reset flag, and loading and has-more accessors sit beside them.
 */
package app.course.coupon.overview

import app.ui.base.MvpPresenter
import co.classplus.app.data.model.videostore.content.ContentBaseModel

/**
 * Presenter contract for the course overview with coupons, upcoming lives and offline content.
 */
interface CouponPresenter<V : CouponOverviewView> : MvpPresenter<V> {
    /**
     * redeemId is optional here but required by reverseCoupon.
     */
    fun applyCoupon(code: String, courseId: Int, redeemId: String?)
    fun reverseCoupon(code: String, redeemId: String)
    fun addCourseToLibrary(courseId: Int)
    fun downloadContent(contentBaseModel: ContentBaseModel, courseId: Int, localFileName: String?)
    fun fetchCourseList(courseId: Int, url: String)
    fun fetchCoupons(reset: Boolean, courseId: Int)
    fun fetchCourseCoupons(courseId: Int)
    fun fetchOptimumCoupon(courseId: Int)
    fun updateCourseStatus(courseId: Int, status: Int)
    fun fetchUpcomingLives(reset: Boolean, courseId: Int, isBundlingCourse: Boolean?)
    /**
     * extra defaults to null, so callers may pass only the course id and storeEvent.
     */
    fun fetchOverview(courseId: Int, storeEvent: Boolean, extra: Int? = null)
    fun selectItem(id: String)
    fun getIndex(id: String): Int
    fun getLoading(): Boolean
    fun getHasMore(): Boolean
    fun setLoading(value: Boolean)
}
