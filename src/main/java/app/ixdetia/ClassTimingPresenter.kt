/*
 * Declares the presenter for adding or editing a class's weekly timings, plus accessors for the
 * subject, faculty, option lists and start and end times the screen selects.
 */
package app.ixdetia

import app.ui.base.MvpPresenter
import co.classplus.app.data.model.base.NameId
import co.classplus.app.data.model.days.DayV2

interface ClassTimingPresenter<V : ClassTimingView> : MvpPresenter<V> {
    /**
     * Sends the stored subject and faculty along with the given days, so those must be set first.
     */
    fun addClass(days: ArrayList<DayV2>, batchId: Int)
    fun fetchFaculties(batchName: String?, batchId: Int, batchOwnerName: String)
    fun fetchSubjects(batchId: Int)
    fun updateClass(classId: Int, batchId: Int)
    fun getSubject(): NameId?
    fun setSubject(subject: NameId?)
    fun getFaculty(): NameId?
    fun setFaculty(faculty: NameId?)
    fun getFaculties(): ArrayList<NameId>?
    fun setFaculties(faculties: ArrayList<NameId>)
    fun getSubjects(): ArrayList<NameId>?
    fun setSubjects(subjects: ArrayList<NameId>)
    fun getStartTime(): String?
    fun setStartTime(startTime: String)
    fun getEndTime(): String?
    fun setEndTime(endTime: String)
}
