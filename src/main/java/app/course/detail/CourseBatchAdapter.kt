/*
 * Shows course batches in a RecyclerView, one row per batch with its name, course, subject, tutor
 * name and plural-worded counts of videos, files and tests. The adapter stores the list it is
 * given and changes it in place through addBatches and clearBatches, and each of these redraws
 * every row. Tapping a row looks up the batch at that holder's current adapter position and passes
 * it to the OnBatchClickListener.
 */
package app.course.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.alexis.xqcll.R
import co.classplus.app.data.model.videostore.course.CourseDetailModel

/**
 * The adapter keeps the caller's list reference, so the caller's list gains and loses the same
 * items that addBatches and clearBatches add and remove. When no inflater is supplied, one is
 * built from context.
 */
class CourseBatchAdapter(private val context: Context, private val batches: ArrayList<CourseDetailModel.CourseDetailBatchModel>, val inflater: LayoutInflater = LayoutInflater.from(context), private val courseBatchListener: CourseBatchAdapter.OnBatchClickListener) :
    RecyclerView.Adapter<CourseBatchAdapter.BatchViewHolder>() {

    override fun getItemCount(): Int {
        return batches.size
    }

    fun addBatches(batchList: ArrayList<CourseDetailModel.CourseDetailBatchModel>) {
        // Items are appended, not replaced, so adding the same batch list twice shows each batch
        // twice.
        this.batches.addAll(batchList)
        notifyDataSetChanged()
    }

    fun clearBatches() {
        this.batches.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BatchViewHolder, position: Int) {
        val batch = batches[position]
        holder.batchName.text = batch.name
        holder.courseName.text = batch.course
        holder.subjectName.text = batch.subject
        // A null tutor sets the text to null, which leaves the row with no tutor name.
        holder.tutorName.text = batch.tutor?.name
        // The count is used both to pick the plural form and as the format argument, so 1 gives
        // the singular wording and 3 the plural. A null resources sets null text, so a recycled
        // row does not keep the previous batch's count.
        holder.numVideos.text = batch.resources?.let { context.resources.getQuantityString(R.plurals.x_videos_no, it.videos, it.videos) }
        holder.numFiles.text = batch.resources?.let { context.resources.getQuantityString(R.plurals.x_files_no, it.files, it.files) }
        holder.numTests.text = batch.resources?.let { context.resources.getQuantityString(R.plurals.x_test_no, it.tests, it.tests) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatchViewHolder {
        // Passing parent with attachToRoot false gives the row its layout params, while
        // RecyclerView adds the view to the list itself.
        val view = inflater.inflate(R.layout.item_video_course_overview_batch, parent, false)
        return BatchViewHolder(view)
    }

    /**
     * The holder is inner so its click handler can read the adapter's batches and listener.
     */
    inner class BatchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val batchName: TextView = itemView.findViewById(R.id.tv_batch_name)
        val courseName: TextView = itemView.findViewById(R.id.tv_course_name)
        val subjectName: TextView = itemView.findViewById(R.id.tv_subject_name)
        val tutorImage: ImageView = itemView.findViewById(R.id.iv_tutor_dp)
        val tutorName: TextView = itemView.findViewById(R.id.tv_tutor_name)
        val numVideos: TextView = itemView.findViewById(R.id.tv_num_videos)
        val numFiles: TextView = itemView.findViewById(R.id.tv_num_files)
        val numTests: TextView = itemView.findViewById(R.id.tv_num_tests)

        init {
            itemView.setOnClickListener {
                // The position is NO_POSITION while the holder is detached from the data, for
                // example right after clearBatches. Indexing the list with it would throw.
                if (this.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val batch = batches[this.adapterPosition]
                courseBatchListener.onBatchClick(batch)
            }
        }
    }

    interface OnBatchClickListener {
        fun onBatchClick(batch: CourseDetailModel.CourseDetailBatchModel)
    }
}
