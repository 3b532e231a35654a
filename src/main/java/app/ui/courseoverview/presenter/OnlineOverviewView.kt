/*
 * Declares what the presenter reports back to the owner's overview screen: course tabs and their
 * order, installment activation, deletion, the live modal, alerts, purchase completion, and the
 * result of each checkout step.
 */
package app.ui.courseoverview.presenter

import app.ui.base.MvpView
import co.classplus.app.data.model.batch.settings.BatchTabsOrderSettings
import co.classplus.app.data.model.bundlerecommendation.DataCart
import co.classplus.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.classplus.app.data.model.bundlerecommendation.SignedPayloadData

/**
 * View contract for the online course overview presenter; callbacks come on the ui scheduler.
 */
interface OnlineOverviewView : MvpView {
    fun showBatchTab(batchTabsOrderSettings: BatchTabsOrderSettings)
    fun onInstallmentActivated(isActivated: Boolean)
    fun showBatchTabsOrder(batchTabsOrderSettings: BatchTabsOrderSettings)
    fun onCourseDeleted()
    fun openModal(isOpenModal: Boolean)
    fun closeScreen()
    fun showAlert(message: String?, buttonText: String)
    fun onCourseSubscribed()
    fun showSignedPayload(data: SignedPayloadData)
    fun showError(error: String?)
    /**
     * Carries the created order's id, the gateway order id and the timeout, which the screen shows
     * before payment.
     */
    fun startPayment(orderId: String?, gatewayOrderId: String?, gatewayTimeout: Int?)
    fun showGateways(response: GatewaysPayloadResponse)
    fun showCart(data: DataCart?)
}
