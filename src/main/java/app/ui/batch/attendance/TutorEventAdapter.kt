/*
 * Shows one row per class timing, with subject, tutor, time range and attendance status, and
 * passes row taps to the listener's openAttendance. updateEvents edits the list given to the
 * constructor in place, so a null list stays empty. Each bind works out the status from
 * canTakeAttendance, marked, and the class's start and end compared with the current time.
 * onAttendanceClick later reads that same status text to decide whether a tap is allowed.
 */
package app.ui.batch.attendance

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.utils.AppConstants
import app.utils.BindingUtils
import co.alexis.xqcll.R
import co.classplus.app.data.model.batch.overview.Timing
import com.github.siyamed.shapeimageview.CircularImageView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class TutorEventAdapter(private val context: Context, private var timings: ArrayList<Timing>?, private val attendanceEnabled: Boolean) : RecyclerView.Adapter<TutorEventAdapter.EventViewHolder>() {

    var listener: ClassEventsView? = null

    override fun getItemCount(): Int {
        // A null list reports zero rows, so onBindViewHolder is never asked for a position.
        return timings?.size ?: 0
    }

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        timings?.get(position)?.let {
            holder.bind(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tutor_event, parent, false)
        return EventViewHolder(view)
    }

    /**
     * removeExisting clears the current rows before appending; otherwise events follow them. With
     * a null list both steps do nothing, and the full-data notify rebinds every visible row.
     */
    fun updateEvents(events: ArrayList<Timing>, removeExisting: Boolean) {
        if (removeExisting) {
            timings?.clear()
        }
        timings?.addAll(events)
        notifyDataSetChanged()
    }

    inner class EventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Relies on the status text set in bind: upcoming or ongoing blocks the tap, and beyond
         * that only timings with canTakeAttendance YES reach the listener, which receives the
         * holder's current adapter position.
         */
        fun onAttendanceClick(holder: EventViewHolder, adapter: TutorEventAdapter, timing: Timing, view: View) {
            // Attendance can only be taken once the class is over
            if (holder.statusView?.text?.equals(adapter.context.getString(R.string.upcoming))!! || holder.statusView?.text?.equals(adapter.context.getString(R.string.ongoing_small))!!) {
                Toast.makeText(adapter.context, adapter.context.getString(R.string.class_not_over_yet), Toast.LENGTH_SHORT).show()
            } else if (timing.canTakeAttendance == AppConstants.YesNo.YES.value) {
                adapter.listener?.openAttendance(holder.adapterPosition)
            } else {
                Toast.makeText(adapter.context, adapter.context.getString(R.string.you_cant_take_attendance), Toast.LENGTH_SHORT).show()
            }
        }

        val iconImage: CircularImageView? = itemView.findViewById(R.id.iv_tutor_icon)
        val moreIcon: ImageView? = itemView.findViewById(R.id.iv_more)
        val subjectView: TextView? = itemView.findViewById(R.id.tvHeading)
        val timingView: TextView? = itemView.findViewById(R.id.tv_timings)
        val presentView: TextView? = itemView.findViewById(R.id.tv_present)
        val facultyNameView: TextView? = itemView.findViewById(R.id.tv_tutor_name)
        val statusView: TextView? = itemView.findViewById(R.id.tv_status)

        @SuppressLint("SetTextI18n")
        fun bind(timing: Timing) {
            subjectView?.text = timing.subjectName
            facultyNameView?.text = timing.facultyName

            // A classId of -1 is handled like a missing start or end and shows the no-timings
            // text.
            if (timing.start == null || timing.end == null || timing.classId == -1) {
                timingView?.text = context.getString(R.string.no_timings)
            } else {
                timingView?.text = String.format(Locale.getDefault(), itemView.context.getString(R.string.label_xs_to_xs), timing.start, timing.end)
            }
            BindingUtils.setImage(iconImage, timing.facultyImageUrl, BindingUtils.getNameDrawable(timing.facultyName, "#1e88f5"))
            val currentTime = Calendar.getInstance().time

            // Holders are recycled, so the more icon and the status colour are reset here before
            // the branches below set them for this timing.
            moreIcon?.visibility = View.GONE

            statusView?.setTextColor(context.resources.getColor(R.color.color_666666))
            if (timing.canTakeAttendance == AppConstants.YesNo.YES.value) {
                statusView?.visibility = View.VISIBLE
                if (timing.marked == AppConstants.YesNo.YES.value) {
                    presentView?.visibility = View.VISIBLE
                    presentView?.text = "${context.getString(R.string.present)} - ${timing.presentStudents}/${timing.totalStudents}"

                    statusView?.text = context.getString(R.string.update_attendance)
                    moreIcon?.visibility = View.VISIBLE
                    statusView?.setTextColor(context.resources.getColor(R.color.colorPrimary))
                } else {
                    statusView?.text = context.getString(R.string.mark_attendance)
                    // A class that has not ended on its date shows as upcoming or ongoing instead.
                    if (timing.date != null && timing.start != null && timing.end != null) {
                        // Date and start or end are joined with a space to fit this pattern, and
                        // both are compared with the single current time taken earlier in this
                        // bind.
                        val classTime = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                        // For a 10:00 to 11:00 class on its date, a bind at 09:30 shows upcoming,
                        // at 10:30 ongoing, and at 11:30 keeps mark attendance.
                        if (currentTime.before(classTime.parse("${timing.date} ${timing.start}"))) {
                            statusView?.text = context.getString(R.string.upcoming)
                        } else if (currentTime.before(classTime.parse("${timing.date} ${timing.end}"))) {
                            statusView?.text = context.getString(R.string.ongoing_small)
                        }
                    }
                    moreIcon?.visibility = View.VISIBLE
                    presentView?.text = ""

                    presentView?.visibility = View.GONE
                    statusView?.setTextColor(context.resources.getColor(R.color.colorPrimary))
                }
            } else {
                // Rows without attendance rights hide the status, the present count and the more
                // icon entirely.
                presentView?.text = ""
                presentView?.visibility = View.GONE
                moreIcon?.visibility = View.GONE
                statusView?.visibility = View.GONE
            }

            // Set on every bind so the click uses this row's timing and not one left from an
            // earlier use of the holder.
            itemView.setOnClickListener { view -> onAttendanceClick(this, this@TutorEventAdapter, timing, view) }
        }
    }
}
