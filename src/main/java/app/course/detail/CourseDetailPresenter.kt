/*
 * Presenter contract for the course detail screen: load details, purchase a course, read order
 * status.
 */
package app.course.detail

import app.ui.base.MvpPresenter
import app.ui.base.MvpView

interface CourseDetailPresenter<V : MvpView> : MvpPresenter<V> {
    fun purchaseCourse(courseId: Int, razorpayTransactionId: String, amount: Long)

    fun getOrderStatus(): Int

    fun getCourseDetail(courseId: Int)
}
