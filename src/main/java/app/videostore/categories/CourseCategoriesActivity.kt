/*
 * Edits a course's categories. onCreate asks the presenter for the course overview and the tax
 * options, and showOverview fills the CategoryAdapter with the course's categories. A tap on a
 * row's category opens a picker over categoryList, which showCategoryList fills. Editing a row's
 * sub-categories stores that row in subCategoryRow and asks the presenter for the category;
 * showCategories then opens a multi-choice dialog, and the ticked options go back to the adapter.
 * save packs the rows and the installment id typed on screen into the course update.
 */
package app.videostore.categories

import android.app.AlertDialog
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.base.BaseActivity
import co.classplus.app.R
import co.classplus.app.data.model.base.NameId
import co.classplus.app.data.model.base.TaxGstModel
import co.classplus.app.data.model.videostore.categories.CategoryResponseModel.CategoryResponse
import co.classplus.app.data.model.videostore.overview.GetOverviewModel.OverViewModel
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.activity_course_categories.*
import javax.inject.Inject

/**
 * Edits a course's categories and their sub-categories (CategoryAdapter rows with SubCategoryAdapter capsules),
 * shows the tax options, and saves the course with its active installment. Reads [EXTRA_COURSE_ID] and
 * [EXTRA_READ_ONLY].
 */
class CourseCategoriesActivity : BaseActivity(), CourseView, CategoryAdapter.CategoryItemListener {

    @Inject
    lateinit var presenter: CoursePresenter<CourseView>

    /**
     * Stays -1 when the intent carries no course id, and is passed on as is to the presenter and
     * the update.
     */
    private var courseId = -1
    private lateinit var adapter: CategoryAdapter
    /**
     * Source of the category picker; it is empty until showCategoryList delivers a list, and a
     * null delivery also leaves it empty.
     */
    private var categoryList = ArrayList<CategoryResponse>()
    /**
     * Set in onSubCategoriesEdit before the presenter is asked, so showCategories knows which row
     * the reply belongs to.
     */
    private var subCategoryRow = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_categories)
        screenComponent.inject(this)
        presenter.onAttach(this)
        courseId = intent.getIntExtra(EXTRA_COURSE_ID, -1)
        // The read-only flag is set before the adapter is bound to the list; if the extra is
        // missing, the screen is editable.
        adapter = CategoryAdapter(ArrayList(), this).apply { readOnly = intent.getBooleanExtra(EXTRA_READ_ONLY, false) }
        rv_categories.layoutManager = LinearLayoutManager(this)
        rv_categories.adapter = adapter
        btn_save.setOnClickListener { save() }
        presenter.getOverview(courseId, false)
        presenter.getTaxGst()
    }

    override fun onDestroy() {
        presenter.onDetach()
        super.onDestroy()
    }

    override fun showOverview(overviewModel: OverViewModel) {
        tv_course_name.text = overviewModel.name
        // A null installment id gives null text, which leaves the field empty.
        et_installment_id.setText(overviewModel.activeInstallmentId?.toString())
        // A course with no categories starts with the placeholder row the adapter's add button makes, to pick one in.
        adapter.setCategories(overviewModel.categories?.takeIf { it.isNotEmpty() } ?: arrayListOf(CategoryAdapter.placeholder()))
    }

    override fun showError(error: String?) = showMessage(error)

    override fun showCategoryList(data: ArrayList<CategoryResponse>?) {
        categoryList = data ?: ArrayList()
    }

    /** The sub-categories of the row being edited, picked in a dialog; the row's current ones start checked. */
    override fun showCategories(categories: ArrayList<CategoryResponse>?) {
        // Every sub-category of every returned category becomes one option, in order; a null reply
        // gives an empty dialog.
        val options = categories.orEmpty().flatMap { it.subCat.orEmpty() }
        // Ids already on the row, used below to pre-tick the matching options.
        val chosen = adapter.getCategories()[subCategoryRow].subCat.orEmpty().map { it.id }
        // Copied so the OK handler writes to the row that was being edited when the dialog opened,
        // even if subCategoryRow changes later.
        val row = subCategoryRow
        val dialog = AlertDialog.Builder(this).setTitle(R.string.label_add_sub_categories)
            .setMultiChoiceItems(options.map { it.name }.toTypedArray(), null, null)
            .setPositiveButton(R.string.okay) { dialog, _ ->
                val checked = (dialog as AlertDialog).listView.checkedItemPositions
                // checkedItemPositions maps a list index to its ticked state, and index i lines up
                // with options[i]; with 0 and 2 ticked, the first and third options become the
                // row's sub-categories.
                adapter.setSubCategories(row, ArrayList(options.filterIndexed { i, _ -> checked[i] }))
            }.show()
        // The ticks are set after show() because the dialog's list view only exists once the
        // dialog is shown; the builder was given null, so every option starts unticked.
        options.forEachIndexed { i, option -> dialog.listView.setItemChecked(i, option.id in chosen) }
    }

    override fun showTaxGst(data: ArrayList<TaxGstModel>) {
        tv_tax_options.text = data.joinToString("\n") { it.name }
    }

    /**
     * which indexes categoryList in the same order as the names shown, and the chosen category
     * replaces the one on the tapped row.
     */
    override fun onCategorySelected(position: Int) {
        AlertDialog.Builder(this).setTitle(R.string.label_select_category)
            .setItems(categoryList.map { it.name }.toTypedArray()) { _, which -> adapter.updateCategory(position, categoryList[which]) }
            .show()
    }

    /**
     * Only the category id and the row are used here; the row's current sub-categories are read
     * from the adapter later, in showCategories.
     */
    override fun onSubCategoriesEdit(selectedCategoryId: Int, selectedPosition: Int, selectedCategories: ArrayList<NameId>) {
        subCategoryRow = selectedPosition
        presenter.getCategories(selectedCategoryId)
    }

    /**
     * The message text names the item that is already on the list.
     */
    override fun onError(errorMessage: String) = showMessage(getString(R.string.x_is_already_added, errorMessage))

    /** The update names each chosen category (rows still awaiting one are left out) with its sub-category ids. */
    private fun save() {
        val update = JsonObject().apply {
            addProperty("courseId", courseId)
            add("categories", JsonArray().apply {
                // A row with id -1 has no category picked yet, so it is skipped.
                adapter.getCategories().filter { it.id != -1 }.forEach { category ->
                    add(JsonObject().apply {
                        addProperty("id", category.id)
                        // Only the sub-category ids are sent; a missing or empty list sends an
                        // empty array.
                        add("subCat", JsonArray().apply { category.subCat.orEmpty().forEach { add(it.id) } })
                    })
                }
            })
        }
        // Installment text that is not a whole number is sent as null.
        presenter.updateCourse(update, courseId, et_installment_id.text.toString().toIntOrNull())
    }

    companion object {
        const val EXTRA_COURSE_ID = "PARAM_COURSE_ID"
        const val EXTRA_READ_ONLY = "PARAM_READ_ONLY"
    }
}
