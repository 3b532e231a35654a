/*
 * Lists the time slots of one day, showing each slot's start and end through DateUtils.formatTime.
 * Taps on the start area, the end area or the remove icon go to the TimingListener with the slot's
 * index, and the listener makes any change to the list.
 */
package app.ixdetia

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.utils.DateUtils
import co.alexis.xqcll.R
import co.classplus.app.data.model.days.DayV2

class TimingAdapter (var timings: ArrayList<DayV2.Timing>,var listener: TimingListener) : RecyclerView.Adapter<TimingAdapter.TimingViewHolder>() {


    override fun getItemCount(): Int {
        return timings.size
    }

    override fun onBindViewHolder(holder: TimingViewHolder, position: Int) {

         val timing = timings[position]

        // The remove icon is hidden when only one slot is left, so a day's last slot cannot be
        // removed from here.
        holder.removeIcon.visibility = if (timings.size == 1) View.GONE else View.VISIBLE
        holder.fromTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_right_black, 0)
        holder.toTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_right_black, 0)

        holder.fromTime.text = DateUtils.formatTime(timing.dayStartTime)
        holder.toTime.text = DateUtils.formatTime(timing.dayEndTime)

        // The click lambdas capture position and timing as bound, so they report the index the row
        // had at its last bind. The timing passed is the list's own object.
        holder.fromLayout.setOnClickListener {
            listener.onTimeClick(timing, position, true)
        }

        holder.toLayout.setOnClickListener {
            listener.onTimeClick(timing, position, false)
        }

        holder.removeIcon.setOnClickListener {
            listener.onRemoveClick(position)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimingViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_day_timing, parent, false)
        return TimingViewHolder(view)
    }


    inner class TimingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var fromLayout: RelativeLayout = itemView.findViewById(co.classplus.app.R.id.rl_day_from)
        var toLayout: RelativeLayout = itemView.findViewById(co.classplus.app.R.id.rl_day_to)
        var fromTime: TextView = itemView.findViewById(co.classplus.app.R.id.tv_day_from_time)
        var toTime: TextView = itemView.findViewById(co.classplus.app.R.id.tv_day_to_time)
        var removeIcon: ImageView = itemView.findViewById(co.classplus.app.R.id.iv_cancel_class)
    }

    /**
     * parentPosition is the slot's index in timings, not the day's row.
     */
    public interface TimingListener {
        fun onTimeClick(time: DayV2.Timing,parentPosition: Int,isStart: Boolean)
        fun onRemoveClick(parentPosition: Int)
    }
}
