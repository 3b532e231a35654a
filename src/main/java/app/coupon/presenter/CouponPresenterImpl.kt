/*
 * Looks up a coupon by code and reports the outcome to the attached CouponView. fetchCoupon builds
 * the request body with buildCouponRequest, runs dataManager.couponData on the io scheduler and
 * delivers the result on the ui scheduler, keeping the subscription in compositeDisposable. The
 * success handler tells apart a server error list, a coupon and a null body. A thrown error ends
 * in showError with the original code, the same as a null body does.
 */
package app.coupon.presenter

import app.data.DataManager
import app.utils.rx.SchedulerProvider
import co.classplus.app.ui.base.BasePresenter
import co.classplus.app.ui.tutor.couponManagement.couponModels.CouponBaseModel
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class CouponPresenterImpl<V : CouponView> @Inject constructor(
    dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CouponPresenter<V> {

    override fun fetchCoupon(couponCode: String?) {
        val couponRequest = buildCouponRequest(couponCode)

        compositeDisposable.add(dataManager.couponData(couponRequest)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(onCouponSuccess(couponCode), onCouponError(couponCode)))
    }

    /**
     * A non-null errors field takes precedence over any coupon data, and only the first error's
     * message is shown.
     */
    private fun onCouponSuccess(couponCode: String?): (CouponBaseModel?) -> Unit = {
        if (it != null) {
            if (it.errors != null) {
                mvpView.showMessage(it.errors[0].message)
            } else {
                mvpView.showCoupon(it)
            }
        } else {
            mvpView.showError(couponCode)
        }
    }

    private fun onCouponError(couponCode: String?): (Throwable) -> Unit = {
        mvpView.showError(couponCode)
    }

    /**
     * Builds {"variables": {"token", "code"}, "query": couponQuery}; Gson writes a null couponCode
     * as JSON null.
     */
    fun buildCouponRequest(couponCode: String?): JsonObject {
        val jsonObject = JsonObject()
        val variables = JsonObject()
        variables.addProperty("token", dataManager.getAuthToken())
        variables.addProperty("code", couponCode)
        jsonObject.add("variables", variables)
        jsonObject.addProperty("query", couponQuery)
        return jsonObject
    }

    /**
     * The $ signs are escaped so Kotlin keeps $token and $code as query variables instead of
     * string templates. The trailing mapper block turns a missing coupon into an empty coupon
     * list.
     */
    private val couponQuery: String = "query(\$token : String! ,\$code : String!){\n" +
            "  withAuth(token:\$token){\n" +
            "    user{\n" +
            "      coupon(code:\$code)\n" +
            "      {\n" +
            "        id\n" +
            "      }\n" +
            "    }\n" +
            "  }\n" +
            "}\n" +
            "mapper<safejs-\n" +
            "       if(!data.withAuth.user.coupon){\n" +
            "       return {data:{coupon:[]}} }\n" +
            "      return {data: {coupon: data.withAuth.user.coupon}} -js>"

}
