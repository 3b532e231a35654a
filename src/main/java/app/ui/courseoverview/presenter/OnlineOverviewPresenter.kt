/*
 * A presenter for a course overview screen that sends course management and payment requests
 * through DataManager, always passing dataManager.authToken. Each request runs on the io
 * scheduler, delivers its result on the ui scheduler, and is added to compositeDisposable. Results
 * go to private handlers in the companion object, which take the presenter as an argument, check
 * that a view is still attached, hide the progress indicator and call back into the view. When a
 * course management call or purchaseCourse fails, its handler packs the call's arguments into a
 * Bundle under PARAM_ keys with an API_ type string, and retryCall reads those same keys back to
 * repeat the call. The payment methods build their JSON bodies with the payload builders further
 * down.
 */
package app.ui.courseoverview.presenter

import android.os.Bundle
import app.data.DataManager
import app.ui.common.utils.CommonUtils
import app.utils.rx.SchedulerProvider
import co.alexis.xqcll.R
import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.model.batch.settings.BatchTabsOrderSettings
import co.classplus.app.data.model.bundlerecommendation.CartResponseModel
import co.classplus.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.classplus.app.data.model.bundlerecommendation.SignedPayloadResponse
import co.classplus.app.data.model.videostore.overview.PublishUnpublishResponseModel
import co.classplus.app.data.model.videostore.overview.ResellPermissionModel
import co.classplus.app.data.model.videostore.overview.SubscribeCartResponseModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * V is bound to OnlineOverviewView, so presenter.view in the handlers exposes that view's
 * callbacks. The three constructor arguments go straight to BasePresenter, and dataManager,
 * schedulerProvider, compositeDisposable, view and isViewAttached below are inherited members, not
 * declared here.
 */
class OnlineOverviewPresenter<V : OnlineOverviewView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), OnlineOverviewContract<V> {

    /**
     * Loads the batch tab settings for a course and shows no loader before the request. On success
     * onBatchTabSuccess passes the BatchTabsOrderSettings to view.showBatchTab; on failure
     * onBatchTabError gets the courseId so the call can be retried under API_GET_BATCH_TAB.
     */
    override fun fetchBatchTab(courseId: Int) {
        if (!isViewAttached) return
        // Every chain has the same shape: the network call subscribes on schedulerProvider.io(),
        // and its callbacks are moved to schedulerProvider.ui() because they touch the view.
        // Adding the Disposable to compositeDisposable keeps it with the presenter's other
        // subscriptions.
        compositeDisposable.add(dataManager.getBatchTab(
            dataManager.authToken, courseId
        )
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ response -> onBatchTabSuccess(this, response) }, { error -> onBatchTabError(this, courseId, error) }))
    }

    /**
     * Sends {"courseId", "activeInstallmentId"} built by buildActiveInstallmentParams. On success
     * the view is told onInstallmentActivated(true); on failure both ids go into the retry bundle.
     */
    override fun setActiveInstallment(courseId: Int, activeInstallmentId: Int) {
        if (!isViewAttached) return
        view.showLoader()
        compositeDisposable.add(dataManager.setActiveInstallment(
            dataManager.authToken, buildActiveInstallmentParams(courseId, activeInstallmentId)
        )
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ response -> onSetActiveInstallmentSuccess(this, response) }, { error -> onSetActiveInstallmentError(this, courseId, activeInstallmentId, error) }))
    }

    /**
     * Not part of the contract interface, since it carries no override. retryCall reaches it for
     * API_GET_BATCH_TAB_ORDER. Unlike the guarded methods, it calls view.showLoader without
     * checking isViewAttached first.
     */
    fun fetchBatchTabOrder(batchCode: String) {
        view.showLoader()
        compositeDisposable.add(dataManager.getBatchTabsOrder(
            dataManager.authToken, batchCode
        )
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ settings -> onBatchTabsOrderSuccess(this, settings) }, { error -> onBatchTabsOrderError(this, batchCode, error) }))
    }

    /**
     * Deletes a course by id. On success the server's message is shown and then
     * view.onCourseDeleted is called.
     */
    override fun deleteCourse(courseId: Int) {
        if (!isViewAttached) return
        view.showLoader()
        compositeDisposable.add(dataManager.deleteCourse(
            dataManager.authToken, courseId
        )
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ response -> onDeleteCourseSuccess(this, response) }, { error -> onDeleteCourseError(this, courseId, error) }))
    }

    /**
     * Both this and markFeatured send the same body from buildCourseStatusParams to different
     * DataManager endpoints. For example, courseId 7 and status 1 give {"courseId":7,"status":1}.
     */
    override fun updateCourseStatus(courseId: Int, status: Int) {
        if (!isViewAttached) return
        view.showLoader()
        compositeDisposable.add(dataManager.updateCourseStatus(
            dataManager.authToken, buildCourseStatusParams(courseId, status)
        )
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ response -> onUpdateCourseStatusSuccess(this, response) }, { error -> onUpdateCourseStatusError(this, courseId, status, error) }))
    }

    /**
     * Runs without the isViewAttached check and without showing a loader. The attached check
     * happens only in the handlers when the result arrives.
     */
    override fun markFeatured(courseId: Int, status: Int) {
        compositeDisposable.add(dataManager.markFeatured(
            dataManager.authToken, buildCourseStatusParams(courseId, status)
        )
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ response -> onMarkFeaturedSuccess(this, response) }, { error -> onMarkFeaturedError(this, courseId, status, error) }))
    }

    /**
     * The permission list is turned into one flat JSON object by buildSharedPermissionsPayload.
     * The original list, not the JSON, is kept for the retry bundle.
     */
    override fun updateSharedPermissions(courseId: Int, sharedPermissions: ArrayList<ResellPermissionModel>) {
        if (!isViewAttached) return
        view.showLoader()
        compositeDisposable.add(dataManager.updateSharedPermissions(
            dataManager.authToken, courseId, buildSharedPermissionsPayload(sharedPermissions)
        )
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ response -> onUpdateSharedPermissionsSuccess(this, response) }, { error -> onUpdateSharedPermissionsError(this, courseId, sharedPermissions, error) }))
    }

    /**
     * isDefault and stateCode are not sent in the payload. They are only carried to
     * onSubscribeCartSuccess, which uses them to decide whether to save the selected state. Every
     * argument is also handed to onPurchaseCourseError so that a retry can rebuild the identical
     * request.
     */
    override fun purchaseCourse(orderId: String, razorpayTransactionId: String, amount: Long, isDefault: Boolean, selectedState: String,
                                stateCode: String?, isCouponApplied: Int, couponId: String?, couponCode: String?,
                                activeInstallmentId: Int?, installmentList: ArrayList<Int>?) {
        view.showLoader()
        // The server body uses selectedState as "state", couponId as "redemptionId" and
        // razorpayTransactionId as "paymentTransactionId"; see buildSubscribeCartPayload.
        compositeDisposable.add((dataManager.subscribeCart(
            dataManager.authToken,
            buildSubscribeCartPayload(orderId, razorpayTransactionId, amount, selectedState, isCouponApplied,
                couponId, couponCode, activeInstallmentId, installmentList)
        )
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { response -> onSubscribeCartSuccess(this, isDefault, stateCode, selectedState, response) },
                { error -> onPurchaseCourseError(
                    this, orderId, razorpayTransactionId, amount, isDefault, selectedState, stateCode,
                    isCouponApplied, couponId, couponCode, activeInstallmentId, installmentList, error
                ) }
            )))
    }

    /**
     * Passes true as isOrderPayment, so the body also carries orderId and paymentType "orderId".
     * These are the only payment requests whose failure shows an error through view.showError
     * rather than showMessage.
     */
    override fun requestSignedPayload(courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?, isCouponApplied: Int, orderId: String?, deliveryAddressId: Int?, activeInstallmentId: Int?, installmentNumbers: ArrayList<Int>?) {
        if (!isViewAttached) return
        view.showProgress()
        compositeDisposable.add(dataManager.requestSignedPayload(
            dataManager.authToken, buildPurchasePayload(true, courseId, redemptionId, currentAmount, couponCode, isCouponApplied, orderId, deliveryAddressId, activeInstallmentId, installmentNumbers)
        )
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ response -> onSignedPayloadSuccess(this, response) }, { error -> onSignedPayloadError(this, error) }))
    }

    /**
     * Passes false as isOrderPayment and null for orderId and installmentNumbers. The body
     * therefore has no orderId, paymentType or installmentNumbers keys, while installmentId can
     * still appear. On success the view receives the order and gateway ids needed to start
     * payment.
     */
    override fun initiatePayment(courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?, isCouponApplied: Int, deliveryAddressId: Int?, activeInstallmentId: Int?) {
        if (!isViewAttached) return
        view.showProgress()
        compositeDisposable.add(dataManager.initiatePayment(
            dataManager.authToken, buildPurchasePayload(false, courseId, redemptionId, currentAmount, couponCode, isCouponApplied, null, deliveryAddressId, activeInstallmentId, null)
        )
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ response -> onPurchaseInitSuccess(this, response) }, { error -> onPurchaseInitError(this, error) }))
    }

    /**
     * Hands deliveryAddressId and state to DataManager as they are, nulls included. The whole
     * GatewaysPayloadResponse is then given to view.showGateways.
     */
    override fun fetchGateways(deliveryAddressId: Int?, state: String?) {
        if (!isViewAttached) return
        view.showProgress()
        compositeDisposable.add(dataManager.fetchGateways(
            dataManager.authToken, deliveryAddressId, state
        )
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ response -> onGatewaysSuccess(this, response) }, { error -> onGatewaysError(this, error) }))
    }

    /**
     * Builds its body with buildCartPayload, which adds gatewayCode, checkoutPayload and state on
     * top of the fields shared with buildPurchasePayload. The response's data goes to
     * view.showCart.
     */
    override fun createCart(gatewayCode: String?, courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?, isCouponApplied: Int, deliveryAddressId: Int?, state: String?, activeInstallmentId: Int?, installmentNumbers: ArrayList<Int>?) {
        if (!isViewAttached) return
        view.showProgress()
        compositeDisposable.add(dataManager.createCart(
            dataManager.authToken, buildCartPayload(courseId, redemptionId, currentAmount, couponCode, isCouponApplied, deliveryAddressId, activeInstallmentId, installmentNumbers, gatewayCode, state)
        )
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ response -> onCartSuccess(this, response) }, { error -> onCartError(this, error) }))
    }

    /**
     * Always writes courseList, redemptionId, currentAmount, couponCode and isCouponApplied. The
     * remaining keys depend on the arguments, so two calls with the same course can produce bodies
     * with different key sets.
     */
    fun buildPurchasePayload(isOrderPayment: Boolean, courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?,
                             isCouponApplied: Int, orderId: String?, deliveryAddressId: Int?, activeInstallmentId: Int?,
                             installmentNumbers: ArrayList<Int>?): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.add("courseList", buildCourseList(courseId))
        // Gson's addProperty stores JsonNull for a null value, so redemptionId, currentAmount and
        // couponCode appear as explicit nulls rather than being left out.
        jsonObject.addProperty("redemptionId", redemptionId)
        jsonObject.addProperty("currentAmount", currentAmount)
        jsonObject.addProperty("couponCode", couponCode)
        jsonObject.addProperty("isCouponApplied", isCouponApplied)
        // deliveryAddressId and activeInstallmentId are sent only when CommonUtils.isValid accepts
        // them. The installment id goes out under the key "installmentId", not under the
        // parameter's name.
        if (CommonUtils.isValid(deliveryAddressId)) {
            jsonObject.addProperty("deliveryAddressId", deliveryAddressId)
        }
        if (CommonUtils.isValid(activeInstallmentId)) {
            jsonObject.addProperty("installmentId", activeInstallmentId)
        }
        // A null list leaves out installmentNumbers entirely, while an empty list sends []. For
        // example, [2, 3] becomes "installmentNumbers":[2,3].
        if (installmentNumbers != null) {
            val jsonArray = JsonArray()
            for (installmentNumber in installmentNumbers) {
                jsonArray.add(installmentNumber)
            }
            jsonObject.add("installmentNumbers", jsonArray)
        }
        // Only the signed payload request passes true here. It then writes orderId, even when
        // null, and the fixed paymentType string "orderId".
        if (isOrderPayment) {
            jsonObject.addProperty("orderId", orderId)
            jsonObject.addProperty("paymentType", "orderId")
        }
        return jsonObject
    }

    /**
     * Shares its first half with buildPurchasePayload but never adds orderId or paymentType. It
     * also checks gatewayCode and always writes checkoutPayload and state.
     */
    fun buildCartPayload(courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?, isCouponApplied: Int,
                         deliveryAddressId: Int?, activeInstallmentId: Int?, installmentNumbers: ArrayList<Int>?,
                         gatewayCode: String?, state: String?): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.add("courseList", buildCourseList(courseId))
        jsonObject.addProperty("redemptionId", redemptionId)
        jsonObject.addProperty("currentAmount", currentAmount)
        jsonObject.addProperty("couponCode", couponCode)
        jsonObject.addProperty("isCouponApplied", isCouponApplied)
        // A null or empty gatewayCode, as judged by CommonUtils.isNotEmpty, leaves the key out, so
        // the server receives the cart without a gateway choice.
        if (CommonUtils.isNotEmpty(gatewayCode)) {
            jsonObject.addProperty("gatewayCode", gatewayCode)
        }
        if (CommonUtils.isValid(deliveryAddressId)) {
            jsonObject.addProperty("deliveryAddressId", deliveryAddressId)
        }
        if (CommonUtils.isValid(activeInstallmentId)) {
            jsonObject.addProperty("installmentId", activeInstallmentId)
        }
        if (installmentNumbers != null) {
            val jsonArray = JsonArray()
            for (installmentNumber in installmentNumbers) {
                jsonArray.add(installmentNumber)
            }
            jsonObject.add("installmentNumbers", jsonArray)
        }
        // checkoutPayload is always the number 1. state is always written and becomes JSON null
        // when the caller passes null.
        jsonObject.addProperty("checkoutPayload", 1)
        jsonObject.addProperty("state", state)
        return jsonObject
    }

    /**
     * Wraps the single course id in an array, so courseId 42 becomes [42]. Both the purchase and
     * cart payloads send it as courseList.
     */
    fun buildCourseList(courseId: Int): JsonArray {
        val jsonArray = JsonArray()
        jsonArray.add(courseId)
        return jsonArray
    }

    /**
     * Unlike the other builders, this one writes every scalar field unconditionally, with nulls
     * becoming JSON null. The installment fields are added together or not at all.
     */
    fun buildSubscribeCartPayload(orderId: String, razorpayTransactionId: String, amount: Long, selectedState: String,
                                  isCouponApplied: Int, couponId: String?, couponCode: String?,
                                  activeInstallmentId: Int?, installmentList: ArrayList<Int>?): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("orderId", orderId)
        jsonObject.addProperty("paymentTransactionId", razorpayTransactionId)
        jsonObject.addProperty("totalAmount", amount)
        jsonObject.addProperty("state", selectedState)
        jsonObject.addProperty("isCouponApplied", isCouponApplied)
        jsonObject.addProperty("redemptionId", couponId)
        jsonObject.addProperty("couponCode", couponCode)
        // Both the installment id and the list must be non-null. If either is missing, neither
        // installmentId nor installmentNumbers is sent. An empty list with an id sends
        // "installmentNumbers":[].
        if (activeInstallmentId != null && installmentList != null) {
            jsonObject.addProperty("installmentId", activeInstallmentId)
            val jsonArray = JsonArray()
            for (installmentNumber in installmentList) {
                jsonArray.add(installmentNumber)
            }
            jsonObject.add("installmentNumbers", jsonArray)
        }
        return jsonObject
    }

    /**
     * Turns each permission into one property named by its key with its status as the value. An
     * empty list gives {}. Because Gson's JsonObject replaces an existing member, a repeated key
     * keeps only the last status.
     */
    fun buildSharedPermissionsPayload(sharedPermissions: ArrayList<ResellPermissionModel>): JsonObject {
        val jsonObject = JsonObject()
        for (permission in sharedPermissions) {
            jsonObject.addProperty(permission.key, permission.status)
        }
        return jsonObject
    }

    // Repeats the request named by apiType with the arguments saved in bundle
    override fun retryCall(bundle: Bundle?, apiType: String?) {
        // A null bundle, a null apiType or a type not matched below does nothing. Each branch
        // calls the public method again, so that method's attached check and loader apply as on
        // the first attempt. The keys read here must match the ones the companion's error handlers
        // write. A missing int or long reads as 0 through Bundle defaults, and a missing string
        // reads as "" where a default is given. The shared permission branch needs
        // PARAM_SHARED_PERM in the bundle, because its non-null cast fails otherwise. The purchase
        // branch reads the installment id with getSerializable so that a stored null comes back as
        // null.
        if (bundle != null && apiType != null) {
            when (apiType) {
                "API_MARK_FEATURED" ->
                    markFeatured(bundle.getInt("PARAM_COURSE_ID"), bundle.getInt("PARAM_STATUS"))
                "API_UPDATE_SHARED_PERM" ->
                    updateSharedPermissions(
                        bundle.getInt("PARAM_COURSE_ID"),
                        bundle.getParcelableArrayList<ResellPermissionModel>("PARAM_SHARED_PERM") as ArrayList<ResellPermissionModel>
                    )
                "API_GET_BATCH_TAB" ->
                    fetchBatchTab(bundle.getInt("PARAM_COURSE_ID"))
                "API_SET_ACTIVE_INSTALLMENT" ->
                    setActiveInstallment(bundle.getInt("PARAM_COURSE_ID"), bundle.getInt("PARAM_INSTALLMENT_ID"))
                "API_UPDATE_COURSE_STATUS" ->
                    updateCourseStatus(bundle.getInt("PARAM_COURSE_ID"), bundle.getInt("PARAM_STATUS"))
                "API_PURCHASE_COURSE" ->
                    purchaseCourse(
                        bundle.getString("PARAM_ORDER_ID", ""),
                        bundle.getString("PARAM_TRANSACTION_ID", ""),
                        bundle.getLong("PARAM_AMOUNT"),
                        bundle.getBoolean("PARAM_SET_DEF"),
                        bundle.getString("PARAM_SELECTED_STATE_NAME", ""),
                        bundle.getString("PARAM_SELECTED_STATE_KEY"),
                        bundle.getInt("PARAM_IS_COUPON_APPLIED"),
                        bundle.getString("PARAM_REDEMPTION_ID"),
                        bundle.getString("PARAM_COUPON_CODE"),
                        bundle.getSerializable("PARAM_INSTALLMENT_ID") as Int?,
                        bundle.getIntegerArrayList("PARAM_INSTALLMENT_LIST")
                    )
                "API_DEL_COURSE" ->
                    deleteCourse(bundle.getInt("PARAM_COURSE_ID"))
                "API_GET_BATCH_TAB_ORDER" ->
                    fetchBatchTabOrder(bundle.getString("PARAM_BATCH_CODE", ""))
            }
        }
    }

    /**
     * The handlers are static and receive the presenter explicitly rather than capturing it
     * implicitly. Each starts with an isViewAttached check, because a response can arrive after
     * the view has detached, and in that case the handler does nothing at all, not even hide the
     * indicator.
     */
    companion object {
        /**
         * Body for setActiveInstallment. For example, courseId 7 and activeInstallmentId 3 give
         * {"courseId":7,"activeInstallmentId":3}.
         */
        fun buildActiveInstallmentParams(courseId: Int, activeInstallmentId: Int): JsonObject {
            return JsonObject().apply {
                addProperty("courseId", courseId)
                addProperty("activeInstallmentId", activeInstallmentId)
            }
        }

        /**
         * Shared by updateCourseStatus and markFeatured, so any change to this body's keys affects
         * both endpoints.
         */
        fun buildCourseStatusParams(courseId: Int, status: Int): JsonObject {
            return JsonObject().apply {
                addProperty("courseId", courseId)
                addProperty("status", status)
            }
        }

        /**
         * Calls hideProgress before showing the tab settings, even though fetchBatchTab shows no
         * loader.
         */
        private fun onBatchTabSuccess(presenter: OnlineOverviewPresenter<*>, batchTabsOrderSettings: BatchTabsOrderSettings) {
            if (!presenter.isViewAttached) return
            presenter.view.hideProgress()
            presenter.view.showBatchTab(batchTabsOrderSettings)
        }

        private fun onBatchTabError(presenter: OnlineOverviewPresenter<*>, courseId: Int, throwable: Throwable) {
            if (!presenter.isViewAttached) return
            presenter.view.hideProgress()
            // Any throwable that is not a RetrofitException becomes null here, so handleError
            // receives no status code or server message for it.
            val error = if (throwable is RetrofitException) throwable else null
            // A 406 status ends handling here with no retry prompt. Any other failure, and any
            // non-Retrofit throwable (passed on as null), goes to handleError with a bundle and an
            // api type that retryCall can replay.
            if (error?.statusCode == 406) return
            presenter.handleError(error, Bundle().apply { putInt("PARAM_COURSE_ID", courseId) }, "API_GET_BATCH_TAB")
        }

        /**
         * The response body is not read. Reaching this handler alone counts as success, and the
         * view is told onInstallmentActivated(true).
         */
        private fun onSetActiveInstallmentSuccess(presenter: OnlineOverviewPresenter<*>, response: co.classplus.app.data.model.base.BaseResponseModel) {
            if (!presenter.isViewAttached) return
            presenter.view.hideProgress()
            presenter.view.onInstallmentActivated(true)
        }

        /**
         * Writes PARAM_COURSE_ID and PARAM_INSTALLMENT_ID, the two keys retryCall reads for
         * API_SET_ACTIVE_INSTALLMENT. As with every handler that checks for 406, a 406 leaves the
         * view with only its indicator hidden.
         */
        private fun onSetActiveInstallmentError(presenter: OnlineOverviewPresenter<*>, courseId: Int, activeInstallmentId: Int, throwable: Throwable) {
            if (!presenter.isViewAttached) return
            presenter.view.hideProgress()
            val error = if (throwable is RetrofitException) throwable else null
            if (error?.statusCode == 406) return
            presenter.handleError(error, Bundle().apply {
                putInt("PARAM_COURSE_ID", courseId)
                putInt("PARAM_INSTALLMENT_ID", activeInstallmentId)
            }, "API_SET_ACTIVE_INSTALLMENT")
        }

        /**
         * Passes the settings to showBatchTabsOrder, a different view callback from the one
         * fetchBatchTab reaches, although both receive BatchTabsOrderSettings.
         */
        private fun onBatchTabsOrderSuccess(presenter: OnlineOverviewPresenter<*>, batchTabsOrderSettings: BatchTabsOrderSettings) {
            if (!presenter.isViewAttached) return
            presenter.view.hideProgress()
            presenter.view.showBatchTabsOrder(batchTabsOrderSettings)
        }

        /**
         * The batch code is saved as a string under PARAM_BATCH_CODE. retryCall reads it with an
         * empty-string default.
         */
        private fun onBatchTabsOrderError(presenter: OnlineOverviewPresenter<*>, batchCode: String, throwable: Throwable) {
            if (!presenter.isViewAttached) return
            presenter.view.hideProgress()
            val error = if (throwable is RetrofitException) throwable else null
            if (error?.statusCode == 406) return
            presenter.handleError(error, Bundle().apply { putString("PARAM_BATCH_CODE", batchCode) }, "API_GET_BATCH_TAB_ORDER")
        }

        /**
         * The message is shown before onCourseDeleted, so the text is shown even if that callback
         * closes the screen.
         */
        private fun onDeleteCourseSuccess(presenter: OnlineOverviewPresenter<*>, response: co.classplus.app.data.model.base.BaseResponseModel) {
            if (!presenter.isViewAttached) return
            presenter.view.hideProgress()
            presenter.view.showMessage(response.message)
            presenter.view.onCourseDeleted()
        }

        /**
         * Only the course id is needed to repeat the delete, so the bundle holds just
         * PARAM_COURSE_ID.
         */
        private fun onDeleteCourseError(presenter: OnlineOverviewPresenter<*>, courseId: Int, throwable: Throwable) {
            if (!presenter.isViewAttached) return
            presenter.view.hideProgress()
            val error = if (throwable is RetrofitException) throwable else null
            if (error?.statusCode == 406) return
            presenter.handleError(error, Bundle().apply { putInt("PARAM_COURSE_ID", courseId) }, "API_DEL_COURSE")
        }

        /**
         * Which path is taken depends on whether the response carries a publishUnpublishModel.
         * With one, the screen stays and the view gets its isOpenModal flag; without one, the
         * screen is closed after the message.
         */
        private fun onUpdateCourseStatusSuccess(presenter: OnlineOverviewPresenter<*>, response: PublishUnpublishResponseModel) {
            if (!presenter.isViewAttached) return
            presenter.view.hideProgress()
            presenter.view.showMessage(response.message)
            // The !! is safe only because this branch has just checked the property for null. The
            // check must stay directly above the use.
            if (response.publishUnpublishModel != null) {
                presenter.view.openModal(response.publishUnpublishModel!!.isOpenModal)
            } else {
                presenter.view.closeScreen()
            }
        }

        /**
         * Saves both values under the keys that retryCall reads for API_UPDATE_COURSE_STATUS.
         */
        private fun onUpdateCourseStatusError(presenter: OnlineOverviewPresenter<*>, courseId: Int, status: Int, throwable: Throwable) {
            if (!presenter.isViewAttached) return
            presenter.view.hideProgress()
            val error = if (throwable is RetrofitException) throwable else null
            if (error?.statusCode == 406) return
            presenter.handleError(error, Bundle().apply {
                putInt("PARAM_COURSE_ID", courseId)
                putInt("PARAM_STATUS", status)
            }, "API_UPDATE_COURSE_STATUS")
        }

        /**
         * Unlike the other handlers, this shows the message as an alert with the R.string.okay
         * button label, and then closes the screen.
         */
        private fun onMarkFeaturedSuccess(presenter: OnlineOverviewPresenter<*>, response: co.classplus.app.data.model.base.BaseResponseModel) {
            if (!presenter.isViewAttached) return
            presenter.view.hideProgress()
            presenter.view.showAlert(response.message, presenter.view.getContext().getString(R.string.okay))
            presenter.view.closeScreen()
        }

        /**
         * Uses the same PARAM_COURSE_ID and PARAM_STATUS keys as the status update. Only the
         * API_MARK_FEATURED type sends the retry to markFeatured instead.
         */
        private fun onMarkFeaturedError(presenter: OnlineOverviewPresenter<*>, courseId: Int, status: Int, throwable: Throwable) {
            if (!presenter.isViewAttached) return
            presenter.view.hideProgress()
            val error = if (throwable is RetrofitException) throwable else null
            if (error?.statusCode == 406) return
            presenter.handleError(error, Bundle().apply {
                putInt("PARAM_COURSE_ID", courseId)
                putInt("PARAM_STATUS", status)
            }, "API_MARK_FEATURED")
        }

        /**
         * Shows the server's message and then closes the screen, in the same order as the delete
         * handler.
         */
        private fun onUpdateSharedPermissionsSuccess(presenter: OnlineOverviewPresenter<*>, response: co.classplus.app.data.model.base.BaseResponseModel) {
            if (!presenter.isViewAttached) return
            presenter.view.hideProgress()
            presenter.view.showMessage(response.message)
            presenter.view.closeScreen()
        }

        /**
         * The list is stored with putParcelableArrayList, which is why retryCall reads it back
         * with getParcelableArrayList under the same key.
         */
        private fun onUpdateSharedPermissionsError(presenter: OnlineOverviewPresenter<*>, courseId: Int, sharedPermissions: ArrayList<ResellPermissionModel>, throwable: Throwable) {
            if (!presenter.isViewAttached) return
            presenter.view.hideProgress()
            val error = if (throwable is RetrofitException) throwable else null
            if (error?.statusCode == 406) return
            presenter.handleError(error, Bundle().apply {
                putInt("PARAM_COURSE_ID", courseId)
                putParcelableArrayList("PARAM_SHARED_PERM", sharedPermissions)
            }, "API_UPDATE_SHARED_PERM")
        }

        /**
         * When isDefault is true, the state is saved through DataManager before the view is
         * updated. The saving does not depend on which branch below runs.
         */
        private fun onSubscribeCartSuccess(presenter: OnlineOverviewPresenter<*>, isDefault: Boolean, stateCode: String?, selectedState: String, subscribeCartResponseModel: SubscribeCartResponseModel) {
            if (!presenter.isViewAttached) return
            presenter.view.hideProgress()
            if (isDefault) presenter.dataManager.saveSelectedState(stateCode, selectedState)
            // If the response's showMessage flag is accepted by CommonUtils.isEnabled, the
            // server's text is shown instead of calling onCourseSubscribed, so only one of the two
            // happens.
            if (CommonUtils.isEnabled(subscribeCartResponseModel.subscribeCartDataModel?.showMessage)) {
                presenter.view.showMessage(subscribeCartResponseModel.subscribeCartDataModel?.messageText)
            } else {
                presenter.view.onCourseSubscribed()
            }
        }

        /**
         * Unlike the course management handlers, this one has no 406 check. Every purchase failure
         * goes to handleError with all eleven call arguments packed for retry.
         */
        private fun onPurchaseCourseError(presenter: OnlineOverviewPresenter<*>, orderId: String, razorpayTransactionId: String,
                                          amount: Long, isDefault: Boolean, selectedState: String, stateCode: String?, isCouponApplied: Int,
                                          couponId: String?, couponCode: String?, activeInstallmentId: Int?,
                                          installmentList: ArrayList<Int>?, throwable: Throwable) {
            if (!presenter.isViewAttached) return
            presenter.view.hideProgress()
            presenter.handleError(if (throwable is RetrofitException) throwable else null,
                Bundle().apply {
                    putString("PARAM_ORDER_ID", orderId)
                    putString("PARAM_TRANSACTION_ID", razorpayTransactionId)
                    putLong("PARAM_AMOUNT", amount)
                    putBoolean("PARAM_SET_DEF", isDefault)
                    putString("PARAM_SELECTED_STATE_NAME", selectedState)
                    putString("PARAM_SELECTED_STATE_KEY", stateCode)
                    putInt("PARAM_IS_COUPON_APPLIED", isCouponApplied)
                    putString("PARAM_REDEMPTION_ID", couponId)
                    putString("PARAM_COUPON_CODE", couponCode)
                    // The installment id is nullable, so it is stored with putSerializable rather
                    // than putInt, which keeps a null distinct from 0 when retryCall reads it
                    // back.
                    putSerializable("PARAM_INSTALLMENT_ID", activeInstallmentId)
                    putIntegerArrayList("PARAM_INSTALLMENT_LIST", installmentList)
                }, "API_PURCHASE_COURSE")
        }

        /**
         * A missing data field is treated as a failure, and the view gets the generic
         * R.string.some_error text instead of a signed payload.
         */
        private fun onSignedPayloadSuccess(presenter: OnlineOverviewPresenter<*>, response: SignedPayloadResponse) {
            if (!presenter.isViewAttached) return
            presenter.view.hideLoader()
            response.data?.let { presenter.view.showSignedPayload(it) } ?: presenter.view.showError(presenter.view.getContext().getString(R.string.some_error))
        }

        /**
         * A throwable that is not a RetrofitException yields null, so showError is called with no
         * message.
         */
        private fun onSignedPayloadError(presenter: OnlineOverviewPresenter<*>, throwable: Throwable) {
            if (!presenter.isViewAttached) return
            presenter.view.hideLoader()
            presenter.view.showError((throwable as? RetrofitException)?.getErrorMessage())
        }

        /**
         * response.data is read without a null check. The order id, gateway order id and gateway
         * timeout all come from it and go straight to view.startPayment.
         */
        private fun onPurchaseInitSuccess(presenter: OnlineOverviewPresenter<*>, response: CartResponseModel) {
            if (!presenter.isViewAttached) return
            presenter.view.hideLoader()
            presenter.view.startPayment(response.data.orderId, response.data.gatewayOrderId, response.data.gatewayTimeout)
        }

        /**
         * Reports failure through showMessage. There is no bundle and no API type, so this call
         * cannot be replayed through retryCall.
         */
        private fun onPurchaseInitError(presenter: OnlineOverviewPresenter<*>, throwable: Throwable) {
            if (!presenter.isViewAttached) return
            presenter.view.hideLoader()
            presenter.view.showMessage((throwable as? RetrofitException)?.getErrorMessage())
        }

        /**
         * Passes the whole response, not just its data field, to the view.
         */
        private fun onGatewaysSuccess(presenter: OnlineOverviewPresenter<*>, response: GatewaysPayloadResponse) {
            if (!presenter.isViewAttached) return
            presenter.view.hideLoader()
            presenter.view.showGateways(response)
        }

        /**
         * Like the other payment failures, this one shows the Retrofit error message, or null for
         * any other throwable, and offers no retry.
         */
        private fun onGatewaysError(presenter: OnlineOverviewPresenter<*>, throwable: Throwable) {
            if (!presenter.isViewAttached) return
            presenter.view.hideLoader()
            presenter.view.showMessage((throwable as? RetrofitException)?.getErrorMessage())
        }

        /**
         * Hands only response.data to view.showCart.
         */
        private fun onCartSuccess(presenter: OnlineOverviewPresenter<*>, response: CartResponseModel) {
            if (!presenter.isViewAttached) return
            presenter.view.hideLoader()
            presenter.view.showCart(response.data)
        }

        /**
         * Reports a cart failure the same way as gateway and payment initiation failures, through
         * showMessage with the Retrofit error message or null.
         */
        private fun onCartError(presenter: OnlineOverviewPresenter<*>, throwable: Throwable) {
            if (!presenter.isViewAttached) return
            presenter.view.hideLoader()
            presenter.view.showMessage((throwable as? RetrofitException)?.getErrorMessage())
        }
    }
}
