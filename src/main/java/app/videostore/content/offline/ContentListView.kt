/*
 * The screen the content presenter drives: it shows a fetched page, which may be null, an error
 * message, or purchase success.
 */
package app.videostore.content.offline

import co.classplus.app.data.model.videostore.content.GetBatchContentModel

import app.ui.base.MvpView

interface ContentListView : MvpView {
    fun showContentList(batchContentModel: GetBatchContentModel.BatchContentModel?)
    fun showError(errorMessage: String?)
    fun onPurchaseSuccess()
}
