/*
 * Shows recipient names in a RecyclerView, with a remove icon on each row. Every icon's visibility
 * follows a single showDelete flag. The adapter keeps its own list and changes it in place on set
 * or clear, and each change calls notifyDataSetChanged so every row rebinds. A tap on an icon is
 * reported to the DeleteListener as a row position; the adapter itself removes nothing.
 */
package app.ui.capsule.recipients

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.classplus.app.R

class RecipientAdapter(
    private val context: Context,
    private var receipients: ArrayList<String>,
    private var showDelete: Boolean,
    private val deleteItemListner: DeleteListener,
    private val inflater: LayoutInflater = LayoutInflater.from(context)
) : RecyclerView.Adapter<RecipientAdapter.RecipientViewHolder>(){

    fun setRecipients(receipients: ArrayList<String>) {
        // Copied first, as the passed list may be the adapter's own one.
        val copy = ArrayList(receipients)
        this.receipients.clear()
        this.receipients.addAll(copy)
        notifyDataSetChanged()
    }

    fun clearRecipients() {
        receipients.clear()
        notifyDataSetChanged()
    }

    inner class RecipientViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.tv_name)
        private val removeView: ImageView = itemView.findViewById(R.id.iv_remove)

        fun getRemoveView(): ImageView {
            return removeView
        }
    }

    /**
     * Receives the position of the row whose remove icon was tapped.
     */
    interface DeleteListener {
        fun onItemDelete(position: Int)
    }

    override fun getItemCount(): Int {
        return receipients.size
    }

    override fun onBindViewHolder(holder: RecipientViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = receipients[position]
        if (showDelete) {
            holder.getRemoveView().visibility = View.VISIBLE
        } else {
            holder.getRemoveView().visibility = View.GONE
        }
        // The position is captured when the row is bound. Because each list or flag change in this
        // adapter rebinds every row, it reflects the list as of the last such change.
        holder.getRemoveView().setOnClickListener { view ->
            deleteItemListner.onItemDelete(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipientViewHolder {
        return RecipientViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_capsule_click_to_remove, parent, false)
        )
    }

    fun setShowDelete(show: Boolean) {
        this.showDelete = show
        notifyDataSetChanged()
    }
}
