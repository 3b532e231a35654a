/*
 * Loads a course's overview, its tax options and its categories, and saves course edits, each as
 * an RxJava call run on the io scheduler and delivered on the ui scheduler into the attached
 * CourseView. A successful overview chains an unfiltered category load, and a course update
 * carrying both ids chains an active-installment update. Failure handlers show the server message
 * for 406 and otherwise pass the error to handleError with a Bundle and an API tag. retryCall
 * later reads that Bundle back under the same tag to repeat the failed call.
 */
package app.videostore.categories

import android.os.Bundle

import app.data.DataManager
import app.utils.DateUtils
import app.utils.rx.SchedulerProvider

import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.model.base.TaxGstResponseModel
import co.classplus.app.data.model.videostore.categories.GetCategoriesModel
import co.classplus.app.data.model.videostore.overview.GetOverviewModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter

import com.google.gson.JsonObject
import com.google.gson.JsonParser

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

class CoursePresenter<V : CourseView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) :
    BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CoursePresenterContract<V> {

    /**
     * Dispatches on the tag the failure handler stored. Missing ids fall back to -1, which for
     * categories means no filter, and the update is re-sent only when its saved body string is
     * non-empty.
     */
    override fun retryCall(bundle: Bundle?, apiTag: String?) {
        if (apiTag == API_GET_OVERVIEW) {
            if (bundle != null) {
                getOverview(bundle.getInt(PARAM_COURSE_ID, -1), false)
            }
        } else if (apiTag == API_UPDATE_COURSE) {
            val parser = JsonParser()
            val json = parser.parse(
                bundle?.getString(
                    PARAM_UPDATE_MODEL,
                    ""
                )
            )
            val isJsonNotEmpty =
                DateUtils.isTextNotEmpty(bundle?.getString(PARAM_UPDATE_MODEL, ""))
            if (isJsonNotEmpty) {
                // The retried update passes the same ids, so it updates the installment as the first did.
                updateCourse(json as JsonObject, bundle?.getSerializable(PARAM_COURSE_ID) as Int?,
                    bundle?.getSerializable(PARAM_INSTALLMENT_ID) as Int?)
            }
        } else if (apiTag == API_GET_TAX_GST) {
            getTaxGst()
        } else if (apiTag == API_GET_CATEGORIES) {
            getCategories(bundle?.getInt(PARAM_CATEGORY_ID, -1) ?: -1)
        }
    }

    override fun getOverview(courseId: Int, isRefresh: Boolean) {
        getView().showLoading()
        getCompositeDisposable().add(
            dataManager.getOverview(dataManager.getToken(), courseId, isRefresh)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ onOverviewSuccess(it) },
                    { onOverviewFailure(courseId, it) })
        )
    }

    private fun onOverviewSuccess(getOverviewModel: GetOverviewModel) {
        if (!isViewAttached()) return
        getView().hideLoading()
        // Chains a load of all categories, so loading shows again right after being hidden; with
        // id -1 the result reaches showCategoryList.
        getCategories(-1)
        getView().showOverview(getOverviewModel.getOverviewModel())
    }

    private fun onOverviewFailure(courseId: Int, throwable: Throwable) {
        if (!isViewAttached()) return
        getView().hideLoading()
        // Failures that are not RetrofitException only hide loading.
        if (throwable is RetrofitException) {
            // 406 shows the server's message. Other HTTP failures go to handleError with the
            // course id so retryCall can repeat the call. Non-HTTP failures only hide loading.
            if (throwable.getCode() == 406) {
                getView().showError(throwable.getErrorMessage())
            } else if (throwable.isHttpCode) {
                val bundle = Bundle()
                bundle.putInt(PARAM_COURSE_ID, courseId)
                handleError(throwable, bundle, API_GET_OVERVIEW)
            }
        }
    }

    override fun getTaxGst() {
        getView().showLoading()
        getCompositeDisposable().add(
            dataManager.getTaxGst(dataManager.getToken())
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ onTaxGstSuccess(it) },
                    { onTaxGstFailure(it) })
        )
    }

    private fun onTaxGstSuccess(responseModel: TaxGstResponseModel) {
        if (!isViewAttached()) return
        getView().hideLoading()
        responseModel.getData()?.gstOptionValue?.let {
            getView().showTaxGst(it)
        }
    }

    private fun onTaxGstFailure(throwable: Throwable) {
        if (!isViewAttached()) return
        getView().hideLoading()
        // Unlike the overview handler, any non-406 RetrofitException is passed on, HTTP or not;
        // the Bundle stays empty because getTaxGst takes no arguments.
        if (throwable is RetrofitException) {
            if (throwable.getCode() == 406) {
                getView().showError(throwable.getErrorMessage())
            } else {
                val bundle = Bundle()
                handleError(throwable, bundle, API_GET_TAX_GST)
            }
        }
    }

    /**
     * courseId and activeInstallmentId are not sent with updateModel; they only decide, on
     * success, whether updateActiveInstallment follows, and they are kept for a retry.
     */
    override fun updateCourse(updateModel: JsonObject, courseId: Int?, activeInstallmentId: Int?) {
        getView().showLoading()
        getCompositeDisposable().add(
            dataManager.updateCourse(dataManager.getToken(), updateModel)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ onUpdateCourseResult(courseId, activeInstallmentId, it) }, { onUpdateCourseError(updateModel, courseId, activeInstallmentId, it) })
        )
    }

    private fun onUpdateCourseResult(courseId: Int?, activeInstallmentId: Int?, responseModel: BaseResponseModel) {
        if (!isViewAttached()) return
        getView().hideLoading()
        // Both ids are needed to chain the installment call, whose response then supplies the
        // message; with either id null the update's own message is shown.
        if (courseId != null && activeInstallmentId != null)
            updateActiveInstallment(courseId, activeInstallmentId)
        else
            getView().showMessage(responseModel.getMessage())
    }

    private fun onUpdateCourseError(updateModel: JsonObject, courseId: Int?, activeInstallmentId: Int?, throwable: Throwable) {
        if (!isViewAttached()) return
        getView().hideLoading()
        val retrofitException = throwable as? RetrofitException
        // A 401 ends here with loading hidden but no message and no retry bundle.
        if (retrofitException?.getCode() == 401) {
            return
        }
        // An error that is not a RetrofitException reaches showError with a null message.
        getView().showError(retrofitException?.getErrorMessage())
        if (retrofitException != null && retrofitException.isHttpCode) {
            val bundle = Bundle()
            // The request body is saved as a string so retryCall can parse it and send it again.
            bundle.putString(PARAM_UPDATE_MODEL, updateModel.toString())
            bundle.putSerializable(PARAM_COURSE_ID, courseId)
            bundle.putSerializable(PARAM_INSTALLMENT_ID, activeInstallmentId)
            handleError(retrofitException, bundle, API_UPDATE_COURSE)
        }
    }

    /**
     * Second step after a successful course update; its failures go to handleError without a retry
     * bundle or tag.
     */
    fun updateActiveInstallment(courseId: Int?, activeInstallmentId: Int?) {
        getView().showLoading()
        getCompositeDisposable().add(
            dataManager.updateActiveInstallment(dataManager.getToken(), buildUpdateRequest(courseId, activeInstallmentId))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ onUpdateCourseSuccess(it) }, { onUpdateCourseFailure(it) })
        )
    }

    /**
     * Gson writes a null id as JSON null. E.g. ids 12 and 3 give
     * {"courseId":12,"activeInstallmentId":3}.
     */
    fun buildUpdateRequest(courseId: Int?, activeInstallmentId: Int?): JsonObject {
        val json = JsonObject()
        json.addProperty("courseId", courseId)
        json.addProperty("activeInstallmentId", activeInstallmentId)
        return json
    }

    private fun onUpdateCourseSuccess(baseResponseModel: BaseResponseModel) {
        getView().hideLoading()
        getView().showMessage(baseResponseModel.getMessage())
    }

    private fun onUpdateCourseFailure(throwable: Throwable) {
        getView().hideLoading()
        handleError(throwable as? RetrofitException, null)
    }

    private fun onCategoriesSuccess(categoryId: Int, getCategories: GetCategoriesModel) {
        if (!isViewAttached())
            return
        getView().hideLoading()
        // -1 marks the unfiltered load started after the overview; any other id goes to
        // showCategories. A null data field passes null on.
        if (categoryId == -1)
            getView().showCategoryList(getCategories.getData()?.getCategories())
        else
            getView().showCategories(getCategories.getData()?.getCategories())
    }

    /**
     * Every non-406 RetrofitException is passed on with the id stored, so retryCall repeats the
     * same filter.
     */
    private fun onCategoriesFailure(categoryId: Int, throwable: Throwable) {
        if (!isViewAttached())
            return
        getView().hideLoading()
        if (throwable is RetrofitException) {
            if (throwable.getCode() == 406) {
                getView().showError(throwable.getErrorMessage())
            } else {
                val bundle = Bundle()
                bundle.putInt(PARAM_CATEGORY_ID, categoryId)
                handleError(throwable, bundle, API_GET_CATEGORIES)
            }
        }
    }

    /**
     * The id travels as the filter string from toIdFilter; the second argument is fixed at 0.
     */
    fun getCategories(id: Int) {
        getView().showLoading()
        getCompositeDisposable().add(
            dataManager.getCategories(dataManager.getToken(), 0, id.toIdFilter())
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ onCategoriesSuccess(id, it) }
                    , { onCategoriesFailure(id, it) })
        )
    }

    /**
     * -1 gives an empty string and any other id is wrapped in brackets, so 7 becomes [7].
     */
    fun Int.toIdFilter(): String {
        return if (this == -1)
            ""
        else
            "[$this]"
    }


    /**
     * Bundle keys and API tags shared by the failure handlers that write retry bundles and by
     * retryCall, which reads them; each must match on both sides.
     */
    companion object {
        private const val PARAM_UPDATE_MODEL = "PARAM_UPDATE_MODEL"
        private const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        private const val API_GET_OVERVIEW = "API_GET_OVERVIEW"
        private const val API_UPDATE_COURSE = "API_UPDATE_COURSE"
        private const val PARAM_INSTALLMENT_ID = "PARAM_INSTALLMENT_ID"
        private const val PARAM_CATEGORY_ID = "PARAM_CATEGORY_ID"
        private const val API_GET_TAX_GST = "API_GET_TAX_GST"
        private const val API_GET_CATEGORIES = "API_GET_CATEGORIES"
    }

}
