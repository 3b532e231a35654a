/*
 * Shows one row per selected day, each with its own nested TimingAdapter list of time slots. The
 * adapter edits the DayV2 objects directly. It fills empty days from templateTimings while
 * binding, appends and removes slots, and writes picked times back before telling the
 * DayAdapterListener. Removing a whole day is left to the listener, which receives the day's
 * number and text.
 */
package app.ixdetia

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.utils.DateUtils
import co.alexis.xqcll.R
import co.classplus.app.data.model.days.DayV2
import co.classplus.app.data.model.days.DayV2.Timing

class DayAdapter(var days: ArrayList<DayV2>, var listner: DayAdapterListener) : RecyclerView.Adapter<DayAdapter.DayViewHolder>() {

    // Timings given to a day that has none yet
    val templateTimings = ArrayList<DayV2.Timing>()

    override fun getItemCount(): Int {
        return days.size
    }


    override fun onBindViewHolder(holder: DayViewHolder, position: Int) {

        val day = days[position]
        holder.dayLayout.visibility = View.VISIBLE

        holder.dayName.text = day.dayText

        // An empty day is filled with copies of templateTimings, so editing one day's timing
        // leaves the other days and the template as they are.
        if (day.timingList.size <= 0) {
            templateTimings.forEach { day.timingList.add(Timing(it.dayStartTime, it.dayEndTime, false)) }
        }

        // Every bind builds a new TimingAdapter over the day's live timingList, so slot changes
        // made through it change the day itself.
        val adapter = TimingAdapter(day.timingList, object : TimingAdapter.TimingListener {
            override fun onTimeClick(timing: DayV2.Timing, timingPosition: Int, isStart: Boolean) {
                // Stores the timing at its slot before notifying, then reports the slot index, the
                // day's row and whether the start or the end was tapped.
                day.timingList[timingPosition] = timing
                listner.onDayChanged(day, timingPosition, position, isStart)
            }

            override fun onRemoveClick(timingPosition: Int) {
                day.timingList.removeAt(timingPosition)
                // Refreshes the whole day list, which rebinds this row and builds a fresh
                // TimingAdapter over the shortened list.
                notifyDataSetChanged()
            }

        })

        holder.timingRecycler.layoutManager = LinearLayoutManager(holder.itemView.context, LinearLayoutManager.VERTICAL, false)
        holder.timingRecycler.adapter = adapter
        holder.addTiming.setOnClickListener {

            // A new slot starts where the last one ends and ends at DateUtils.incrementTime of
            // that end with 1. An empty day gets a default Timing instead.
            if (day.timingList.size <= 0) {
                day.timingList.add(Timing())
            } else {
                val lastObj = day.timingList.last()
                day.timingList.add(Timing(lastObj.dayEndTime, DateUtils.incrementTime(lastObj.dayEndTime, 1), false))
            }
            adapter.notifyDataSetChanged()
        }

        holder.removeDay.setOnClickListener {
            listner.onDayClick(day.dayNumber, day.dayText)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_day_new, parent, false)
        return DayViewHolder(view)
    }

    /**
     * The template is copied from the current first day before the list is cleared, so that day's
     * slots carry over to days that arrive empty. For example, a first day with two slots gives
     * each empty day copies of both. With no days yet, the template is one default Timing.
     */
    fun setDays(days: Collection<DayV2>) {
        if (this.days.size > 0) {
            templateTimings.clear()
            this.days[0].timingList.forEach {
                templateTimings.add(Timing(it.dayStartTime, it.dayEndTime, false))
            }
        } else {
            templateTimings.clear()
            templateTimings.add(Timing())
        }

        this.days.clear()
        this.days.addAll(days)
        notifyDataSetChanged()
    }

    /**
     * Replaces the day at position, which must lie within days, and redraws every row.
     */
    fun updateDay(day: DayV2, position: Int) {
        this.days[position] = day
        notifyDataSetChanged()
    }


    inner class DayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dayName: TextView = itemView.findViewById(co.classplus.app.R.id.tv_day_name)
        val timingRecycler: RecyclerView = itemView.findViewById(co.classplus.app.R.id.rv_timing)
        val addTiming: TextView = itemView.findViewById(co.classplus.app.R.id.tv_add_new)
        val dayLayout: RelativeLayout = itemView.findViewById(co.classplus.app.R.id.ll_day)
        val removeDay: TextView = itemView.findViewById(co.classplus.app.R.id.tv_remove_day)
    }

    interface DayAdapterListener {
        fun onDayChanged(day: DayV2,timingPosition: Int,position: Int,isStart: Boolean)
        fun onDayClick(day: Int,dayText: String)
    }
}
