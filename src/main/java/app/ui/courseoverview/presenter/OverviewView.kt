/*
 * Defines the screen callbacks the overview presenter uses to hand over overview data, coupons,
 * cart, gateway and payment results, and errors.
 */
package app.ui.courseoverview.presenter

import co.classplus.app.data.model.bundlerecommendation.DataCart
import co.classplus.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.classplus.app.data.model.bundlerecommendation.SignedPayloadData
import co.classplus.app.data.model.videostore.overview.CourseCouponsModel
import co.classplus.app.data.model.videostore.overview.GetOverviewModel
import app.ui.base.MvpView

interface OverviewView : MvpView {
    /**
     * states carries the stored selected state read from DataManager when the overview arrives,
     * and it may be null.
     */
    fun showOverview(model: GetOverviewModel.OverViewModel?, states: GetOverviewModel.States?)
    fun showCoupons(model: CourseCouponsModel?)
    fun showSignedPayload(data: SignedPayloadData)
    fun showOrderCreated(orderId: String?, gatewayOrderId: String?, gatewayTimeout: Int?)
    fun onSubscribeComplete()
    fun showCartData(data: DataCart?)
    fun showGateways(response: GatewaysPayloadResponse?)
    fun showError(error: String?)
}
