/*
 * Screen callbacks through which the presenter and event adapter deliver timings, counts and
 * attendance taps.
 */
package app.ui.batch.attendance

import app.ui.base.MvpView

interface ClassEventsView: MvpView {
    fun showTimings(removeExisting: Boolean, totalStudents: Int?, totalStudentsInBatch: Int?)
    fun showStudentCounts(totalStudents: Int?, totalStudentsInBatch: Int?, visibility: Boolean?)
    fun openAttendance(position: Int)
}
