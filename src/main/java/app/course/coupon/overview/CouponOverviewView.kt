/*
 * Lists the results that CouponOverviewActivity draws: the overview or a not-acceptable message,
 * coupon pages and the claimed coupon, apply and remove outcomes, like and library updates,
 * upcoming lives, a live session and a course list.
 */
package app.course.coupon.overview

import app.ui.base.MvpView
import co.classplus.app.data.model.liveClasses.CreateLiveSessionResponseModel
import co.classplus.app.data.model.videostore.course.CourseListModel
import co.classplus.app.data.model.videostore.overview.CourseCouponsModel
import co.classplus.app.data.model.videostore.overview.CourseMaxDiscountCouponModel
import co.classplus.app.data.model.videostore.overview.GetOverviewModel
import co.classplus.app.data.model.videostore.overview.live.UpcomingListResponseModel

/**
 * View contract for CouponOverviewPresenter; callbacks come on the ui scheduler.
 */
interface CouponOverviewView : MvpView {
    /**
     * redeemId may be null; the activity stores whatever value arrives.
     */
    fun onCouponApplied(code: String, redeemId: String?)
    fun onCouponRemoved(code: String, redeemId: String?)
    fun onCourseAddedToLibrary()
    fun showMaxDiscountCoupon(model: CourseMaxDiscountCouponModel?)
    /**
     * reset true replaces the drawn list; false appends the page to it.
     */
    fun showCoupons(reset: Boolean, model: CourseCouponsModel?)
    fun showCourseCoupons(model: CourseCouponsModel?)
    fun showError(error: String)
    /**
     * reset has the same meaning for the upcoming lives list.
     */
    fun showUpcomingLives(reset: Boolean, lives: ArrayList<UpcomingListResponseModel.UpcomingLiveModel>)
    /**
     * The activity treats 1 as liked and anything else as not liked.
     */
    fun onLikeStatusUpdated(status: Int)
    fun showOverview(model: GetOverviewModel.OverViewModel?, states: GetOverviewModel.States)
    fun onNotAcceptable(message: String?)
    fun showCourseList(courseId: Int, courseList: ArrayList<CourseListModel.CourseModel>?)
    fun onLiveSessionLoaded(data: CreateLiveSessionResponseModel.LiveSessionData, isScreenRecord: Boolean)
}
