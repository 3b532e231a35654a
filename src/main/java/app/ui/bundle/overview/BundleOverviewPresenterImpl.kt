/*
 * Drives the bundle overview screen through network flows: loading the bundle's courses, loading
 * coupon and price data for a primary course plus added ones, and a two-step checkout. In
 * checkout, purchaseCourse creates a cart order and verifyPayment then submits the payment
 * transaction. Each request runs on the io scheduler, its result is delivered on the ui scheduler,
 * and the subscription joins the shared CompositeDisposable. Result handlers hide loading and pass
 * data or error messages to the view. Failed bundle loads and payment checks save their inputs in
 * a Bundle under a tag, so retryCall can repeat the same request.
 */
package app.ui.bundle.overview

import android.os.Bundle

import co.classplus.app.data.model.bundlerecommendation.BaseBundleModel
import co.classplus.app.data.model.bundlerecommendation.CartResponseModel
import co.classplus.app.data.model.videostore.overview.CourseCouponsModel
import co.classplus.app.data.model.videostore.overview.SubscribeCartResponseModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter

import app.data.DataManager
import app.utils.rx.SchedulerProvider

import com.google.gson.JsonArray
import com.google.gson.JsonObject

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

class BundleOverviewPresenterImpl<V : BundleOverviewView> @Inject internal constructor(
        dataManager: DataManager,
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), BundleOverviewPresenter<V> {
    /**
     * Fetches with the stored access token. On failure the course id is kept, so a retry fetches
     * the same bundle.
     */
    override fun fetchBundleCourse(intentCourseId: String?) {
        getView().showLoading()
        getCompositeDisposable().add(getDataManager().getBundleCourses(
                getDataManager().getAccessToken(), intentCourseId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ model ->
                    onBundleFetched(model)
                }, { throwable ->
                    onBundleFetchError(intentCourseId, throwable)
                }))
    }

    private fun onBundleFetched(model: BaseBundleModel?) {
        if (!isViewAttached()) {
            return
        }

         getView().hideLoading()
        // A successful response can still carry errors. In that case only the first error's
        // message is shown and nothing else is rendered.
        if (model?.errors != null){
            getView()?.let {
                it.showError(model.errors[0].message)
                return
            }
        }
        // A null model, null data and data with no keys all count as empty, because isNullOrEmpty
        // is true for a null key set.
        if (model?.data?.keys.isNullOrEmpty()){
            getView().hideLoading()
            getView().showEmptyState()
        } else {
            model?.let { getView().showBundleData(it) }
        }
    }

    private fun onBundleFetchError(intentCourseId: String?, throwable: Throwable) {
        getView().hideLoading()
        // The course id is stored under the same key as the tag. retryCall reads it back to repeat
        // fetchBundleCourse.
        val arguments = Bundle().also { args ->
            args.putSerializable("FETCH_BUNDLE_COURSE", intentCourseId)
        }
        handleError(throwable as? RetrofitException, arguments, "FETCH_BUNDLE_COURSE")
    }

    /**
     * Passes the states from the data manager straight to the view, with no subscription or
     * loading indicator.
     */
    override fun fetchOverview() {
        getView().showOverview(getDataManager().getStates())
    }

    override fun fetchCourseCoupons(courseId: String, addedCourseIds: HashSet<Int>?) {
        if (!isViewAttached()) {
            return
        }
        getView().showLoading()
        getCompositeDisposable().add(getDataManager().getCourseCoupons(
            buildCouponsRequest(courseId, addedCourseIds)
        )
            .subscribeOn(getSchedulerProvider().io())
            .observeOn(getSchedulerProvider().ui())
            .subscribe({
                onCouponsFetched(it)
            }, {
                // Coupon failures are handled with no arguments or tag, so retryCall has nothing
                // to repeat for them.
                onCouponsFetchError(it)
            }))
    }

    private fun onCouponsFetched(model: CourseCouponsModel?) {
        if (!isViewAttached()) {
            return
        }
        getView().hideLoading()
        if (model?.errors != null){
            getView().showError(model.errors[0].message)
            return
        }
        getView().showCoupons(model)
    }

    private fun onCouponsFetchError(throwable: Throwable) {
        if (!isViewAttached()) {
            return
        }
        getView().hideLoading()
        handleError(throwable as? RetrofitException, null)
    }

    /**
     * Builds the request body: the fixed query text goes under "query", and the token and course
     * ids go under "variables".
     */
    fun buildCouponsRequest(courseId: String, courseIds: HashSet<Int>?): JsonObject {
        return JsonObject().apply {
            addProperty("query", courseOverviewQuery)
            add("variables", buildCoursePriceRequest(courseId, courseIds))
        }

    }

    /**
     * The query declares token, courseIds, primaryCourseId and isBundlingCourse, which are the
     * keys that buildCoursePriceRequest sets. It asks for each course's price fields, whether the
     * student has any coupon (limit 1), and the claimed redeems. The text between mapper<safejs-
     * and -js> is script. It takes the first redeem's coupon and id and passes them, with prices,
     * region and language, to courseOverview. It then copies the redeem id onto the result's label
     * and first coupon.
     */
    private val courseOverviewQuery = "query (\$token: String!, \$courseIds:[String], \$primaryCourseId: String, \$isBundlingCourse: Boolean) {\n withAuth(token:\$token) {\n" +
            "user {\n  region\n  language\n  coursePrice(courseIds: \$courseIds , primaryCourseId:\$primaryCourseId, isBundlingCourse: \$isBundlingCourse){\n   id\n   handlingFactor\n   ifFeeHandledByTutor\n   redeemableAmount\n   discount\n   price\n   name\n  }\n  " +
            "student{\n     hashCoupons : coupons(limit:1,offset: 0){\n       id\n      }\n   }\n  redeems(courseIds: \$courseIds, state: CLAIMED){ \n    id\n   coupon{\n     id\n     code\n     name\n     amount\n     discountType\n     couponType\n     maxAmount\n     totalLimit\n     userLimit\n     startDateTime\n     endDateTime\n     courseIds\n     totalRedeem: redeemCount(notInState: REVERSED,isTotalCount: true)\n     redeemCount(notInState: REVERSED,isTotalCount: false)\n     isApplicableToAllCourses\n    }\n   }\n }}}\n" +
            "mapper<safejs-  \n" +
            "const hashCoupon = data.withAuth.user.student.hashCoupons.length > 0;\n" +
            "const coupon = data.withAuth.user.redeems && data.withAuth.user.redeems.length ? [data.withAuth.user.redeems[0].coupon] : null;\n" +
            "const redeemId = data.withAuth.user.redeems && data.withAuth.user.redeems.length ? data.withAuth.user.redeems[0].id : null;\n" +
            "data = courseOverview(coupon, data.withAuth.user.coursePrice, 0, true, hashCoupon, null, 0, data.withAuth.user.region, data.withAuth.user.language);\n" +
            "if (redeemId) {\n" +
            "data.label.redeemId = redeemId ;\n" +
            "data.coupons[0].coupon.redeemId = redeemId }\n"+
            "-js>\n"


    /**
     * The primary id always comes first in courseIds, followed by the added ids as strings in set
     * iteration order. For example, "12" with {5, 7} gives ["12","5","7"] or ["12","7","5"]. An
     * added id equal to the primary id appears twice, as in ["12","12"].
     */
    fun buildCoursePriceRequest(
        courseId: String,
        courseIds: HashSet<Int>?
    ): JsonObject {
        return JsonObject().apply {
            addProperty("token", getDataManager().getAccessToken())
            addProperty("primaryCourseId", courseId)
            addProperty("isBundlingCourse",true)
            val array = JsonArray()
            array.add(courseId)
            courseIds?.forEach {
                array.add(it.toString())
            }
            add("courseIds", array)

        }
    }
    /**
     * First checkout step: sends the course list and coupon details to createCartOrder, then hands
     * the returned order id and status to the view.
     */
    override fun purchaseCourse(
        courseId: HashSet<Int>,
        orderId: String?,
        redemptionId: String?,
        currentAmount: Long?,
        couponCode: String?,
        isCouponApplied: Int
    ) {
        if (!isViewAttached()) {
            return
        }
        getView().showLoading()
        getCompositeDisposable().add(getDataManager().createCartOrder(
                getDataManager().getAccessToken(), buildPurchaseRequest(
            courseId, orderId, redemptionId, currentAmount, couponCode, isCouponApplied
        ))
            .subscribeOn(getSchedulerProvider().io())
            .observeOn(getSchedulerProvider().ui())
            .subscribe({
                onPurchaseSuccess(it)
            }, {
                onPurchaseError(it)
            }))
    }

    private fun onPurchaseSuccess(model: CartResponseModel) {
        if (!isViewAttached()) {
            return
        }
        getView().hideLoading()
        // Unlike the bundle and coupon handlers, this one checks no errors list; the order id and
        // status reach the view as received.
        getView().showOrderStatus(model.data.orderId, model.status)
    }

    private fun onPurchaseError(throwable: Throwable?) {
        if (!isViewAttached()) {
            return
        }
        getView().hideLoading()
        val retrofitException = throwable as? RetrofitException
        // A failure that is not a RetrofitException yields a null message. No arguments are saved,
        // so a failed order creation has no retry path.
        getView().showError(retrofitException?.getErrorMessage())
    }

    fun buildPurchaseRequest(
        courseIds: HashSet<Int>,
        orderId: String?,
        redemptionId: String?,
        currentAmount: Long?,
        couponCode: String?,
        isCouponApplied: Int
    ): JsonObject {
        // Gson's addProperty writes a null redemptionId, currentAmount, couponCode or orderId as
        // JSON null, so each key is always present.
        return JsonObject().apply {
            add("courseList", buildCourseIdArray(courseIds))
            addProperty("redemptionId", redemptionId)
            addProperty("currentAmount", currentAmount)
            addProperty("couponCode", couponCode)
            addProperty("isCouponApplied", isCouponApplied)
            addProperty("orderId", orderId)
        }
    }

    /**
     * Unlike buildCoursePriceRequest, this writes the ids as JSON numbers, in set iteration order:
     * {5, 7} becomes [5, 7] or [7, 5].
     */
    fun buildCourseIdArray(courseIds: HashSet<Int>): JsonArray{
        val array = JsonArray().apply {
            courseIds.forEach {
                add(it)
            }
        }
        return array
    }

    /**
     * Second checkout step: submits the payment transaction for an order through subscribeCart. On
     * failure every argument is saved, so a retry resends the same payload.
     */
    override fun verifyPayment(
        orderId: String?,
        razorpayTransactionId: String,
        amount: Long,
        selectedStateName: String?,
        isCouponApplied: Int,
        redemptionId: String?,
        couponCode: String?
    ) {
        getView().showLoading()
        getCompositeDisposable().add(getDataManager().subscribeCart(
            getDataManager().getAccessToken(),
            buildPaymentRequest(
                orderId, razorpayTransactionId, amount, selectedStateName, isCouponApplied, redemptionId, couponCode
            )
        )
            .subscribeOn(getSchedulerProvider().io())
            .observeOn(getSchedulerProvider().ui())
            .subscribe({
                onSubscribeSuccess(it)
            }, {
                onPaymentError(orderId, razorpayTransactionId, amount, selectedStateName, isCouponApplied, redemptionId, couponCode, it)
            })
        )
    }

    private fun onSubscribeSuccess(model: SubscribeCartResponseModel) {
        if (!isViewAttached()) {
            return
        }
        getView().hideLoading()
        getView().showSubscribeSuccess()
    }
    private fun onPaymentError(
        orderId: String?,
        razorpayTransactionId: String,
        amount: Long,
        selectedStateName: String?,
        isCouponApplied: Int,
        redemptionId: String?,
        couponCode: String?,
        throwable: Throwable
    ) {
        if (!isViewAttached()) {
            return
        }
        getView().hideLoading()
        // Each parameter gets its own key so the call can be rebuilt. The tag routes the retry
        // back to verifyPayment, not to purchaseCourse.
        val arguments = Bundle().also { args ->
            args.putString("PARAM_ORDER_ID", orderId)
            args.putString("PARAM_TRANSACTION_ID", razorpayTransactionId)
            args.putLong("PARAM_AMOUNT", amount)
            args.putString("PARAM_SELECTED_STATE_NAME", selectedStateName)
            args.putInt("PARAM_IS_COUPON_APPLIED", isCouponApplied)
            args.putString("PARAM_REDEMPTION_ID", redemptionId)
            args.putString("PARAM_COUPON_CODE", couponCode)
        }
        handleError(throwable as? RetrofitException, arguments, "API_PURCHASE_COURSE")
    }

    fun buildPaymentRequest(orderId: String?, paymentTransactionId: String, totalAmount: Long, state: String?, isCouponApplied: Int, redemptionId: String?, couponCode: String?): JsonObject {
        return JsonObject().apply {
            addProperty("orderId", orderId)
            addProperty("state", state)
            addProperty("paymentTransactionId", paymentTransactionId)
            addProperty("totalAmount", totalAmount)
            addProperty("isCouponApplied", isCouponApplied)
            addProperty("redemptionId", redemptionId)
            addProperty("couponCode", couponCode)
        }
    }

    /**
     * super.retryCall runs first, then the tag picks the request to repeat. Any other tag does
     * nothing here.
     */
    override fun retryCall(args: Bundle?, tag: String?) {
        super.retryCall(args, tag)
        when (tag) {
            "FETCH_BUNDLE_COURSE" -> {
                val courseId = args?.getSerializable("FETCH_BUNDLE_COURSE") as String?
               fetchBundleCourse(courseId)
            }
            "API_PURCHASE_COURSE" -> {
                // getString with a default returns that default when the saved value is null. So a
                // null orderId, state, redemption id or coupon code is resent as "" rather than
                // JSON null. A null args skips the retry entirely.
                args?.let { args ->
                    verifyPayment(args.getString("PARAM_ORDER_ID", ""),
                        args.getString("PARAM_TRANSACTION_ID", ""),
                        args.getLong("PARAM_AMOUNT"),
                        args.getString("PARAM_SELECTED_STATE_NAME", ""),
                        args.getInt("PARAM_IS_COUPON_APPLIED"),
                        args.getString("PARAM_REDEMPTION_ID", ""),
                        args.getString("PARAM_COUPON_CODE", "")
                    )
                }

            }

        }

    }
}
