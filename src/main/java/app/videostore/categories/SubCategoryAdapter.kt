/*
 * Shows one category row's sub categories as capsules. Each capsule's remove icon is visible only
 * when the adapter is editable. A tap on it passes the row position given at construction and the
 * capsule's current position to the listener. The adapter removes nothing itself, so the listener
 * is expected to call setCategories to refresh.
 */
package app.videostore.categories

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.classplus.app.R
import co.classplus.app.data.model.base.NameId

/**
 * Shows the sub categories of the category row at [position] as removable capsules; a removal is
 * reported to [listener] and the listener changes the list.
 */
class SubCategoryAdapter(
    private val position: Int,
    private val subCategories: ArrayList<NameId>,
    private val isEditable: Boolean,
    val categoryId: Int,
    private val listener: SubCategoryListener
) : RecyclerView.Adapter<SubCategoryAdapter.SubCategoryViewHolder>() {

    interface SubCategoryListener {
        fun removeSubCategory(context: Context, position: Int, subPosition: Int)
    }

    inner class SubCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.tv_name)
        val removeView: ImageView = itemView.findViewById(R.id.iv_remove)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubCategoryViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_capsule_click_to_remove, parent, false)
        return SubCategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: SubCategoryViewHolder, subPosition: Int) {
        holder.nameView.text = subCategories[subPosition].name
        holder.removeView.visibility = if (isEditable) View.VISIBLE else View.GONE
        holder.removeView.setOnClickListener {
            // The position is read when the click happens, not the subPosition bound earlier,
            // because removals ahead of this capsule shift it without rebinding the holder.
            val current = holder.bindingAdapterPosition
            // NO_POSITION means the holder is no longer tied to an item, so the click is dropped.
            if (current != RecyclerView.NO_POSITION) {
                listener.removeSubCategory(it.context, position, current)
            }
        }
    }

    override fun getItemCount() = subCategories.size

    /** Replaces the shown sub categories with a copy of [categories]. */
    fun setCategories(categories: ArrayList<NameId>) {
        // When handed its own list, the adapter skips the copy, because clear() would empty the
        // list before addAll could read from it.
        if (categories !== subCategories) {
            subCategories.clear()
            subCategories.addAll(categories)
        }
        // Redraws every capsule, since the new list can differ at any position.
        notifyDataSetChanged()
    }

    /**
     * Returns the live list, not a copy; changes made through it show after the next notify.
     */
    fun getCategories(): ArrayList<NameId> = subCategories
}
