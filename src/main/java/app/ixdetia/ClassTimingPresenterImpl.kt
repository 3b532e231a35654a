/*
 * Adds and updates class timings for a batch, and loads the subject and faculty choices the screen
 * offers. The screen writes its choices into this presenter's fields through the setters.
 * buildAddClassRequest and buildUpdateClassRequest read those fields when the request is built, so
 * they must be set before addClass or updateClass. Each call runs on the io scheduler, returns on
 * the ui scheduler and is kept in compositeDisposable. On failure the call's arguments are packed
 * into a Bundle under an api name and handed to handleError; retryCall later unpacks that Bundle
 * by the same name and keys to repeat the call.
 */
package app.ixdetia

import android.os.Bundle
import app.data.DataManager
import app.ui.common.isInvalid
import app.utils.AppConstants
import app.utils.rx.SchedulerProvider
import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.model.base.NameId
import co.classplus.app.data.model.base.NameIdModel
import co.classplus.app.data.model.days.DayV2
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class ClassTimingPresenterImpl<V : ClassTimingView> @Inject constructor(dataManager: DataManager,
                                                                   schedulerProvider: SchedulerProvider,
                                                                   compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider,
        compositeDisposable), ClassTimingPresenter<V> {

    /**
     * This is the selection state read by the request builders. subject and faculty may stay null,
     * and the start and end times begin as empty strings.
     */
    private var subject: NameId? = null
    private var faculty: NameId? = null
    private var faculties = ArrayList<NameId>()
    private var subjects = ArrayList<NameId>()
    private var startTime = ""
    private var endTime = ""

    /**
     * Returns without contacting the server when either id fails isInvalid. Otherwise it shows
     * progress, which both result handlers hide.
     */
    override fun updateClass(classId: Int, batchId: Int) {
        if (classId.isInvalid() || batchId.isInvalid()) {
            return
        }

        mvpView.showProgress()
        compositeDisposable.add(dataManager.updateClassTime(dataManager.getAuthToken(),
                buildUpdateClassRequest(classId, batchId))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onClassUpdated(it) }, { onUpdateClassError(classId, batchId, it) })
        )
    }

    /**
     * Each handler checks isViewAttached first because the response may arrive after the view has
     * detached.
     */
    private fun onClassUpdated(response: BaseResponseModel) {
        if (!isViewAttached()) {
            return
        }
        mvpView.hideProgress()
        mvpView.showClassUpdated()
        mvpView.refreshClassList()

    }

    private fun onUpdateClassError(classId: Int, batchId: Int, error: Throwable) {
        if (!isViewAttached()) {
            return
        }
        // These keys and the api name must match the ones read back in retryCall.
        val bundle = Bundle()
        bundle.putInt("PARAM_CLASS", classId)
        bundle.putInt("PARAM_BATCH", batchId)
        handleError(error as? RetrofitException, bundle, "UPDATE_CLASS_API")
        mvpView.hideProgress()
    }

    /**
     * Sends startTime and endTime exactly as stored, so an unset time goes out as an empty string.
     * A null subject or faculty becomes JSON null.
     */
    fun buildUpdateClassRequest(classId: Int, batchId: Int): JsonObject {
        val updateClassRequest = JsonObject()
        updateClassRequest.addProperty("classId", classId)
        updateClassRequest.addProperty("batchId", batchId)
        updateClassRequest.addProperty("subjectId", subject?.id)
        updateClassRequest.addProperty("facultyId", faculty?.id)
        updateClassRequest.addProperty("startTime", startTime)
        updateClassRequest.addProperty("endTime", endTime)
        return updateClassRequest
    }

    /**
     * Keeps the server's list as subjects. It picks the only entry when exactly one comes back and
     * no subject is chosen yet; with two or more entries, or with an earlier choice, the selection
     * is left alone.
     */
    private fun onSubjectsLoaded(model: NameIdModel) {

        if (!isViewAttached()) return
        mvpView.hideProgress()
        subjects = model.data.list
        if (subjects.size == 1 && subject == null) {
            setSubject(subjects[0])
        }
        mvpView.showSubjects()
    }

    /**
     * Empties subjects, so getSubjects returns an empty list after a failed load. The batch id is
     * saved in the Bundle for retryCall.
     */
    private fun onSubjectsError(batchId: Int, error: Throwable) {
        if (!isViewAttached()) return
        val bundle = Bundle()
        bundle.putInt("PARAM_BATCH", batchId)
        handleError(error as? RetrofitException, bundle, "Get_Subjects_API")
        subjects = ArrayList()
        mvpView.showLoadError()
        mvpView.hideProgress()
    }

    override fun setSubject(subject: NameId?) {
        this.subject = subject
    }

    override fun fetchSubjects(batchId: Int) {
        if (batchId.isInvalid()) {
            return
        }
        mvpView.showProgress()
        compositeDisposable.add(dataManager.loadSubjectsForBatch(dataManager.getAuthToken(), 0, batchId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onSubjectsLoaded(it) },
                        { onSubjectsError(batchId, it) })
        )
    }

    override fun getSubject(): NameId? {
        return subject
    }

    /**
     * Copies the result into a fresh list, then auto-selects a lone faculty the same way
     * onSubjectsLoaded does. There is no progress to hide, since fetchFaculties shows none.
     */
    private fun onFacultiesLoaded(model: NameIdModel) {

        if (!isViewAttached()) {
            return
        }
        faculties = ArrayList()
        faculties.addAll(model.data.list)
        if (faculty == null && faculties.size == 1) {
            setFaculty(faculties[0])
        }
        mvpView.showFaculties()
    }

    /**
     * Stores the batch name, not an id, under PARAM_BATCH, because fetchFaculties sends the name.
     * retryCall reads it back with getString.
     */
    private fun onFacultiesError(batchName: String?, error: Throwable) {
        if (!isViewAttached()) {
            return
        }
        val bundle = Bundle()
        bundle.putString("PARAM_BATCH", batchName)
        handleError(error as? RetrofitException, bundle, "GET_BATCH_FACULTIES_API")
        faculties = ArrayList()
        mvpView.showLoadError()
    }

    /**
     * Does nothing when batchName is null. The lookup sends only the token, the name and 0.
     */
    override fun fetchFaculties(batchName: String?, batchId: Int, batchOwnerName: String) {
        batchName?:return
        compositeDisposable.add(
                dataManager.loadFacultiesForBatches(dataManager.getAuthToken(), batchName, 0)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onFacultiesLoaded(it) },
                        { onFacultiesError(batchName,it) })
        )
    }

    override fun getFaculty(): NameId? {
        return faculty
    }

    override fun setFaculty(faculty: NameId?) {
        this.faculty = faculty
    }

    override fun getFaculties(): ArrayList<NameId> {
        return faculties
    }

    override fun setFaculties(faculties: ArrayList<NameId>) {
        this.faculties = faculties
    }

    override fun getSubjects(): ArrayList<NameId> {
        return subjects
    }

    override fun setSubjects(subjects: ArrayList<NameId>) {
        this.subjects = subjects
    }

    override fun getStartTime(): String? {
        return startTime
    }

    override fun setStartTime(startTime: String) {
        this.startTime = startTime
    }

    override fun getEndTime(): String? {
        return endTime
    }

    override fun setEndTime(endTime: String) {
        this.endTime = endTime
    }

    /**
     * Dispatches on the api name an error handler stored. A missing bundle falls back to
     * AppConstants.YesNo.INVALID.value for ids, while a missing key gives 0 from Bundle.getInt.
     * Unlisted names are ignored.
     */
    override fun retryCall(bundle: Bundle?, apiName: String?) {
        when (apiName) {
            "Get_Subjects_API" -> fetchSubjects(bundle?.getInt("PARAM_BATCH") ?: AppConstants.YesNo.INVALID.value)
            "ADD_CLASS_API" -> {
                // The days come back through Serializable. Anything else, or nothing, becomes an
                // empty list, and the retry then sends no timings.
                val dayList = bundle?.getSerializable("PARAM_TIMINGS")
                 val days = dayList as? ArrayList<DayV2> ?: ArrayList()
                addClass(days ,bundle?.getInt("PARAM_BATCH") ?: AppConstants.YesNo.INVALID.value)
            }
            "GET_BATCH_FACULTIES_API" -> fetchFaculties(bundle?.getString("PARAM_BATCH"), -1, "")
            "UPDATE_CLASS_API"-> {
                updateClass(bundle?.getInt("PARAM_CLASS") ?: AppConstants.YesNo.INVALID.value,
                bundle?.getInt("PARAM_BATCH") ?: AppConstants.YesNo.INVALID.value)
            }
        }
    }

    /**
     * Shows progress only after the batch id passes isInvalid; onClassAdded and onAddClassError
     * hide it.
     */
    override fun addClass(days: ArrayList<DayV2>, batchId: Int) {
        if (batchId.isInvalid()) {
            return
        }
        mvpView.showProgress()
        compositeDisposable.add(dataManager.addClassTime(dataManager.getAuthToken(),
                buildAddClassRequest(batchId, days))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onClassAdded(it) },
                        { onAddClassError(days, batchId,it) })
        )
    }

    private fun onClassAdded(response: BaseResponseModel?) {

        if (!isViewAttached()) {
            return
        }
        mvpView.hideProgress()
        mvpView.showClassAdded()
        mvpView.refreshClassList()
    }

    /**
     * Puts the days list itself into the Bundle, so a retry resends the same timings.
     */
    private fun onAddClassError(days: ArrayList<DayV2>, batchId: Int, error: Throwable) {

        if (!isViewAttached()) {
            return
        }
        val bundle = Bundle()
        bundle.putSerializable("PARAM_TIMINGS", days)
        bundle.putInt("PARAM_BATCH", batchId)
        handleError(error as? RetrofitException, bundle, "ADD_CLASS_API")
        mvpView.hideProgress()
    }

    /**
     * Shapes the body as batchId, subjectId, facultyId and a timings array with one entry per day.
     * For one day with dayNumber 2 and two slots, the array is
     * [{"day":2,"classTimings":[{"start":s1,"end":e1},{"start":s2,"end":e2}]}]. A day with an
     * empty timingList still appears, with an empty classTimings array.
     */
    fun buildAddClassRequest(batchId: Int, days: ArrayList<DayV2>): JsonObject {

        val addClassRequest = JsonObject()
        addClassRequest.addProperty("batchId", batchId)
        addClassRequest.addProperty("subjectId", subject?.id)
        addClassRequest.addProperty("facultyId", faculty?.id)
        val dayTimingArray = JsonArray()
        for (day in days) {
            val dayObject = JsonObject()
            val timingArray = JsonArray()
            for (time in day.timingList) {
                val timeObject = JsonObject()
                timeObject.addProperty("start", time.dayStartTime)
                timeObject.addProperty("end", time.dayEndTime)
                timingArray.add(timeObject)
            }
            dayObject.addProperty("day", day.dayNumber)
            dayObject.add("classTimings", timingArray)
            dayTimingArray.add(dayObject)
        }
        addClassRequest.add("timings", dayTimingArray)
        return addClassRequest
    }
}
