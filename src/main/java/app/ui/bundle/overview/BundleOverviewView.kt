/*
 * Callbacks the bundle overview presenter uses to show bundle data, states, coupons, errors, an
 * empty state, a created order's status, or a completed subscription.
 */
package app.ui.bundle.overview

import co.classplus.app.data.model.bundlerecommendation.BaseBundleModel
import co.classplus.app.data.model.videostore.overview.CourseCouponsModel
import co.classplus.app.data.model.videostore.overview.GetOverviewModel

import app.ui.base.MvpView

interface BundleOverviewView : MvpView {
    fun showOverview(states: GetOverviewModel.States)
    fun showCoupons(coupons: CourseCouponsModel?)

    fun showBundleData(model: BaseBundleModel)
    fun showEmptyState()
    fun showError(message: String?)
    fun showSubscribeSuccess()
    fun showOrderStatus(orderId: String?, status: String)
}
