/*
 * Receives CoursePresenter's results: the overview, tax options, errors and both category lists.
 */
package app.videostore.categories

import app.ui.base.MvpView

import co.classplus.app.data.model.base.TaxGstModel
import co.classplus.app.data.model.videostore.categories.CategoryResponseModel.CategoryResponse
import co.classplus.app.data.model.videostore.overview.GetOverviewModel.OverViewModel

import java.util.ArrayList

interface CourseView : MvpView {

    fun showOverview(overviewModel: OverViewModel)

    fun showError(error: String?)

    fun showCategories(categories: ArrayList<CategoryResponse>?)

    /**
     * Gets the unfiltered list loaded after an overview; showCategories gets results filtered by
     * id.
     */
    fun showCategoryList(data: ArrayList<CategoryResponse>?)

    fun showTaxGst(data: ArrayList<TaxGstModel>)

}
