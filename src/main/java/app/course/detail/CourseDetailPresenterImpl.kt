/*
 * Loads a course's details and submits a course purchase. Each is an Rx request that runs on the
 * io scheduler, is observed on the ui scheduler and is added to the shared compositeDisposable.
 * Both requests show loading first. Their result handlers return early when no view is attached,
 * and otherwise hide loading and report to CourseDetailView. On failure they pass handleError a
 * Bundle of the call's arguments and a tag, and retryCall reads the same tag and keys to make the
 * call again.
 */
package app.course.detail

import android.os.Bundle

import co.classplus.app.data.model.videostore.course.GetCourseDetailModel
import co.classplus.app.data.model.videostore.overview.SubscribeCartResponseModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter

import app.data.DataManager
import app.utils.rx.SchedulerProvider

import com.google.gson.JsonObject

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

class CourseDetailPresenterImpl<V : CourseDetailView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CourseDetailPresenter<V> {

    override fun purchaseCourse(courseId: Int, razorpayTransactionId: String, amount: Long) {
        mvpView.showLoading()
        // The access token is read when the call is made, and the request body comes from
        // createPurchaseRequest.
        compositeDisposable.add(dataManager
            .subscribeCart(dataManager.getAccessToken(), createPurchaseRequest(courseId, razorpayTransactionId, amount))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ response ->
                run { onPurchaseSuccess(response) }
            }, { e -> onPurchaseError(courseId, razorpayTransactionId, amount, e) }))
    }

    override fun getOrderStatus(): Int {
        return dataManager.getOrderStatus()
    }

    override fun getCourseDetail(courseId: Int) {
        mvpView.showLoading()
        compositeDisposable.add(dataManager.getCourseDetail(dataManager.getAccessToken(), courseId).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ getCourseDetailModel ->
                    onCourseDetailSuccess(getCourseDetailModel)
                }, { throwable ->
                    onCourseDetailError(courseId, throwable)
                }))
    }

    // Repeats the failed request named by tag with the parameters stored in bundle
    override fun retryCall(bundle: Bundle?, tag: String?) {
        when (tag) {
            // bundle!! throws if a retry arrives without a bundle, and a missing course id key
            // reads as 0.
            API_GET_COURSE_DETAIL -> bundle!!.run { getCourseDetail(bundle.getInt(PARAM_COURSE_ID)) }
            // A missing transaction id makes the !! throw, and a missing amount reads as 0.
            API_PURCHASE_COURSE -> { bundle!!.run { purchaseCourse(bundle.getInt(PARAM_COURSE_ID), bundle.getString(PARAM_TRANSACTION_ID)!!, bundle.getLong(
                PARAM_AMOUNT
            )) }}
        }
    }

    private fun onCourseDetailSuccess(getCourseDetailModel: GetCourseDetailModel) {
        if (!isViewAttached) {
            return
        }

        mvpView.hideLoading()
        // The !! throws when the response has no courseData.
        mvpView.showCourseDetail(getCourseDetailModel.courseData!!.courseDetailModel)
    }

    private fun onCourseDetailError(courseId: Int, throwable: Throwable) {
        if (!isViewAttached) {
            return
        }

        mvpView.hideLoading()
        // The safe cast yields null for errors that are not a RetrofitException, and that null is
        // what handleError receives.
        val retrofitException = throwable as? RetrofitException
        // A 406 shows the server's message with no retry bundle. Any other status, or a null
        // exception, goes to handleError with the course id so the load can be repeated.
        if (retrofitException?.statusCode == 406) {
            mvpView.showError(retrofitException.errorMessage)
        } else {
            handleError(retrofitException, Bundle().apply { putInt(PARAM_COURSE_ID, courseId) }, API_GET_COURSE_DETAIL)
        }
    }

    private fun onPurchaseSuccess(model: SubscribeCartResponseModel) {
        if (!isViewAttached) {
            return
        }
        mvpView.hideLoading()
        mvpView.showPurchaseSuccess()
    }

    private fun onPurchaseError(
        courseId: Int,
        razorpayTransactionId: String,
        amount: Long,
        throwable: Throwable
    ) {
        if (!isViewAttached) {
            return
        }
        mvpView.hideLoading()
        // The bundle keys must match those read back in retryCall, or the retry reads
        // defaults.
        handleError(throwable as? RetrofitException, Bundle().apply {
            putInt(PARAM_COURSE_ID, courseId)
            putString(PARAM_TRANSACTION_ID, razorpayTransactionId)
            putLong(PARAM_AMOUNT, amount)
        }, API_PURCHASE_COURSE)
    }


    /**
     * For example, (12, "t", 500) gives
     * {"courseId":12,"paymentTransactionId":"t","totalAmount":500}.
     */
    fun createPurchaseRequest(
        courseId: Int,
        paymentTransactionId: String,
        totalAmount: Long
    ): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("courseId", courseId)
        jsonObject.addProperty("paymentTransactionId", paymentTransactionId)
        jsonObject.addProperty("totalAmount", totalAmount)

        return jsonObject
    }

    /**
     * The error handlers and retryCall share these tags and bundle keys, so renaming one breaks
     * retries.
     */
    companion object {
        const val API_GET_COURSE_DETAIL = "API_GET_COURSE_DETAIL"
        const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        const val API_PURCHASE_COURSE = "API_PURCHASE_COURSE"
        const val PARAM_TRANSACTION_ID = "PARAM_TRANSACTION_ID"
        const val PARAM_AMOUNT = "PARAM_AMOUNT"
    }
}
