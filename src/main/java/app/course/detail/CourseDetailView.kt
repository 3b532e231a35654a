/*
 * Callbacks the course detail presenter uses to show details, errors and purchase success.
 */
package app.course.detail

import co.classplus.app.data.model.videostore.course.CourseDetailModel

import app.ui.base.MvpView

interface CourseDetailView : MvpView {
    fun showCourseDetail(courseDetailModel: CourseDetailModel)

    fun showError(errorMessage: String)

    fun showPurchaseSuccess()
}
