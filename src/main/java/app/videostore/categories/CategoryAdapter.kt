/*
 * Shows an editable list of category rows, each with its own horizontal list of sub categories
 * held by a nested SubCategoryAdapter that calls back into this adapter to remove entries. Every
 * click handler checks readOnly first: when it is set they only show a toast, otherwise they
 * change the shared categories list or forward to CategoryItemListener. Each change to the list
 * calls notifyDataSetChanged, so all rows rebind and the positions captured by the click lambdas
 * stay current. Rows with id -1 are placeholders awaiting a chosen category.
 */
package app.videostore.categories

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.alexis.xqcll.R
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.base.NameId
import co.classplus.app.data.model.videostore.categories.CategoryResponseModel.CategoryResponse

import kotlinx.android.synthetic.main.layout_categories.view.*

import java.util.ArrayList

class CategoryAdapter(
    private val categories: ArrayList<CategoryResponse>,
    private val listener: CategoryItemListener
) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>(), SubCategoryAdapter.SubCategoryListener {

    /**
     * When true, every click handler and removeSubCategory show a toast instead of changing data,
     * and the add button is hidden; visibility is only recomputed on bind, so it should be set
     * before the rows bind.
     */
    var readOnly = false

    /**
     * Receives the edits this adapter does not perform itself: choosing a category for a row,
     * editing a row's sub categories, and reporting a duplicate category.
     */
    interface CategoryItemListener {
        fun onCategorySelected(position: Int)
        fun onSubCategoriesEdit(
            selectedCategoryId: Int,
            selectedPosition: Int,
            selectedCategories: ArrayList<NameId>
        )

        fun onError(errorMessage: String)
    }

    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val categoryView: View = itemView.tv_category
        val titleView: TextView = itemView.tv_title_category
        val removeView: TextView = itemView.tv_remove
        val categoryLayout: RelativeLayout = itemView.ll_categories
        val subCategoryList: RecyclerView = itemView.rv_sub_category
        val addSubCategoryIcon: ImageView = itemView.iv_add_sub_categories
        val addCategoryButton: Button = itemView.btn_add_categories
        val emptySubCategoriesView: TextView = itemView.tv_empty_subcategories
        val emptyCategoriesView: TextView = itemView.tv_empty_categories
    }

    /**
     * Builds a new SubCategoryAdapter on every bind, filled from the row's subCat only when that
     * list is non-null, and marks the row's CategoryResponse as selected.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        // Titles are one-based: position 0 is shown as the category string followed by 1.
        val pos = position + 1
        holder.titleView.text = "${holder.titleView.context.getString(R.string.category)} $pos"
        val subCategoryAdapter = SubCategoryAdapter(
            position,
            arrayListOf(),
            true,
            categoryId = 0,
            listener = this
        )

        categories[position].subCat?.let {
            subCategoryAdapter.setCategories(it)
        }

        holder.subCategoryList.layoutManager = LinearLayoutManager(holder.subCategoryList.context, RecyclerView.HORIZONTAL, false)
        holder.subCategoryList.adapter = subCategoryAdapter

        holder.categoryView.iv_remove.visibility = View.GONE
        holder.categoryView.tv_name.text = categories[position].name
        categories[position].isSelected = true

        holder.categoryLayout.setOnClickListener {
            onCategoryClick(position, holder, it)
        }

        // The first row never offers removal; onRemoveCategoryClick also refuses when only one row
        // is left.
        holder.removeView.visibility = if (pos == 1) View.GONE else View.VISIBLE
        holder.removeView.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_delete,
            0,
            0,
            0
        )
        holder.removeView.compoundDrawablePadding = 5
        holder.removeView.setOnClickListener {
            onRemoveCategoryClick(position, holder, it)
        }

        holder.addCategoryButton.apply {
            // The add button shows only on the last row while fewer than three rows exist. With
            // two rows, row 1 has pos 2 equal to the size and position 1 below 2, so it shows;
            // after a tap the new third row has position 2 and hides it.
            visibility = if (readOnly || pos != categories.size || position >= 2) View.GONE else View.VISIBLE
            setOnClickListener {
                onAddCategoryClick(holder, this, it)
            }
        }

        holder.emptySubCategoriesView.setOnClickListener {
            onSubCategoryViewClick(position, holder, it)
        }

        holder.addSubCategoryIcon.setOnClickListener {
            onAddSubCategoryClick(position, holder, it)
        }

        // The empty sub category prompt replaces the list when the nested adapter holds nothing;
        // tapping it opens the same editor as the add icon.
        val subCat = subCategoryAdapter.getCategories()
        if (subCat.isNullOrEmpty()) {
            holder.emptySubCategoriesView.visibility = View.VISIBLE
            holder.subCategoryList.visibility = View.GONE
        } else {
            holder.emptySubCategoriesView.visibility = View.GONE
            holder.subCategoryList.visibility = View.VISIBLE
        }

        // A placeholder row shows the empty-category prompt in place of its name.
        if (categories[position].id == -1) {
            holder.emptyCategoriesView.visibility = View.VISIBLE
            holder.categoryView.tv_name.visibility = View.GONE
        } else {
            holder.emptyCategoriesView.visibility = View.GONE
            holder.categoryView.tv_name.visibility = View.VISIBLE
        }
    }

    private fun onSubCategoryViewClick(position: Int, holder: CategoryViewHolder, view: View) {
        if (!readOnly) {
            val categoryResponse = categories[position]
            // Only categories that have both sub categories and an id can be edited
            categoryResponse.subCat?.let { subCat ->
                categoryResponse.id?.let { id ->
                    listener.onSubCategoriesEdit(id, position, subCat)
                }
            }
        } else
            Toast.makeText(
                holder.itemView.context,
                ClassplusApplication.appContext.getString(R.string.you_cant_change_sub_categories),
                Toast.LENGTH_SHORT
            ).show()
    }

    /**
     * Appends a placeholder row; the rebind moves the add button to it and shows its
     * empty-category prompt.
     */
    private fun onAddCategoryClick(holder: CategoryViewHolder, button: Button, view: View) {
        if (!readOnly) {
            categories.add(placeholder())
            notifyDataSetChanged()
        } else
            Toast.makeText(holder.itemView.context, button.context.getString(R.string.you_cant_change_categories), Toast.LENGTH_SHORT).show()
    }

    /**
     * remove is given the element at position rather than the index, so the first entry in the
     * list equal to it is the one removed.
     */
    private fun onRemoveCategoryClick(position: Int, holder: CategoryViewHolder, view: View) {
        if (!readOnly) {
            if (categories.size > 1) {
                categories.remove(categories[position])
                notifyDataSetChanged()
            } else
                Toast.makeText(
                    holder.itemView.context,
                    ClassplusApplication.appContext.getString(
                        R.string.must_have_atlease_one_category
                    ),
                    Toast.LENGTH_SHORT
                ).show()
        } else
            Toast.makeText(
                holder.itemView.context,
                ClassplusApplication.appContext.getString(R.string.you_cant_change_categories),
                Toast.LENGTH_SHORT
            ).show()
    }

    private fun onCategoryClick(position: Int, holder: CategoryViewHolder, view: View) {
        if (!readOnly)
            listener.onCategorySelected(position)
        else
            Toast.makeText(
                holder.itemView.context,
                "You can't change categories",
                Toast.LENGTH_SHORT
            ).show()
    }

    /**
     * Opens the editor only when the row has both a subCat list and an id; a placeholder passes
     * both checks, so the listener receives id -1.
     */
    private fun onAddSubCategoryClick(
        position: Int,
        holder: CategoryViewHolder,
        imageView: View
    ) {
        if (!readOnly) {
            val categoryResponse = categories[position]
            categoryResponse.subCat?.let { subCat ->
                categoryResponse.id?.let { id ->
                    listener.onSubCategoriesEdit(id, position, subCat)
                }
            }
        } else {
            Toast.makeText(
                holder.itemView.context,
                ClassplusApplication.appContext.getString(R.string.you_cant_change_sub_categories),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Fills the row at position with the chosen category unless any row, this one included,
     * already has that id; then onError receives the category name instead. E.g. with rows of ids
     * 4 and -1, choosing id 4 for row 1 reports its name and leaves row 1 a placeholder. The fresh
     * empty subCat matters because setSubCategories skips a null list.
     */
    fun updateCategory(position: Int, orignalCategory: CategoryResponse) {
        val duplicateCategory = categories.any { it.id == orignalCategory.id }
        if (!duplicateCategory) {
            categories[position].id = orignalCategory.id
            categories[position].name = orignalCategory.name
            categories[position].subCat = arrayListOf()
            notifyDataSetChanged()
        } else {
            orignalCategory.name?.let {
                listener.onError(it)
            }

        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.layout_categories, parent, false
        )
        return CategoryViewHolder(view)
    }

    /**
     * Copies categoryList into the adapter's own list; passing the list returned by getCategories
     * would clear it before the copy and leave no rows.
     */
    fun setCategories(categoryList: ArrayList<CategoryResponse>) {
        categories.clear()
        categories.addAll(categoryList)
        notifyDataSetChanged()
    }

    /**
     * Returns the live list, not a copy, so callers see the adapter's edits, and their own changes
     * appear only after the next notify.
     */
    fun getCategories() = categories

    /**
     * Called by the nested SubCategoryAdapter. subPosition must lie inside the row's subCat, since
     * removeAt throws otherwise; a null subCat leaves the data unchanged but still rebinds.
     */
    override fun removeSubCategory(context: Context, position: Int, subPosition: Int) {
        if (!readOnly) {
            categories[position].subCat?.removeAt(subPosition)
            notifyDataSetChanged()
        } else {
            Toast.makeText(
                context,
                context.getString(R.string.you_cant_change_sub_categories),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Replaces the row's sub categories in place; when subCat is null nothing is stored, but the
     * rows still rebind.
     */
    fun setSubCategories(position: Int, selectedSubCat: ArrayList<NameId>) {
        categories[position].subCat?.clear()
        categories[position].subCat?.addAll(selectedSubCat)
        notifyDataSetChanged()
    }

    override fun getItemCount() = categories.size

    companion object {
        /** A row awaiting its category, as the add button makes it. */
        fun placeholder() = CategoryResponse().apply {
            subCat = arrayListOf()
            name = ""
            id = -1
        }
    }
}
