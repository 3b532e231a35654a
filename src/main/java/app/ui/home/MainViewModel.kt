/*
 * Runs the home screen's server calls and hands each result to the screen through LiveData. Each
 * fetch runs on the io scheduler, switches to the ui scheduler, and writes one LiveData: usually a
 * Resource going from loading to success or error, sometimes an Event. Every subscription goes
 * into the one injected CompositeDisposable. The class attaches itself to the base view, forwards
 * the base handler methods to it, and reruns a request when the base view calls back with that
 * request's tag. The org-details flow stores the login details by role, the organization and
 * several flags before it reports success.
 */
package app.ui.home

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.DataManager
import app.ui.base.ApiError
import app.ui.base.BaseErrorHandler
import app.ui.base.BaseView
import app.ui.base.PermissionResult
import app.ui.base.Resource
import app.ui.common.utils.CommonUtils
import app.utils.AppConstants
import app.utils.SafetyNetHelper
import app.utils.event.Event
import app.utils.rx.SchedulerProvider
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.model.base.ForceUpdateModel
import co.classplus.app.data.model.base.ToolbarItem
import co.classplus.app.data.model.base.UserBaseModel
import co.classplus.app.data.model.batch.list.BatchDetailResponseModel
import co.classplus.app.data.model.bundlerecommendation.CartResponseModel
import co.classplus.app.data.model.bundlerecommendation.DataCart
import co.classplus.app.data.model.bundlerecommendation.GatewaysPayloadData
import co.classplus.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.classplus.app.data.model.dynamicStore.FetchStoreTabsResponseModel
import co.classplus.app.data.model.dynamiccards.revampModels.DynamicCardCommonResponseModel
import co.classplus.app.data.model.feedback.CustomerFeedbackResponseModel
import co.classplus.app.data.model.jwplayer.SubscriberData
import co.classplus.app.data.model.jwplayer.SubscriberUpdateResponse
import co.classplus.app.data.model.login_signup_otp.GuestLoginDetails
import co.classplus.app.data.model.login_signup_otp.OrgDetailsResponse
import co.classplus.app.data.model.login_signup_otp.OrganizationDetails
import co.classplus.app.data.model.login_signup_otp.ParentLoginDetails
import co.classplus.app.data.model.login_signup_otp.StudentLoginDetails
import co.classplus.app.data.model.login_signup_otp.TutorLoginDetails
import co.classplus.app.data.model.login_signup_otp.UserLoginDetails
import co.classplus.app.data.model.tabs.BottomTabsResponse
import co.classplus.app.data.model.utm.UtmModel
import co.classplus.app.data.model.videostore.overview.CourseCouponApplyModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.common.appSharability.data.AppSharingData
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Every dependency is injected. The CompositeDisposable holds the subscriptions of every request
 * below, so clearing it disposes all of them together.
 */
class MainViewModel @Inject constructor(private val dataManager: DataManager, private val compositeDisposable: CompositeDisposable,
                                        private val schedulerProvider: SchedulerProvider, private val baseView: BaseView,
                                        private val application: Application) : ViewModel(), BaseErrorHandler {

    /**
     * Only handleOrgDetailsError assigns this. It keeps the details so that onTaskResult with
     * "API_ORG_DETAILS" can call fetchOrgDetails again with the same object. While no failure has
     * stored it, that retry does nothing.
     */
    private var userLoginDetails: UserLoginDetails? = null
    /**
     * Goes to loading when fetchOrgDetails starts. It then becomes success with the whole
     * response, or error with either a generic exception (no organization details in the response)
     * or an ApiError (request failed).
     */
    private var orgDetailsLiveData = MutableLiveData<Resource<OrgDetailsResponse>>()
    /**
     * Only handleCategorySelection writes this, and it writes only true; nothing in this class
     * sets it back to false.
     */
    private var categorySelectionLiveData = MutableLiveData<Boolean>()
    /**
     * Receives the toolbar items of each org-details response that succeeds.
     */
    private var toolbarItemsLiveData = MutableLiveData<Event<ArrayList<ToolbarItem>>>()
    /**
     * Set to true near the end of a successful org-details pass, after the organization has been
     * saved.
     */
    private var loadedLiveData = MutableLiveData<Boolean>()
    private var userLoginDetailsLiveData = MutableLiveData<Event<UserLoginDetails>>()
    private var appSharingLiveData = MutableLiveData<Event<AppSharingData>>()
    /**
     * Gets Event(true, forceUpdate) when checkForceUpdate succeeds and Event(false, null) when it
     * fails.
     */
    private var forceUpdateLiveData = MutableLiveData<Event<ForceUpdateModel.ForceUpdate>>()
    /**
     * Holds the code returned by fetchBatchCode, turned into a string.
     */
    private var batchCodeLiveData = MutableLiveData<Resource<String>>()
    /**
     * Holds the code returned by fetchBatchDetail as a string. On error it also carries the
     * batchId that was passed in.
     */
    private var batchDetailLiveData = MutableLiveData<Resource<String>>()
    /**
     * Its success handler also stores the reviewer status before the response is published.
     */
    private var bottomTabsLiveData = MutableLiveData<Resource<BottomTabsResponse>>()
    private var feedbackLiveData = MutableLiveData<Resource<CustomerFeedbackResponseModel>>()
    private var dynamicCardsLiveData = MutableLiveData<Resource<DynamicCardCommonResponseModel>>()
    private var statusLiveData = MutableLiveData<Resource<BaseResponseModel>>()
    private var couponLiveData = MutableLiveData<Resource<CourseCouponApplyModel>>()
    private var gatewaysLiveData = MutableLiveData<Resource<GatewaysPayloadData>>()
    /**
     * Written by fetchDetailsById. It does not go to loading first.
     */
    private var updateResponseLiveData = MutableLiveData<Resource<BaseResponseModel>>()
    /**
     * Receives only the data part of the cart response from submitCheckout.
     */
    private var cartLiveData = MutableLiveData<Resource<DataCart>>()

    /**
     * Starts as true. This class never changes it, so callers read and write it.
     */
    var isFirstLoad = true

    init {
        // Attaches this handler to the base view as the ViewModel is built, before any method
        // below forwards a call or an error to it.
        baseView.attach(this)
    }

    /**
     * This override and the BaseErrorHandler overrides that follow pass their arguments and
     * results straight through to the base view.
     */
    override fun getOrganization(): OrganizationDetails {
        return baseView.getOrganization()
    }

    override fun getUserBase(): UserBaseModel {
        return baseView.getUserBase()
    }

    override fun getOrganizationDetails(): OrganizationDetails? {
        return baseView.getOrganizationDetails()
    }

    override fun isSessionValid(): Boolean {
        return baseView.isSessionValid()
    }

    override fun isNetworkConnected(): Boolean {
        return baseView.isNetworkConnected()
    }

    override fun isSharingEnabled(): Boolean {
        return baseView.isSharingEnabled()
    }

    override fun isFirstLaunch(): Boolean {
        return baseView.isFirstLaunch()
    }

    override fun isStateValid(): Boolean {
        return baseView.isStateValid()
    }

    override fun showErrorMessage(message: String?) {
        baseView.showErrorMessage(message)
    }

    override fun updateBadge(newMsgCount: Int?) {
        baseView.updateBadge(newMsgCount)
    }

    override fun handleRetrofitError(e: RetrofitException?, bundle: Bundle?, tag: String?) {
        baseView.handleRetrofitError(e, bundle, tag)
    }

    override fun isProgressShowing(): Boolean {
        return baseView.isProgressShowing()
    }

    override fun trackEvent(id: Int?, type: String?, name: String?, source: String?, extra: String?) {
        baseView.trackEvent(id, type, name, source, extra)
    }

    override fun navigateAfterLogin() {
        baseView.navigateAfterLogin()
    }

    override fun checkPermissions(vararg permissions: String): Array<PermissionResult> {
        return baseView.checkPermissions(*permissions)
    }

    /**
     * Used by checkForceUpdate's error path. It is separate from handleApiError, which the
     * bottom-tabs and user-details errors use.
     */
    fun showApiError(e: RetrofitException?, bundle: Bundle?, tag: String?) {
        baseView.showApiError(e, bundle, tag)
    }

    fun handleApiError(e: RetrofitException?, bundle: Bundle?, tag: String?) {
        baseView.handleApiError(e, bundle, tag)
    }

    /**
     * Reruns the request whose tag comes back from the base view. The tags are the same strings
     * passed to handleRetrofitError and handleApiError below. Unknown tags are ignored.
     * "API_ORG_DETAILS" works only if a failed org fetch has already stored userLoginDetails.
     */
    override fun onTaskResult(bundle: Bundle?, tag: String?) {
        when (tag) {
            "API_ORG_DETAILS" -> {
                userLoginDetails?.let {
                    fetchOrgDetails(it)
                }
            }
            "FETCH_BOTTOM_TABS" -> {
                fetchBottomTabs()
            }

            "API_USER_DETAILS" -> {
                fetchUserDetails()
            }
        }
    }

    /**
     * Same dispatch by tag, with two differences. "API_ORG_DETAILS" moves on with
     * navigateAfterLogin instead of fetching again. "API_FORCE_UPDATE" repeats the force-update
     * check using the two values checkForceUpdate's error path put in the bundle.
     */
    override fun onTaskResultSwitch(bundle: Bundle?, tag: String?) {
        when (tag) {
            "API_ORG_DETAILS" -> {
                navigateAfterLogin()
            }

            "API_FORCE_UPDATE" -> {
                // Without a bundle there is no org code or version name to retry with, so nothing
                // runs.
                if (bundle != null) {
                    checkForceUpdate(
                            bundle.getString("PARAM_ORG_CODE"),
                            bundle.getString("PARAM_VERSION_NAME"))
                }
            }

            "API_USER_DETAILS" -> {
                fetchUserDetails()
            }

            "FETCH_BOTTOM_TABS" -> {
                fetchBottomTabs()
            }
        }
    }

    /**
     * The request uses the stored token, not the given details. The details are only carried to
     * the handlers, which fill in and save the organization from the response.
     */
    fun fetchOrgDetails(userLoginDetails: UserLoginDetails) {
        // Loading is published first, so observers see loading before any result, including when
        // the request fails.
        orgDetailsLiveData.value = Resource.loading()
        compositeDisposable.add(
                dataManager.fetchOrgDetails(dataManager.getToken())
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({ response ->
                            handleOrgDetailsSuccess(userLoginDetails, response)
                        }, { throwable ->
                            handleOrgDetailsError(userLoginDetails, throwable)
                        })
        )
    }

    private fun handleOrgDetailsSuccess(userLoginDetails: UserLoginDetails, orgDetailsResponse: OrgDetailsResponse) {
        // The whole success path depends on organizationDetails being present. A response without
        // them drops to the run block and publishes an error even though the call itself
        // succeeded.
        orgDetailsResponse.orgDetailsData?.organizationDetails?.let {
            // The organization is attached before saveUserDetails, so the saved user details
            // already contain it.
            userLoginDetails.organizationDetails = it

            saveUserDetails(userLoginDetails)

            // Picks the role-specific save from the user type. Each cast needs the details object
            // to be the subclass for that role, or Kotlin throws ClassCastException. A type that
            // matches no listed role skips the role-specific save and goes on.
            when (userLoginDetails.user.type) {
                AppConstants.UserRole.TUTOR.value -> {
                    saveTutorDetails(userLoginDetails as TutorLoginDetails)
                }
                AppConstants.UserRole.STUDENT.value -> {
                    saveStudentDetails(userLoginDetails as StudentLoginDetails)
                }
                AppConstants.UserRole.PARENT.value -> {
                    saveParentDetails(userLoginDetails as ParentLoginDetails)
                }
                AppConstants.UserRole.GUEST.value -> {
                    saveGuestDetails(userLoginDetails as GuestLoginDetails)
                }
            }

            handleCategorySelection(it)

            // Both flags are worked out from the organization details and stored in the data
            // manager before any observer is told.
            dataManager.setVoiceNotesEnabled(UserLoginDetails.parseIsVoiceNotesEnabled(it))
            dataManager.setNotificationEnabled(UserLoginDetails.parseIsNotificationEnabled(it))
            toolbarItemsLiveData.value = Event(true, it.toolbarItems)

            // The notification count is read from the full login details, not from the
            // organization object.
            val notificationCount = UserLoginDetails.parseNotificationCount(userLoginDetails)
            dataManager.setNotificationCount(notificationCount)

            // The organization is saved before loaded, the user-details event and success are
            // published, so observers reacting to success find everything already stored.
            saveOrganization(it)
            loadedLiveData.value = true
            userLoginDetailsLiveData.value = Event(true, userLoginDetails)
            orgDetailsLiveData.value = Resource.success(orgDetailsResponse)
        } ?: run {
            orgDetailsLiveData.value = Resource.error(Exception("Error Occurred"))
        }
    }

    /**
     * Public so it can be called on its own. It compares the flag with the YES value of
     * AppConstants.YesNo, and any other value leaves the LiveData as it was.
     */
    fun handleCategorySelection(orgDetails: OrganizationDetails) {
        if (orgDetails.toShowCategorySelection == AppConstants.YesNo.YES.value) {
            categorySelectionLiveData.value = true
        }
    }

    /**
     * Stores the details for a later retry. Any throwable becomes an error Resource, and the
     * ApiError wraps null when the throwable is not a RetrofitException. Only a RetrofitException
     * goes on to handleRetrofitError, tagged "API_ORG_DETAILS" for the retry callbacks.
     */
    private fun handleOrgDetailsError(userLoginDetails: UserLoginDetails, throwable: Throwable) {
        this.userLoginDetails = userLoginDetails
        val rxError = throwable is RetrofitException
        orgDetailsLiveData.value = Resource.error(ApiError(throwable as? RetrofitException))

        if (rxError) {
            handleRetrofitError(throwable as RetrofitException?, null, "API_ORG_DETAILS")
        }
    }

    /**
     * This and the three builders below rebuild login details from stored values, not from the
     * network. The guest variant passes the stored guest id to the constructor.
     */
    fun buildGuestLoginDetails(): GuestLoginDetails {
        val loginDetails = GuestLoginDetails(dataManager.getGuestId())
        loginDetails.user = buildUserBaseModel()
        return loginDetails
    }

    fun buildStudentLoginDetails(): StudentLoginDetails {
        val loginDetails = StudentLoginDetails()
        loginDetails.user = buildUserBaseModel()
        loginDetails.studentId = dataManager.getStudentId()

        val gson = Gson()
        // The TypeToken subclass keeps the ArrayList<UserBaseModel> element type at runtime, so
        // Gson can build the typed list.
        val type = UserBaseListType().type
        // Gson returns null for null JSON input, so with no stored parents JSON the parents field
        // ends up null.
        loginDetails.parents = gson.fromJson(dataManager.getParentsJson(), type)

        return loginDetails
    }

    fun buildParentLoginDetails(): ParentLoginDetails {
        val loginDetails = ParentLoginDetails()
        loginDetails.user = buildUserBaseModel()
        loginDetails.parentId = dataManager.getParentId()

        val gson = Gson()
        val type = StudentBaseListType().type
        // Children are parsed the same way, with the StudentBaseModel list token. A null stored
        // string gives null children.
        loginDetails.children = gson.fromJson(dataManager.getChildrenJson(), type)

        return loginDetails
    }

    fun buildTutorLoginDetails(): TutorLoginDetails {
        val loginDetails = TutorLoginDetails()
        loginDetails.user = buildUserBaseModel()
        // Besides the base user, only the tutor id and the three premium fields are copied from
        // storage.
        loginDetails.tutorId = dataManager.getTutorId()
        loginDetails.premiumType = dataManager.getPremiumType()
        loginDetails.premiumExpiry = dataManager.getPremiumExpiry()
        loginDetails.premiumStatus = dataManager.getPremiumStatus()

        return loginDetails
    }

    /**
     * Shared by all four builders. It copies the stored profile fields, including type, which
     * handleOrgDetailsSuccess later uses to choose the role-specific save.
     */
    fun buildUserBaseModel(): UserBaseModel {
        val user = UserBaseModel()
        user.bio = dataManager.getBio()
        user.dob = dataManager.getDob()
        user.email = dataManager.getEmail()
        user.id = dataManager.getId()
        user.imageUrl = dataManager.getImageUrl()
        user.mobile = dataManager.getMobile()
        user.name = dataManager.getName()
        user.type = dataManager.getUserType()

        return user
    }

    fun isDemoMode(): Boolean {
        return dataManager.isDemoMode()
    }

    fun saveUserDetails(userLoginDetails: UserLoginDetails) {
        baseView.saveUserDetails(userLoginDetails)
    }

    fun saveTutorDetails(tutorLoginDetails: TutorLoginDetails) {
        baseView.saveTutorDetails(tutorLoginDetails)
    }

    fun saveGuestDetails(guestLoginDetails: GuestLoginDetails) {
        baseView.saveGuestDetails(guestLoginDetails)
    }

    fun saveStudentDetails(studentLoginDetails: StudentLoginDetails) {
        baseView.saveStudentDetails(studentLoginDetails)
    }

    fun saveParentDetails(parentLoginDetails: ParentLoginDetails) {
        baseView.saveParentDetails(parentLoginDetails)
    }

    fun saveOrganization(organizationDetails: OrganizationDetails) {
        baseView.saveOrganization(organizationDetails)
    }

    fun clearSession() {
        baseView.clearSession()
    }

    fun resetState() {
        baseView.resetState()
    }

    fun getDataManager(): DataManager {
        return dataManager
    }

    fun getOrgCode(): String {
        return dataManager.getOrgCode()
    }

    fun isLoggedIn(): Boolean {
        // True only when the stored login mode equals the logged-in mode type. Every other stored
        // mode gives false.
        return dataManager.getLoginMode() == AppConstants.LoginMode.MODE_LOGGED_IN.type
    }

    fun isAppSharingEnabled() = dataManager.isAppSharingEnabled()

    fun getImageUrl() = dataManager.getImageUrl()

    /**
     * Does anything only when the Application is the app's own application subclass that provides
     * a course progress tracker; otherwise the call has no effect. The tracker is flushed before
     * progress for courseId is sent with the current token.
     */
    fun updateCourseProgress(courseId: Int) {
        val progressTracker = (application as? ClassplusApplication)?.getCourseProgressTracker()
        progressTracker?.apply {
            flush()
            updateProgress(dataManager.getToken(), courseId)
        }
    }

    fun getBaseView(): BaseView {
        return baseView
    }

    fun hasOrgCode(): Boolean {
        // Checks the saved org code, which is read through a different getter than the one
        // getOrgCode uses.
        return CommonUtils.isNotEmpty(dataManager.getSavedOrgCode())
    }

    fun getOrgDetailsLiveData(): LiveData<Resource<OrgDetailsResponse>> = orgDetailsLiveData

    /**
     * Publishes no loading state. Success sends the model's forceUpdate in a true Event. An
     * exception while setting the value is printed and not passed on.
     */
    fun checkForceUpdate(orgCode: String?, versionName: String?) {

        compositeDisposable.add(dataManager.checkForceUpdate(orgCode, versionName)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ forceUpdateModel ->
                    try {
                        forceUpdateLiveData.value = Event(true, forceUpdateModel.forceUpdate)

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }) { throwable ->
                    val bundle = Bundle()
                    // The keys here must match the ones onTaskResultSwitch reads back for
                    // "API_FORCE_UPDATE", or the retry runs with nulls.
                    bundle.putString("PARAM_ORG_CODE", orgCode)
                    bundle.putString("PARAM_VERSION_NAME", versionName)

                    // Observers get a false Event with no model before the error goes to
                    // showApiError.
                    forceUpdateLiveData.value = Event(false, null)
                    showApiError(throwable as? RetrofitException, bundle, "API_FORCE_UPDATE")
                })
    }

    fun getForceUpdateLiveData(): LiveData<Event<ForceUpdateModel.ForceUpdate>> = forceUpdateLiveData

    fun logout() {
        // Logout is done by SafetyNetHelper working directly on the data manager.
        SafetyNetHelper.logout(dataManager)
    }

    fun getToolbarItemsLiveData(): LiveData<Event<ArrayList<ToolbarItem>>> = toolbarItemsLiveData

    fun getLoadedLiveData(): LiveData<Boolean> = loadedLiveData

    fun getUserLoginDetailsLiveData(): LiveData<Event<UserLoginDetails>> = userLoginDetailsLiveData

    fun getCategorySelectionLiveData(): LiveData<Boolean> = categorySelectionLiveData

    fun getAppSharingLiveData(): LiveData<Event<AppSharingData>> = appSharingLiveData

    /**
     * Picks at most one app-sharing entry to publish and records its id so it is not picked again.
     * Nothing happens when the list is null. Example: stored ids {a} and list [null, a, b] give
     * the filtered list [a, b]; b is picked and {a, b} is saved. Calling again with the same list
     * publishes nothing, because every id has been seen.
     */
    fun handleAppSharingData(organizationDetails: OrganizationDetails) {
        organizationDetails.appSharingDataList?.let {
            var appSharingData: AppSharingData? = null
            // Null means no ids have ever been recorded. That case goes to the run branch below
            // rather than being treated as an empty set.
            val sharedIds = dataManager.getAppSharingIds()

            val list = ArrayList<AppSharingData>()
            organizationDetails.appSharingDataList.forEach { appSharingData ->
                appSharingData?.let {
                    list.add(appSharingData)
                }
            }
            // Replaces the list on the organization object with the copy that has no nulls, so
            // later readers of that object see the filtered list too.
            organizationDetails.appSharingDataList = list

            // picks the first entry whose id has not been shown yet
            sharedIds?.let { sharedIds ->
                for (data in organizationDetails.appSharingDataList) {
                    if (data != null && !sharedIds.contains(data.id)) {
                        appSharingData = data
                        data.id?.let { id -> sharedIds.add(id) }
                        // The set is saved as soon as an entry is picked, and the loop stops at
                        // that first match.
                        dataManager.setAppSharingIds(sharedIds)
                        break
                    }
                }
            } ?: run {
                // With no stored set, the first entry is picked without checking its id. A new set
                // starts with that id, or stays empty when the id is null.
                if (organizationDetails.appSharingDataList.size > 0) {
                    appSharingData = organizationDetails.appSharingDataList[0]

                    appSharingData?.run {
                        val ids = HashSet<String>()
                        id?.let { ids.add(it) }
                        dataManager.setAppSharingIds(ids)
                    }
                }
            }

            // Publishes only when an entry was picked. If the stored set already holds every id,
            // observers get nothing.
            appSharingData?.run {
                appSharingLiveData.value = Event(true, this)
            }
        }
    }

    fun getBatchCount() = dataManager.getBatchCount()

    fun getBatchCodeLiveData(): LiveData<Resource<String>> = batchCodeLiveData

    fun getBatchDetailLiveData(): LiveData<Resource<String>> = batchDetailLiveData

    fun setLastSelectedId(position: Int) {
        dataManager.setLastSelectedId(position)
    }

    fun saveUtm(utmModel: UtmModel, pageName: String) {
        // The saved flag is set before the model is stored under the given page name.
        dataManager.setUtmSaved(true)
        dataManager.saveUtm(utmModel, pageName)
    }

    fun getBottomTabsLiveData(): LiveData<Resource<BottomTabsResponse>> = bottomTabsLiveData

    fun setOnboardingCompleted(isCompleted: Boolean) {
        dataManager.setOnboardingCompleted(isCompleted)
    }

    /**
     * Loading first, then success or error. An error also goes through handleApiError, so the base
     * view can ask for a rerun through the "FETCH_BOTTOM_TABS" tag.
     */
    fun fetchBottomTabs() {
        bottomTabsLiveData.value = Resource.loading()
        compositeDisposable.add(
                dataManager.getBottomTabs(dataManager.getToken())
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({ response ->
                            handleBottomTabsSuccess(response)
                        }, { throwable ->
                            handleBottomTabsError(throwable)
                        })
        )
    }

    fun getUserId(): Int {
        return dataManager.getUserId()
    }

    fun getUserType(): Int {
        return dataManager.getUserType()
    }

    fun clearNotificationCount() {
        // Resets the stored count to 0. handleOrgDetailsSuccess sets it again from the next
        // org-details response.
        dataManager.setNotificationCount(0)
    }

    fun getSelectedCourseId(): Int {
        return dataManager.getSelectedCourseId()
    }

    private fun handleBottomTabsSuccess(model: BottomTabsResponse) {
        // -1 is stored when the response has no data or no reviewer flag, so a missing value is
        // never stored as null.
        val reviewerStatus = model.data?.isReviewer ?: -1

        dataManager.setReviewerStatus(reviewerStatus)
        bottomTabsLiveData.value = Resource.success(model)
    }

    private fun handleBottomTabsError(throwable: Throwable) {
        val rxError = (throwable as? RetrofitException)
        // An error that is not a RetrofitException still gives an error Resource; both the
        // ApiError and the handleApiError call then get null.
        bottomTabsLiveData.value = Resource.error(ApiError(rxError))

        handleApiError(rxError, null, "FETCH_BOTTOM_TABS")
    }

    /**
     * Sends locally stored subscriber activity to the server, at most once per call, and in some
     * cases sends nothing. The order of the checks matters: empty data and a pending flag each end
     * the method before any request is built.
     */
    fun syncSubscriberData() {
        try {
            if (dataManager.isSubscriberDataEmpty()) {
                // This is the same updateSubscriberData call that follows a successful sync, made
                // here without sending anything.
                dataManager.updateSubscriberData("", true)
                return
            }

            if (dataManager.hasPendingSubscriberData()) {
                // The pending flag is cleared before the update, so the next call goes on to a
                // real sync if data is stored.
                dataManager.setPendingSubscriberData(false)
                dataManager.updateSubscriberData("", true)
                return
            }

            val gson = Gson()
            val subscriberJson = dataManager.getSubscriberJson()
            // If the stored JSON cannot be turned into SubscriberData, the exception is caught by
            // the outer catch and no request is sent.
            val subscriberData = gson.fromJson(subscriberJson, SubscriberData::class.java)
            val subscriberParams = buildSubscriberParams(subscriberData)

            compositeDisposable.add(
                    dataManager.syncSubscriber(dataManager.getToken(), subscriberParams)
                            .subscribeOn(schedulerProvider.io())
                            .observeOn(schedulerProvider.ui())
                            .subscribe({ response ->
                                handleSubscriberSuccess(response)
                            }, { throwable ->
                                ignoreError(throwable)
                            })
            )
        } catch (e: Exception) {

        }
    }

    /**
     * Always adds the five identifying fields. Example: activityType "count" gives five
     * properties, while any other activityType, null included, also adds duration and lastSeek,
     * for seven.
     */
    fun buildSubscriberParams(subscriberData: SubscriberData): JsonObject {
        val params = JsonObject()
        params.addProperty("courseId", subscriberData.courseId)
        params.addProperty("contentId", subscriberData.contentId)
        params.addProperty("contentType", subscriberData.contentType)
        params.addProperty("activityType", subscriberData.activityType)
        params.addProperty("sourceType", subscriberData.sourceType)

        if (subscriberData.activityType != "count") {
            params.addProperty("duration", subscriberData.duration)
            params.addProperty("lastSeek", subscriberData.lastSeek)
        }

        return params
    }

    /**
     * Shows progress until the request ends. A selected course id of -1 is sent as null. Success
     * hides progress and shows the server's message; failure only hides progress.
     */
    fun updateUserInfo(name: String) {
        baseView.setProgressShowing(true)
        compositeDisposable.add(
                dataManager.updateUser(dataManager.getToken(), name, if (dataManager.getSelectedCourseId() == -1) null else dataManager.getSelectedCourseId())
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({ response ->
                            handleSaveSuccess(response)
                        }, { throwable ->
                            handleSaveError(throwable)
                        })
        )
    }

    /**
     * Same call as the early returns in syncSubscriberData, made only after the server accepted
     * the sync.
     */
    private fun handleSubscriberSuccess(response: SubscriberUpdateResponse) {
        dataManager.updateSubscriberData("", true)
    }

    private fun handleSaveSuccess(response: BaseResponseModel) {
        baseView.setProgressShowing(false)
        baseView.showMessage(response.message)
    }

    private fun handleSaveError(throwable: Throwable) {
        baseView.setProgressShowing(false)
    }

    /**
     * No loading state is published first. The result lands in updateResponseLiveData for
     * observers of getUpdateResponseLiveData.
     */
    fun fetchDetailsById(marketplaceId: String) {
        compositeDisposable.add(
                dataManager.getDetailsById(dataManager.getToken(), marketplaceId)
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({ model ->
                            handleMessageSuccess(model)
                        }, { throwable ->
                            handleMessageError(throwable)
                        })
        )
    }

    fun getUpdateResponseLiveData(): LiveData<Resource<BaseResponseModel>> = updateResponseLiveData

    private fun handleMessageSuccess(model: BaseResponseModel) {
        updateResponseLiveData.value = Resource.success(model)
    }

    private fun handleMessageError(throwable: Throwable) {
        updateResponseLiveData.value = Resource.error(ApiError(throwable as? RetrofitException))
    }

    fun fetchBatchDetail(batchId: String) {
        batchDetailLiveData.value = Resource.loading()
        // A selected course id of -1 is sent as null.
        val courseId = if (dataManager.getSelectedCourseId() == -1) null else dataManager.getSelectedCourseId()
        compositeDisposable.add(
                dataManager.fetchBatchDetail(dataManager.getToken(), batchId, courseId)
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({ response ->
                            handleBatchDetailSuccess(response)
                        }, { throwable ->
                            handleBatchDetailError(batchId, throwable)
                        })
        )
    }

    /**
     * Unlike fetchBatchDetail, this sends no course id. On error the Resource carries no batch id.
     */
    fun fetchBatchCode(batchId: String) {
        batchCodeLiveData.value = Resource.loading()
        compositeDisposable.add(
                dataManager.fetchBatchCode(dataManager.getToken(), batchId)
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({ response ->
                            handleBatchCodeSuccess(response)
                        }, { throwable ->
                            handleBatchCodeError(throwable)
                        })
        )
    }

    private fun handleBatchDetailSuccess(response: BatchDetailResponseModel<*>) {
        // Observers get only the response code turned into a string, not the rest of the response.
        batchDetailLiveData.value = Resource.success(response.code.toString())
    }

    private fun handleBatchDetailError(batchCode: String, throwable: Throwable) {
        // The parameter named batchCode receives the batchId given to fetchBatchDetail, and that
        // value is attached to the error Resource.
        batchDetailLiveData.value = Resource.error(ApiError(throwable as? RetrofitException), batchCode)
    }

    private fun handleBatchCodeSuccess(response: BatchDetailResponseModel<*>) {
        batchCodeLiveData.value = Resource.success(response.code.toString())
    }

    private fun handleBatchCodeError(throwable: Throwable) {
        val rxError = (throwable as? RetrofitException)
        batchCodeLiveData.value = Resource.error(ApiError(rxError))
    }

    /**
     * Loading first, then the raw response or an ApiError in statusLiveData. No base-view error
     * handling is involved.
     */
    fun fetchAppStatus() {
        statusLiveData.value = Resource.loading()
        compositeDisposable.add(
                dataManager.getAppStatus(dataManager.getToken())
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({ model ->
                            handleStatusSuccess(model)
                        }, { throwable ->
                            handleStatusError(throwable)
                        })
        )
    }

    private fun handleStatusSuccess(model: BaseResponseModel) {
        statusLiveData.value = Resource.success(model)
    }

    private fun handleStatusError(throwable: Throwable) {
        statusLiveData.value = Resource.error(ApiError(throwable as? RetrofitException))
    }

    fun getStatusLiveData(): LiveData<Resource<BaseResponseModel>> = statusLiveData

    /**
     * Same pattern for dynamic cards: loading, then success or an ApiError, with no retry tag.
     */
    fun fetchDynamicCards() {
        dynamicCardsLiveData.value = Resource.loading()
        compositeDisposable.add(
                dataManager.getDynamicCards(dataManager.getToken())
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({ model ->
                            handleDynamicCardsSuccess(model)
                        }, { throwable ->
                            handleDynamicCardsError(throwable)
                        })
        )
    }

    private fun handleDynamicCardsSuccess(model: DynamicCardCommonResponseModel) {
        dynamicCardsLiveData.value = Resource.success(model)
    }

    private fun handleDynamicCardsError(throwable: Throwable) {
        dynamicCardsLiveData.value = Resource.error(ApiError(throwable as? RetrofitException))
    }

    fun getDynamicCardsLiveData(): LiveData<Resource<DynamicCardCommonResponseModel>> = dynamicCardsLiveData

    /**
     * The role defaults to an empty string, which is sent as given.
     */
    fun fetchCustomerFeedback(userRole: String = "") {
        feedbackLiveData.value = Resource.loading()
        compositeDisposable.add(
                dataManager.fetchCustomerFeedback(dataManager.getToken(), userRole)
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({ model ->
                            handleFeedbackSuccess(model)
                        }, { throwable ->
                            handleFeedbackError(throwable)
                        })
        )
    }

    private fun handleFeedbackSuccess(model: CustomerFeedbackResponseModel) {
        // A response whose feedback model or options are missing counts as an error. That error
        // carries a null ApiError, so observers must cope with a null error.
        if (model.customerFeedbackModel?.options == null) {
            // Casting null to ApiError? selects the Resource.error overload that takes an
            // ApiError.
            feedbackLiveData.value = Resource.error(null as ApiError?)
        } else {
            feedbackLiveData.value = Resource.success(model)
        }
    }

    private fun handleFeedbackError(throwable: Throwable) {
        feedbackLiveData.value = Resource.error(ApiError(throwable as? RetrofitException))
    }

    fun getFeedbackLiveData(): LiveData<Resource<CustomerFeedbackResponseModel>> = feedbackLiveData

    fun getCouponLiveData(): LiveData<Resource<CourseCouponApplyModel>> = couponLiveData

    /**
     * No loading state is published. The payload is built from the batch ids and the code, then
     * the result goes to couponLiveData.
     */
    fun applyCoupon(couponCode: String, selectedBatchItems: ArrayList<String>) {
        compositeDisposable.add(
                dataManager.applyCoupon(dataManager.getToken(), buildCouponPayload(selectedBatchItems, couponCode))
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({ model ->
                            handleCouponSuccess(model)
                        }, { throwable ->
                            handleCouponError(throwable)
                        })
        )
    }

    /**
     * Progress is shown here. The success or error handler hides it, including when the response
     * cannot be parsed.
     */
    fun fetchUserDetails() {
        baseView.setProgressShowing(true)
        compositeDisposable.add(
                dataManager.fetchUserDetails(dataManager.getToken())
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({ response ->
                            handleUserDetailsSuccess(response)
                        }, { throwable ->
                            handleUserDetailsError(throwable)
                        })
        )
    }

    private fun handleUserDetailsSuccess(response: JsonObject) {
        // If the response cannot be parsed into login details, progress is hidden and no org fetch
        // starts.
        val userDetails = UserLoginDetails.parseUserDetails(response) ?: run {
            baseView.setProgressShowing(false)
            return
        }
        // Progress is hidden right after the org fetch starts, not when it ends. That fetch
        // reports its own state through orgDetailsLiveData.
        fetchOrgDetails(userDetails)
        baseView.setProgressShowing(false)
    }

    private fun handleUserDetailsError(throwable: Throwable) {
        val rxError = (throwable is RetrofitException)
        // Only a RetrofitException is handed on, tagged "API_USER_DETAILS" for a rerun. Any other
        // error just hides progress.
        if (rxError) {
            handleApiError(throwable as? RetrofitException, null, "API_USER_DETAILS")
        }
        baseView.setProgressShowing(false)
    }

    private fun handleCouponSuccess(model: CourseCouponApplyModel) {
        couponLiveData.value = Resource.success(model)
    }

    private fun handleCouponError(throwable: Throwable) {
        couponLiveData.value = Resource.error(ApiError(throwable as? RetrofitException))
    }

    /**
     * Example: items ["12", "15"] with code "ABC" give
     * {"courseList":["12","15"],"couponCode":"ABC"}. A null list still sends an empty courseList
     * array, and a null code is added as JSON null.
     */
    fun buildCouponPayload(selectedBatchItems: ArrayList<String>?, couponCode: String?): JsonObject {
        val payload = JsonObject()
        val courseList = JsonArray()
        selectedBatchItems?.forEach { courseList.add(it) }
        payload.add("courseList", courseList)
        payload.addProperty("couponCode", couponCode)
        return payload
    }


    fun getCartLiveData(): LiveData<Resource<DataCart>> = cartLiveData

    fun submitCheckout(flow: String?, gateway: String?, selectedBatchItems: ArrayList<Int>?, redemptionId: String?, amount: Int?, couponCode: String?,
                       isCouponApplied: Int?, deliveryAddressId: Int?, returnUrl: String?, installmentId: Int?,
                       installmentNumberList: ArrayList<Int>?, paymentMethod: String?, color: String?) {

        // Loading is published before the payload is built and the request is sent.
        cartLiveData.value = Resource.loading()

        compositeDisposable.add(
                dataManager.submitCheckout(
                        dataManager.getToken(),
                        flow,
                        buildCheckoutPayload(selectedBatchItems, redemptionId, amount, couponCode,
                                isCouponApplied, deliveryAddressId, installmentId, installmentNumberList, gateway, returnUrl,
                                paymentMethod, color))
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({ model ->
                            handleCartSuccess(model)
                        }, { throwable ->
                            handleCartError(throwable)
                        })
        )
    }

    /**
     * Builds the checkout request body. courseList, redemptionId, currentAmount, couponCode,
     * isCouponApplied, checkoutPayload, returnUrl, color and isInternationalPayment are always
     * present, and null values go in as JSON null. The other keys appear only when their checks
     * below pass.
     */
    fun buildCheckoutPayload(selectedBatchItems: ArrayList<Int>?, redemptionId: String?, amount: Int?, couponCode: String?,
                             isCouponApplied: Int?, deliveryAddressId: Int?, installmentId: Int?, installmentNumberList: ArrayList<Int>?,
                             gatewayCode: String?, returnUrl: String?, paymentMethod: String?, color: String?): JsonObject {
        val payload = JsonObject()
        // A null item list gives an empty array, so courseList is always present.
        val courseList = toJsonIntArray(selectedBatchItems)
        payload.add("courseList", courseList)
        payload.addProperty("redemptionId", redemptionId)
        payload.addProperty("currentAmount", amount)
        payload.addProperty("couponCode", couponCode)
        payload.addProperty("isCouponApplied", isCouponApplied)

        // gatewayCode and paymentMethod are left out unless CommonUtils.hasValue accepts them.
        if (CommonUtils.hasValue(gatewayCode)) {
            payload.addProperty("gatewayCode", gatewayCode)
        }

        if (CommonUtils.hasValue(paymentMethod)) {
            payload.addProperty("paymentMethod", paymentMethod)
        }

        // The two ids are left out unless CommonUtils.isValidId accepts them.
        if (CommonUtils.isValidId(deliveryAddressId)) {
            payload.addProperty("deliveryAddressId", deliveryAddressId)
        }

        if (CommonUtils.isValidId(installmentId)) {
            payload.addProperty("installmentId", installmentId)
        }

        // Any non-null list adds the key, so an empty list sends installmentNumbers as [].
        installmentNumberList?.let {
            val installmentNumber = JsonArray()
            it.forEach { number ->
                installmentNumber.add(number)
            }
            payload.add("installmentNumbers", installmentNumber)
        }

        // This field is always the constant 1.
        payload.addProperty("checkoutPayload", 1)
        payload.addProperty("returnUrl", returnUrl)
        payload.addProperty("color", color)
        // The flag is sent as a string. With no organization details, or with a null flag,
        // Kotlin's toString on null sends the string "null" rather than JSON null.
        payload.addProperty("isInternationalPayment", getOrganizationDetails()?.isInternational.toString())

        return payload
    }

    private fun handleCartSuccess(model: CartResponseModel) {
        cartLiveData.value = Resource.success(model.data)
    }

    private fun handleCartError(error: Throwable) {
        cartLiveData.value = Resource.error(ApiError(error as? RetrofitException))
    }

    /**
     * A null list gives an empty JsonArray rather than null.
     */
    fun toJsonIntArray(selectedBatchItems: ArrayList<Int>?): JsonArray {
        val courseList = JsonArray()
        selectedBatchItems?.forEach { courseList.add(it) }
        return courseList
    }

    /**
     * Subscriber sync failures are dropped here, so the stored subscriber data is not cleared.
     */
    private fun ignoreError(throwable: Throwable) {

    }

    /**
     * Sends the deeplink's paramOne, or null when there is no model. The result goes to
     * gatewaysLiveData after a loading state.
     */
    fun fetchGatewayPayload(deeplinkModel: DeeplinkModel?) {
        gatewaysLiveData.value = Resource.loading()
        compositeDisposable.add(
                dataManager.fetchGateway(dataManager.getToken(), deeplinkModel?.paramOne)
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({ response ->
                            handleGatewaysSuccess(response)
                        }, { throwable ->
                            handleGatewaysError(throwable)
                        })
        )
    }

    fun getGatewaysLiveData(): LiveData<Resource<GatewaysPayloadData>> = gatewaysLiveData

    /**
     * paramOne chooses the request type and paramTwo is what is sent. If any listed string
     * matches, deeplinkModel cannot be null, which lets the branches read paramTwo directly.
     * Progress is shown first and hidden when the request ends.
     */
    fun handleDeeplinkRequest(deeplinkModel: DeeplinkModel?) {
        baseView.setProgressShowing(true)
        when (deeplinkModel?.paramOne) {
            "GET" -> {
                compositeDisposable.add(
                        dataManager.getRequest(deeplinkModel.paramTwo)
                                .subscribeOn(schedulerProvider.io())
                                .observeOn(schedulerProvider.ui())
                                .subscribe({ response ->
                                    handleGetSuccess(response)
                                }, { throwable ->
                                    handleGetError(throwable)
                                })
                )
            }

            "POST" -> {
                compositeDisposable.add(
                        dataManager.postRequest(deeplinkModel.paramTwo)
                                .subscribeOn(schedulerProvider.io())
                                .observeOn(schedulerProvider.ui())
                                .subscribe({ response ->
                                    handlePostSuccess(response)
                                }, { throwable ->
                                    handlePostError(throwable)
                                })
                )
            }

            "PUT" -> {
                compositeDisposable.add(
                        dataManager.putRequest(deeplinkModel.paramTwo)
                                .subscribeOn(schedulerProvider.io())
                                .observeOn(schedulerProvider.ui())
                                .subscribe({ response ->
                                    handleUpdateSuccess(response)
                                }, { throwable ->
                                    handleUpdateError(throwable)
                                })
                )
            }

            "DELETE" -> {
                compositeDisposable.add(
                        dataManager.deleteRequest(deeplinkModel.paramTwo)
                                .subscribeOn(schedulerProvider.io())
                                .observeOn(schedulerProvider.ui())
                                .subscribe({ response ->
                                    handleDeleteSuccess(response)
                                }, { throwable ->
                                    handleDeleteError(throwable)
                                })
                )
            }

            "GRAPH" -> {
                val payload = JsonObject()
                payload.addProperty("query", deeplinkModel?.paramTwo)
                // When the deeplink has variables, its own JsonObject is used, so the token is
                // added to the model's object itself.
                val variables = if (deeplinkModel?.variables == null) JsonObject() else deeplinkModel.variables
                // The token goes inside variables next to any variables the deeplink supplied.
                variables.addProperty("token", dataManager.getToken())

                payload.add("variables", variables)

                compositeDisposable.add(
                        dataManager.graphQuery(payload)
                                .subscribeOn(schedulerProvider.io())
                                .observeOn(schedulerProvider.ui())
                                .subscribe({ response ->
                                    handleGraphSuccess(response)
                                }, { throwable ->
                                    handleGraphError(throwable)
                                })
                )
            }

            else -> {
                // A null or unrecognised paramOne sends nothing and hides the progress that was
                // just shown.
                baseView.setProgressShowing(false)
            }
        }
    }

    private fun handleGatewaysSuccess(response: GatewaysPayloadResponse) {
        gatewaysLiveData.value = Resource.success(response.data)
    }

    private fun handleGatewaysError(throwable: Throwable) {
        gatewaysLiveData.value = Resource.error(ApiError(throwable as? RetrofitException))
    }

    /**
     * Each of the four REST deeplink handlers works the same way: success hides progress and then
     * shows the server's message, while failure only hides progress.
     */
    private fun handleGetSuccess(response: BaseResponseModel) {
        baseView.setProgressShowing(false)
        baseView.showMessage(response.message)
    }

    private fun handleGetError(throwable: Throwable) {
        baseView.setProgressShowing(false)
    }

    private fun handlePostSuccess(response: BaseResponseModel) {
        baseView.setProgressShowing(false)
        baseView.showMessage(response.message)
    }

    private fun handlePostError(throwable: Throwable) {
        baseView.setProgressShowing(false)
    }

    private fun handleUpdateSuccess(response: BaseResponseModel) {
        baseView.setProgressShowing(false)
        baseView.showMessage(response.message)
    }

    private fun handleUpdateError(error: Throwable) {
        baseView.setProgressShowing(false)
    }

    private fun handleDeleteSuccess(response: BaseResponseModel) {
        baseView.setProgressShowing(false)
        baseView.showMessage(response.message)
    }

    private fun handleDeleteError(error: Throwable) {
        baseView.setProgressShowing(false)
    }

    /**
     * Both outcomes of the GRAPH request only hide progress; the response is not published.
     */
    private fun handleGraphSuccess(response: FetchStoreTabsResponseModel) {
        baseView.setProgressShowing(false)
    }

    private fun handleGraphError(error: Throwable) {
        baseView.setProgressShowing(false)
    }
}
