/*
 * Lists the screen callbacks for saving a class and for loading subject and faculty lists.
 */
package app.ixdetia

import app.ui.base.MvpView

interface ClassTimingView : MvpView {
    fun showClassAdded()
    fun showClassUpdated()
    fun showSubjects()
    fun showFaculties()
    fun showLoadError()
    fun refreshClassList()
}
