/*
 * Declares the overview, course update and tax calls a CourseView screen can start through its
 * presenter.
 */
package app.videostore.categories

import app.ui.base.MvpPresenter
import app.ui.base.MvpView

import com.google.gson.JsonObject

interface CoursePresenterContract<V : MvpView> : MvpPresenter<V> {

    fun getOverview(courseId: Int, isRefresh: Boolean)

    fun updateCourse(updateModel: JsonObject, courseId: Int?, activeInstallmentId: Int?)

    fun getTaxGst()

}
