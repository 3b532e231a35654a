/*
 * Runs the course-overview purchase flow: loading the overview and coupons, creating a cart or
 * gateway order, fetching payment gateways and signed payloads, and finally subscribing the cart
 * after payment. Each public call shows progress and runs a DataManager request on the io
 * scheduler, delivering the result on the main thread. The request is added to the shared
 * compositeDisposable, and the result goes to a success and error handler pair. The handlers
 * return early when the view is detached, otherwise hide progress and forward to OverviewView.
 * Request bodies are built as Gson JsonObjects by private builders, and a failed subscription is
 * packed into a Bundle that retryCall unpacks to resend it.
 */
package app.ui.courseoverview.presenter

import android.os.Bundle
import co.alexis.xqcll.R
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.bundlerecommendation.CartResponseModel
import co.classplus.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.classplus.app.data.model.bundlerecommendation.SignedPayloadResponse
import co.classplus.app.data.model.videostore.overview.CourseCouponsModel
import co.classplus.app.data.model.videostore.overview.GetOverviewModel
import co.classplus.app.data.model.videostore.overview.SubscribeCartResponseModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import app.ui.common.utils.CommonUtils
import app.utils.rx.SchedulerProvider
import app.data.DataManager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Every request reads dataManager.token at call time rather than caching it, so a token change
 * applies to the next call.
 */
class OverviewPresenter<V : OverviewView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), OverviewPresenterContract<V> {

    // GraphQL query for the course price and claimed coupons, followed by a JS mapper for the response
    var overviewQuery: String = "query (\$token: String!, \$courseId:String!, \$primaryCourseId: String, \$isBundlingCourse: Boolean) {\n withAuth(token:\$token) {\nuser {\n  region\n  language\n  coursePrice(courseIds: [\$courseId], primaryCourseId: \$primaryCourseId, isBundlingCourse: \$isBundlingCourse){\n   id\n   handlingFactor\n   ifFeeHandledByTutor\n   redeemableAmount\n   discount\n   price\n   name\n  }\n  student{\n     hashCoupons : coupons(limit:1,offset: 0){\n       id\n      }\n   }\n  redeems(courseIds: [\$courseId], state: CLAIMED){ \n    id\n   coupon{\n     id\n     code\n     name\n     amount\n     discountType\n     couponType\n     maxAmount\n     totalLimit\n     userLimit\n     startDateTime\n     endDateTime\n     courseIds\n      totalRedeem: redeemCount(notInState: REVERSED,isTotalCount: true)\n      redeemCount(notInState: REVERSED,isTotalCount: false)\n     isApplicableToAllCourses\n    }\n   }\n }}}\nmapper<safejs-  \nconst hashCoupon = data.withAuth.user.student.hashCoupons.length > 0;\nconst coupon = data.withAuth.user.redeems && data.withAuth.user.redeems.length ? [data.withAuth.user.redeems[0].coupon] : null;\nconst redeemId = data.withAuth.user.redeems && data.withAuth.user.redeems.length ? data.withAuth.user.redeems[0].id : null;\ndata = courseOverview(coupon, data.withAuth.user.coursePrice, 0, true, hashCoupon, null, 0, data.withAuth.user.region, data.withAuth.user.language);\nif (redeemId) {\ndata.label.redeemId = redeemId ;\ndata.coupons[0].coupon.redeemId = redeemId }\n-js>\n"

    /**
     * isRefresh is passed through to DataManager unchanged, and progress is shown before the
     * request starts.
     */
    override fun fetchOverview(courseId: Int, isRefresh: Boolean) {
        view.showProgress()
        compositeDisposable.add(
            dataManager.getCourseOverview(dataManager.token, courseId, isRefresh)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(
                    { overview -> handleOverviewSuccess(overview) },
                    { throwable -> handleOverviewError(courseId, throwable) }
                )
        )
    }

    private fun handleOverviewSuccess(overview: GetOverviewModel) {
        if (!isViewAttached) return
        view.hideProgress()
        // The stored selected state is read only when the response arrives, so a state saved by
        // handleSubscribeSuccess with isSetDefault shows on the next overview load.
        val selectedState = dataManager.selectedState
        view.showOverview(overview.overviewModel, selectedState)
    }

    private fun handleOverviewError(courseId: Int, throwable: Throwable?) {
        if (!isViewAttached) return
        view.hideProgress()
        val error = throwable as? RetrofitException
        // A non-Retrofit throwable casts to null, and null != 406 is true, so it still reaches
        // handleError with a null error; only a Retrofit 406 is dropped after hiding progress.
        if (error?.statusCode != 406) {
            // The course id is stored under PARAM_COURSE_ID with tag API_GET_OVERVIEW, but
            // retryCall acts only on API_PURCHASE_COURSE, so this tag gets no retry there.
            val bundle = Bundle().apply {
                putInt("PARAM_COURSE_ID", courseId)
            }
            handleError(error, bundle, "API_GET_OVERVIEW")
        }
    }

    /**
     * The body comes from buildPurchaseBody with signedPayload false and null orderId and
     * installmentNumbers, so it has no orderId, paymentType or installmentNumbers keys.
     */
    override fun createCart(courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?, isCouponApplied: Int, deliveryAddressId: Int?, installmentsId: Int?) {
        if (!isViewAttached) return
        view.showProgress()
        compositeDisposable.add(
            dataManager.addCartItem(dataManager.token, buildPurchaseBody(false, courseId, redemptionId, currentAmount, couponCode, isCouponApplied, null, deliveryAddressId, installmentsId, null))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(
                    { cart -> handleOrderCreated(cart) },
                    { throwable -> handleCartError(throwable) }
                )
        )
    }

    private fun handleOrderCreated(cart: CartResponseModel) {
        if (!isViewAttached) return
        view.hideProgress()
        // The three cart fields are handed to the view as is, and any of them may be null.
        view.showOrderCreated(cart.data.orderId, cart.data.gatewayOrderId, cart.data.gatewayTimeout)
    }

    private fun handleCartError(throwable: Throwable?) {
        if (!isViewAttached) return
        view.hideProgress()
        // A throwable that is not a RetrofitException casts to null, so showMessage receives null.
        val error = throwable as? RetrofitException
        view.showMessage(error?.errorMessage)
    }

    override fun checkoutWithGateway(gatewayCode: String?, courseId: Int,
                                     redemptionId: String?, currentAmount: Long?, couponCode: String?,
                                     isCouponApplied: Int, deliveryAddressId: Int?,
                                     selectedStateName: String?, installmentsId: Int?,
                                     installmentNumbers: ArrayList<Int>?) {
        if (!isViewAttached) return
        view.showProgress()
        // Unlike the cart and signed-payload bodies, this one carries gatewayCode, the selected
        // state name and the checkoutPayload flag.
        val payload = buildCheckoutBody(courseId, redemptionId, currentAmount, couponCode, isCouponApplied, deliveryAddressId, installmentsId, installmentNumbers, gatewayCode, selectedStateName)
        compositeDisposable.add(
            dataManager.createCourseOrder(dataManager.token, payload)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(
                    { response -> handleCartData(response) },
                    { throwable -> handleCartDataError(throwable) }
                )
        )
    }

    override fun fetchGateways(organizationId: Int?, orderId: String?) {
        if (!isViewAttached) return
        view.showProgress()
        // organizationId and orderId may be null and are passed to DataManager without checks.
        compositeDisposable.add(
            dataManager.getPaymentGatewaysByOrg(dataManager.token, organizationId, orderId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(
                    { response -> handleGatewaysSuccess(response) },
                    { throwable -> handleGatewaysError(throwable) }
                )
        )
    }

    override fun fetchSignedPayload(courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?, isCouponApplied: Int, orderId: String?, deliveryAddressId: Int?, installmentsId: Int?, installmentNumbers: ArrayList<Int>?) {
        if (!isViewAttached) return
        view.showProgress()
        // signedPayload true makes the body carry orderId and paymentType, which the cart body
        // from createCart lacks.
        val payload = buildPurchaseBody(true, courseId, redemptionId, currentAmount, couponCode, isCouponApplied, orderId, deliveryAddressId, installmentsId, installmentNumbers)
        compositeDisposable.add(
            dataManager.getSignedPayload(dataManager.token, payload)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(
                    { response -> handleSignedPayloadSuccess(response) },
                    { throwable -> handleSignedPayloadError(throwable) }
                )
        )
    }

    private fun handleCartData(cartResponse: CartResponseModel) {
        if (!isViewAttached) return
        view.hideProgress()
        view.showCartData(cartResponse.data)
    }

    private fun handleCartDataError(throwable: Throwable?) {
        if (!isViewAttached) return
        view.hideProgress()
        val error = throwable as? RetrofitException
        view.showMessage(error?.errorMessage)
    }

    private fun handleGatewaysSuccess(response: GatewaysPayloadResponse) {
        if (!isViewAttached) return
        view.hideProgress()
        view.showGateways(response)
    }

    private fun handleGatewaysError(throwable: Throwable?) {
        if (!isViewAttached) return
        view.hideProgress()
        val error = throwable as? RetrofitException
        view.showMessage(error?.errorMessage)
    }

    private fun handleSignedPayloadSuccess(response: SignedPayloadResponse) {
        if (!isViewAttached) return
        view.hideProgress()
        val payload = response.data
        // A successful response with null data is shown as an error using the app's generic
        // some_error string.
        if (payload != null) {
            view.showSignedPayload(payload)
        } else {
            view.showError(view.getContext().getString(R.string.some_error))
        }
    }

    private fun handleSignedPayloadError(throwable: Throwable?) {
        if (!isViewAttached) return
        view.hideProgress()
        val error = throwable as? RetrofitException
        // This failure goes to showError, while the cart, checkout and gateway failures use
        // showMessage.
        view.showError(error?.errorMessage)
    }

    override fun fetchCourseCoupons(courseId: Int) {
        if (!isViewAttached) return
        view.showProgress()
        // The coupons request is a GraphQL query plus variables and, unlike the other calls,
        // passes no token argument to DataManager; the token travels inside the variables instead.
        val request = buildOverviewQuery(courseId)
        compositeDisposable.add(
            dataManager.getCourseCoupons(request)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(
                    { model -> handleCouponsSuccess(model) },
                    { throwable -> handleCouponsError(throwable) }
                )
        )
    }

    private fun handleCouponsSuccess(model: CourseCouponsModel?) {
        if (!isViewAttached) return
        view.hideProgress()
        // Any non-null errors list takes the first message: for example a message "Invalid coupon"
        // is shown, while a null message or a literal "null" in any case is suppressed and no
        // coupons are shown; a null model skips this branch and reaches showCoupons(null).
        if (model != null && model.errors != null) {
            var message = model.errors!![0].message
            if (message == null) {
                message = "null"
            }
            if (!message.equals("null", ignoreCase = true)) {
                view.showMessage(message)
            }
        } else {
            view.showCoupons(model)
        }
    }

    private fun handleCouponsError(throwable: Throwable?) {
        if (!isViewAttached) return
        view.hideProgress()
        // The throwable is ignored, and the string comes from the application instance rather than
        // the view's context.
        view.showToast(ClassplusApplication.instance.getString(R.string.something_went_wrong))
    }

    override fun retryCall(bundle: Bundle?, tag: String?) {
        // Only a purchase retry is replayed, and a null bundle or any other tag does nothing.
        if (tag == "API_PURCHASE_COURSE" && bundle != null) {
            // Bundle.getString with a default returns "" when the key is missing or holds null, so
            // orderId, transactionId and state name are never null here.
            val orderId = bundle.getString("PARAM_ORDER_ID", "")
            val transactionId = bundle.getString("PARAM_TRANSACTION_ID", "")
            val totalAmount = bundle.getLong("PARAM_AMOUNT")
            val isSetDefault = bundle.getBoolean("PARAM_SET_DEF")
            val selectedState = bundle.getString("PARAM_SELECTED_STATE_NAME", "")
            val selectedStateKey = bundle.getString("PARAM_SELECTED_STATE_KEY")
            val isCouponApplied = bundle.getInt("PARAM_IS_COUPON_APPLIED")
            val redemptionId = bundle.getString("PARAM_REDEMPTION_ID")
            val couponCode = bundle.getString("PARAM_COUPON_CODE")
            purchaseSubscription(orderId, transactionId, totalAmount, isSetDefault, selectedState, selectedStateKey, isCouponApplied, redemptionId, couponCode)
        }
    }

    /**
     * isSetDefault and selectedStateKey are not sent to the server; they are kept only to save the
     * state after success or to rebuild the retry bundle on failure.
     */
    override fun purchaseSubscription(orderId: String, razorpayTransactionId: String, amount: Long, isSetDefault: Boolean, selectedState: String, selectedStateKey: String?, isCouponApplied: Int, redemptionId: String?, couponCode: String?, installmentNumbers: ArrayList<Int>?, installmentsId: Int?) {
        view.showProgress()
        compositeDisposable.add(
            dataManager.subscribeCart(dataManager.token, buildSubscribeBody(orderId, razorpayTransactionId, amount, selectedState, isCouponApplied, redemptionId, couponCode, installmentNumbers, installmentsId))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(
                    { response -> handleSubscribeSuccess(response, isSetDefault, selectedStateKey, selectedState) },
                    { throwable -> onPurchaseFailed(orderId, razorpayTransactionId, amount, isSetDefault, selectedState, selectedStateKey, isCouponApplied, redemptionId, couponCode, throwable) }
                )
        )
    }

    private fun handleSubscribeSuccess(response: SubscribeCartResponseModel, isSetDefault: Boolean, selectedStateKey: String?, selectedState: String) {
        if (!isViewAttached) return
        view.hideProgress()
        // The chosen state is saved as default only after the subscription succeeds, so a failed
        // payment never changes the stored state.
        if (isSetDefault) {
            dataManager.setSelectedState(selectedStateKey, selectedState)
        }
        // When the response carries a non-empty showMessage flag, its messageText is shown instead
        // of onSubscribeComplete, so completion is reported through one path only.
        if (CommonUtils.isNotEmpty(response.subscribeCartDataModel?.showMessage)) {
            view.showMessage(response.subscribeCartDataModel?.messageText)
        } else {
            view.onSubscribeComplete()
        }
    }

    private fun onPurchaseFailed(orderId: String, razorpayTransactionId: String, amount: Long, isSetDefault: Boolean, selectedState: String, selectedStateKey: String?, isCouponApplied: Int, redemptionId: String?, couponCode: String?, throwable: Throwable?) {
        if (!isViewAttached) return
        view.hideProgress()
        // The keys written here match those that retryCall reads back; renaming one on either side
        // makes the retry lose that value.
        val bundle = Bundle().apply {
            putString("PARAM_ORDER_ID", orderId)
            putString("PARAM_TRANSACTION_ID", razorpayTransactionId)
            putLong("PARAM_AMOUNT", amount)
            putBoolean("PARAM_SET_DEF", isSetDefault)
            putString("PARAM_SELECTED_STATE_NAME", selectedState)
            putString("PARAM_SELECTED_STATE_KEY", selectedStateKey)
            putInt("PARAM_IS_COUPON_APPLIED", isCouponApplied)
            putString("PARAM_REDEMPTION_ID", redemptionId)
            putString("PARAM_COUPON_CODE", couponCode)
        }
        // The API_PURCHASE_COURSE tag is what lets retryCall recognise this bundle.
        handleError(throwable as? RetrofitException, bundle, "API_PURCHASE_COURSE")
    }

    private fun buildCheckoutBody(courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?, isCouponApplied: Int, deliveryAddressId: Int?, installmentsId: Int?, installmentNumbers: ArrayList<Int>?, gatewayCode: String?, state: String?): JsonObject {
        val body = JsonObject()
        body.add("courseList", buildCourseList(courseId))
        // Gson's addProperty stores a null value as JSON null, so redemptionId, currentAmount and
        // couponCode keys are always present even when empty.
        body.addProperty("redemptionId", redemptionId)
        body.addProperty("currentAmount", currentAmount)
        body.addProperty("couponCode", couponCode)
        body.addProperty("isCouponApplied", isCouponApplied)
        // gatewayCode, deliveryAddressId and installmentId are added only when CommonUtils accepts
        // them, so a rejected value leaves the key out entirely rather than sending null.
        if (CommonUtils.isValidString(gatewayCode)) {
            body.addProperty("gatewayCode", gatewayCode)
        }
        if (CommonUtils.isValid(deliveryAddressId)) {
            body.addProperty("deliveryAddressId", deliveryAddressId)
        }
        if (CommonUtils.isValid(installmentsId)) {
            body.addProperty("installmentId", installmentsId)
        }
        // A null list leaves out installmentNumbers, while an empty list sends an empty array.
        installmentNumbers?.let { numbers ->
            val array = JsonArray()
            numbers.forEach { number -> array.add(number) }
            body.add("installmentNumbers", array)
        }
        // checkoutPayload is always 1 and the state name is always set, possibly as JSON null.
        body.addProperty("checkoutPayload", 1)
        body.addProperty("state", state)
        return body
    }

    private fun buildPurchaseBody(signedPayload: Boolean, courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?, isCouponApplied: Int, orderId: String?, deliveryAddressId: Int?, installmentsId: Int?, installmentNumbers: ArrayList<Int>?): JsonObject {
        val body = JsonObject()
        body.add("courseList", buildCourseList(courseId))
        body.addProperty("redemptionId", redemptionId)
        body.addProperty("currentAmount", currentAmount)
        body.addProperty("couponCode", couponCode)
        body.addProperty("isCouponApplied", isCouponApplied)
        if (CommonUtils.isValid(deliveryAddressId)) {
            body.addProperty("deliveryAddressId", deliveryAddressId)
        }
        if (CommonUtils.isValid(installmentsId)) {
            body.addProperty("installmentId", installmentsId)
        }
        installmentNumbers?.let { numbers ->
            val array = JsonArray()
            numbers.forEach { number -> array.add(number) }
            body.add("installmentNumbers", array)
        }
        // Only the signed-payload call passes true; for example, orderId "ord_1" yields orderId
        // "ord_1" and paymentType "orderId", and with false neither key appears.
        if (signedPayload) {
            body.addProperty("orderId", orderId)
            body.addProperty("paymentType", "orderId")
        }
        return body
    }

    private fun buildSubscribeBody(orderId: String, razorpayTransactionId: String, amount: Long, state: String, isCouponApplied: Int, redemptionId: String?, couponCode: String?, installmentNumbers: ArrayList<Int>?, installmentsId: Int?): JsonObject {
        val body = JsonObject()
        body.addProperty("orderId", orderId)
        body.addProperty("paymentTransactionId", razorpayTransactionId)
        body.addProperty("totalAmount", amount)
        body.addProperty("state", state)
        body.addProperty("isCouponApplied", isCouponApplied)
        body.addProperty("redemptionId", redemptionId)
        body.addProperty("couponCode", couponCode)
        // Installment data is sent only when both the id and the numbers are non-null; either one
        // alone is dropped.
        if (installmentsId != null && installmentNumbers != null) {
            body.addProperty("installmentId", installmentsId)
            val array = JsonArray()
            installmentNumbers.forEach { number -> array.add(number) }
            body.add("installmentNumbers", array)
        }
        return body
    }

    /**
     * The course list always holds exactly one id, for example 42 becomes [42].
     */
    private fun buildCourseList(courseId: Int): JsonArray {
        val list = JsonArray()
        list.add(courseId)
        return list
    }

    /**
     * The body pairs the fixed overviewQuery text with per-call variables, the usual GraphQL
     * request shape.
     */
    private fun buildOverviewQuery(courseId: Int): JsonObject {
        val request = JsonObject()
        request.addProperty("query", overviewQuery)
        request.add("variables", buildOverviewVariables(courseId))
        return request
    }

    private fun buildOverviewVariables(courseId: Int): JsonObject {
        val variables = JsonObject()
        variables.addProperty("token", dataManager.token)
        // courseId and primaryCourseId receive the same id as a string, matching the String-typed
        // query variables, for example 42 becomes "42"; isBundlingCourse is always false.
        variables.addProperty("courseId", courseId.toString())
        variables.addProperty("primaryCourseId", courseId.toString())
        variables.addProperty("isBundlingCourse", false)
        return variables
    }
}
