/*
 * Implements DataManager by forwarding calls to one of three stores: network calls to the Retrofit
 * service, fetched lazily, settings to AppPrefsStore, and downloaded-content calls to
 * ContentDbHelper. PrefsStore members it does not override reach AppPrefsStore through Kotlin
 * interface delegation. A few settings are kept as Gson JSON text: the selected ids and
 * app-sharing ids as string arrays, and the overview states as one object that setSelectedState
 * reads, edits and rewrites. Integer ids default to AppConstants.YesNo.INVALID.value when unset,
 * and the login mode defaults to logged out.
 */
package app.data

import app.data.db.ContentDbHelper
import app.data.db.entity.ContentItem
import app.network.api.ApiService
import app.prefs.AppPrefsStore
import app.prefs.PrefsStore
import app.utils.AppConstants
import com.google.gson.Gson
import com.google.gson.JsonObject
import dagger.Lazy
import javax.inject.Inject

/** [DataManager] over the Retrofit [ApiService], the [AppPrefsStore] settings and the [ContentDbHelper] table. */
class AppDataManager @Inject constructor(
    private val api: Lazy<ApiService>,
    private val prefs: AppPrefsStore,
    private val contentDb: ContentDbHelper
) : DataManager, PrefsStore by prefs {

    /**
     * One shared Gson instance encodes and decodes every JSON-valued setting below, so all of them
     * are stored in Gson's default JSON form.
     */
    private val gson = Gson()

    /** Built on first use, so the base URL setting is read when the first call goes out. */
    private val apiService: ApiService
        get() = api.get()

    /**
     * All arguments, a null endSession included, go through unchanged; the DataManager overload
     * without endSession lands here with null.
     */
    override fun getCourseOverview(token: String?, courseId: Int, storeEvent: Boolean, endSession: Int?) =
        apiService.getOnlineBatchOverview(token, courseId, storeEvent, endSession)
    /**
     * Looks up tab order by course id; getBatchTabsOrder below fetches the same settings type by
     * batch code.
     */
    override fun getBatchTab(token: String?, courseId: Int) = apiService.getCourseTabOrder(token, courseId)
    override fun getBatchTabsOrder(token: String?, batchCode: String) = apiService.getBatchTabsOrder(token, batchCode)
    /**
     * The !! throws NullPointerException right here, before anything subscribes, if the service
     * hands back a null Observable; the other calls ending in !! behave the same way.
     */
    override fun getCourseCoupons(query: JsonObject) = apiService.getCourseCoupons(query)!!
    override fun getMaxDiscountCoupon(query: JsonObject) = apiService.getMaxDiscountCoupon(query)!!
    /**
     * Sends only the mutation body with no token, while applyCoupon below carries the token and
     * goes to a different service method.
     */
    override fun postCouponMutation(mutation: JsonObject) = apiService.applyCoupon(mutation)
    override fun couponData(query: JsonObject) = apiService.getCouponData(query)
    override fun applyCoupon(token: String?, body: JsonObject) = apiService.applyDropcardCoupon(token, body)
    override fun addCartItem(token: String?, body: JsonObject) = apiService.addCartItem(token, body)
    override fun createCourseOrder(token: String?, body: JsonObject) = apiService.createCourseOrder(token, body)
    override fun submitCheckout(token: String?, flow: String?, body: JsonObject) = apiService.postCartUrl(token, flow, body)
    override fun getSignedPayload(token: String?, body: JsonObject) = apiService.getSignedPayload(token, body)
    override fun subscribeCart(token: String?, body: JsonObject) = apiService.subscribeCart(token, body)
    /**
     * Gateway lists come from three service calls: by organisation and source here, then by
     * delivery address and state, and by an explicit URL.
     */
    override fun getPaymentGatewaysByOrg(token: String?, orgId: Int?, source: String?) =
        apiService.getPaymentGatewaysByOrg(token, orgId, source)
    override fun fetchGateways(token: String?, deliveryAddressId: Int?, state: String?) =
        apiService.getPaymentGatewaysByAddress(token, deliveryAddressId, state)
    override fun fetchGateway(token: String?, url: String?) = apiService.getPaymentGateways(token, url)
    override fun getBundleCourses(token: String?, courseId: String?) = apiService.getRecommendedCourses(token, courseId)

    override fun setActiveInstallment(token: String?, body: JsonObject) = apiService.setActiveInstallment(token, body)
    override fun deleteCourse(token: String?, courseId: Int) = apiService.deleteCourse(token, courseId)
    override fun updateCourseStatus(token: String?, body: JsonObject) = apiService.updateCourseStatus(token, body)!!
    override fun markFeatured(token: String?, body: JsonObject) = apiService.updateCourseFeatureStatus(token, body)
    /**
     * A null token is replaced by an empty string here, unlike the neighbouring calls, which pass
     * null through.
     */
    override fun updateSharedPermissions(token: String?, courseId: Int, body: JsonObject) =
        apiService.updateSavedLinksPermission(token.orEmpty(), courseId, body)
    override fun updateCourse(token: String?, body: JsonObject) = apiService.editCourse(token, body)!!
    override fun addCourseToLibrary(token: String?, body: JsonObject) = apiService.programCourseAddedToLibrary(token, body)
    override fun updateCourseLikeStatus(token: String?, body: JsonObject) = apiService.updateCourseLike(token, body)
    override fun getCourseDetail(token: String?, courseId: Int) = apiService.getCourseDetail(token, courseId)
    override fun getCourseList(token: String?, url: String) = apiService.getUrlCourseList(token, url)
    override fun getCategories(token: String?, level: Int, categoryId: String?) =
        apiService.getCategoryListByLevel(token, level, categoryId)
    override fun getTaxGst(token: String?) = apiService.getTaxGstConfig(token)
    override fun fetchContentList(
        token: String?, folderId: Int?, limit: Int, offset: Int, search: String?, courseId: Int?, freeContent: Int?
    ) = apiService.getBatchContent(token, folderId, limit, offset, search, courseId, freeContent)
    override fun postCourseEvent(token: String?, courseId: Int, body: JsonObject) = apiService.postCourseEvent(token, courseId, body)
    override fun getUpcomingLiveSessions(token: String?, courseId: Int, isBundlingCourse: Boolean, limit: Int, offset: Int) =
        apiService.getUpcomingLiveSessions(token, courseId, isBundlingCourse, limit, offset)
    /**
     * Student and tutor sessions use two different service methods, and both results go through
     * !!.
     */
    override fun getStudentLiveSession(token: String?, body: JsonObject) = apiService.createStudentLiveSession(token, body)!!
    override fun getTutorLiveSession(token: String?, body: JsonObject) = apiService.createLiveClassSession(token, body)!!

    override fun getClassEvents(
        token: String?, batchId: Int, date: String?, myClasses: String?, limit: Int, offset: Int, search: String?
    ) = apiService.getBatchTiming(token, batchId, date.orEmpty(), myClasses, limit, offset, search)
    override fun addClassTime(token: String?, body: JsonObject) = apiService.addBatchClass(token, body)!!
    override fun updateClassTime(token: String?, body: JsonObject) = apiService.updateBatchClass(token, body)!!
    override fun loadSubjectsForBatch(token: String?, courseId: Int, batchId: Int) =
        apiService.getBatchSubjects(token, courseId, batchId)!!
    override fun loadFacultiesForBatches(token: String?, batchCode: String, ownerType: Int) =
        apiService.getBatchCoowners(token, batchCode, ownerType)
    /**
     * Both batch lookups reach a batch overview; this one adds the optional course id, and
     * fetchBatchCode asks by batch id alone.
     */
    override fun fetchBatchDetail(token: String?, batchId: String, courseId: Int?) =
        apiService.getBatchOverviewByCourse(token, batchId, courseId)
    override fun fetchBatchCode(token: String?, batchId: String) = apiService.getBatchOverviewSimple(token, batchId)

    override fun createConversation(token: String?, body: JsonObject) = apiService.createConversation(token, body)
    override fun getParticipants(token: String?, conversationId: String, search: String?, limit: Int, offset: Int) =
        apiService.getChatParticipants(token, conversationId, search, limit, offset)
    override fun removeParticipants(token: String?, body: JsonObject) = apiService.updateChatParticipants(token, body)
    override fun updateReplyStatus(token: String?, body: JsonObject) = apiService.updateChatPermissions(token, body)
    override fun updateConversationName(token: String?, body: JsonObject) = apiService.updateConversation(token, body)

    override fun fetchOrgDetails(token: String?) = apiService.getOrgDetails(token)
    override fun fetchUserDetails(token: String?) = apiService.getUserDetails(token)!!
    /**
     * Builds the body from name and, only when courseId is non-null, courseId: name "A" with a
     * null courseId gives {"name":"A"}, and with 12 gives {"name":"A","courseId":12}.
     */
    override fun updateUser(token: String?, name: String, courseId: Int?) = apiService.updateProfile(token, JsonObject().apply {
        addProperty("name", name)
        courseId?.let { addProperty("courseId", it) }
    })!!
    override fun checkForceUpdate(orgCode: String?, versionName: String?) = apiService.getForceUpdate(orgCode, versionName)
    override fun getBottomTabs(token: String?) = apiService.getBottomTabs(token)
    override fun getDynamicCards(token: String?) = apiService.getBuyNowStickyQuery(token)
    override fun fetchCustomerFeedback(token: String?, userRole: String) = apiService.getCustomerFeedbackQuestion(token, userRole)
    override fun getAppStatus(token: String?) = apiService.getAppStatus(token)
    override fun getDetailsById(token: String?, marketplaceId: String) = apiService.getMarketplaceItem(token, marketplaceId)
    override fun syncSubscriber(token: String?, body: JsonObject) = apiService.updateSubscriberActivity(token, body)
    /**
     * The four raw URL calls send no token argument; delete goes to the service's without-auth
     * variant.
     */
    override fun getRequest(url: String?) = apiService.getUrl(url)
    override fun postRequest(url: String?) = apiService.postUrl(url)
    override fun putRequest(url: String?) = apiService.putUrl(url)
    override fun deleteRequest(url: String?) = apiService.deleteUrlWithoutAuth(url)
    override fun graphQuery(query: JsonObject) = apiService.getStoreTabs(query)!!

    /**
     * Ids never stored read as AppConstants.YesNo.INVALID.value, so an unset user, guest, student,
     * parent, tutor or selected course id is told apart by comparing with that value, not with 0.
     */
    override fun getUserId() = prefs.getIntByKey(KEY_USER_ID, AppConstants.YesNo.INVALID.value)
    override fun setUserId(userId: Int) = prefs.setIntByKey(KEY_USER_ID, userId)
    override fun getUserType() = prefs.getIntByKey(KEY_USER_TYPE, AppConstants.YesNo.INVALID.value)
    override fun setUserType(userType: Int) = prefs.setIntByKey(KEY_USER_TYPE, userType)
    /**
     * An unset login mode reads as logged out, so a fresh install starts logged out.
     */
    override fun getLoginMode() = prefs.getIntByKey(KEY_LOGIN_MODE, AppConstants.LoginMode.MODE_LOGGED_OUT.type)
    override fun setLoginMode(loginMode: Int) = prefs.setIntByKey(KEY_LOGIN_MODE, loginMode)
    override fun isDemoMode() = prefs.getFlag(KEY_DEMO_MODE)
    override fun getName() = prefs.getKeyValue(KEY_NAME)
    override fun setName(name: String?) = prefs.putString(KEY_NAME, name)
    override fun getMobile() = prefs.getKeyValue(KEY_MOBILE)
    override fun setMobile(mobile: String?) = prefs.putString(KEY_MOBILE, mobile)
    override fun getBio() = prefs.getKeyValue(KEY_BIO)
    override fun getDob() = prefs.getKeyValue(KEY_DOB)
    override fun getGuestId() = prefs.getIntByKey(KEY_GUEST_ID, AppConstants.YesNo.INVALID.value)
    override fun getStudentId() = prefs.getIntByKey(KEY_STUDENT_ID, AppConstants.YesNo.INVALID.value)
    override fun getParentId() = prefs.getIntByKey(KEY_PARENT_ID, AppConstants.YesNo.INVALID.value)
    override fun getTutorId() = prefs.getIntByKey(KEY_TUTOR_ID, AppConstants.YesNo.INVALID.value)
    override fun getParentsJson() = prefs.getKeyValue(KEY_PARENTS)
    override fun getChildrenJson() = prefs.getKeyValue(KEY_CHILDREN)
    override fun getPremiumType() = prefs.getIntByKey(KEY_PREMIUM_TYPE)
    override fun getPremiumExpiry() = prefs.getKeyValue(KEY_PREMIUM_EXPIRY)
    override fun getPremiumStatus() = prefs.getIntByKey(KEY_PREMIUM_STATUS)
    /**
     * Never null: a missing org code comes back as an empty string, while getSavedOrgCode keeps
     * the null.
     */
    override fun getOrgCode() = getSavedOrgCode().orEmpty()
    override fun getSavedOrgCode() = prefs.getKeyValue(KEY_ORG_CODE)
    override fun setOrgCode(orgCode: String?) = prefs.putString(KEY_ORG_CODE, orgCode)
    override fun getBatchCount() = prefs.getIntByKey(KEY_BATCH_COUNT)
    override fun getSelectedCourseId() = prefs.getIntByKey(KEY_SELECTED_COURSE_ID, AppConstants.YesNo.INVALID.value)
    override fun getOrderStatus() = prefs.getIntByKey(KEY_ORDER_STATUS)
    override fun isAppSharingEnabled() = prefs.getFlag(KEY_APP_SHARING_ENABLED)
    /**
     * Null when the key was never written; otherwise the stored JSON array becomes a HashSet, so
     * repeated ids collapse to one.
     */
    override fun getAppSharingIds() = readIds(KEY_APP_SHARING_IDS)?.toHashSet()
    /**
     * Stored as a JSON string array in the set's iteration order.
     */
    override fun setAppSharingIds(ids: HashSet<String>) = prefs.setKeyValue(KEY_APP_SHARING_IDS, gson.toJson(ids))
    override fun setVoiceNotesEnabled(enabled: Boolean) = prefs.setFlag(KEY_VOICE_NOTES_ENABLED, enabled)
    override fun setNotificationCount(count: Int) = prefs.setIntByKey(KEY_NOTIFICATION_COUNT, count)
    override fun setReviewerStatus(reviewerStatus: Int) = prefs.setIntByKey(KEY_REVIEWER_STATUS, reviewerStatus)
    override fun setLastSelectedId(id: Int) = prefs.setIntByKey(KEY_LAST_SELECTED_ID, id)
    override fun setUtmSaved(saved: Boolean) = prefs.setFlag(KEY_UTM_SAVED, saved)

    /**
     * Reads the whole states object through the delegated getOverviewStates, changes only the
     * selected key and name, and writes the entire object back as JSON under
     * AppPrefsStore.KEY_OVERVIEW_STATES; every other field of the object is kept as read.
     */
    override fun setSelectedState(stateKey: String?, stateName: String) {
        val states = getOverviewStates().apply {
            selectedStateKey = stateKey
            selectedStateName = stateName
        }
        prefs.setKeyValue(AppPrefsStore.KEY_OVERVIEW_STATES, gson.toJson(states))
    }

    /**
     * Appends only ids not yet present, so the list keeps first-selection order without
     * duplicates: with ["a","b"] stored, selecting "c" gives ["a","b","c"], and selecting "a"
     * again writes nothing. A missing key counts as an empty list.
     */
    override fun selectItem(id: String) {
        val ids = readIds(KEY_SELECTED_IDS).orEmpty()
        if (id !in ids) prefs.setKeyValue(KEY_SELECTED_IDS, gson.toJson(ids + id))
    }

    /**
     * Uses the same list, so with ["a","b","c"] stored getIndex("c") is 2, and before any
     * selection every id gives -1.
     */
    override fun getIndex(id: String) = readIds(KEY_SELECTED_IDS).orEmpty().indexOf(id)

    override fun getSubscriberJson() = prefs.getKeyValue(KEY_SUBSCRIBER_JSON)
    /**
     * True when no JSON is stored, when it is empty, or when the synced flag is set: stored JSON
     * with synced true reads as empty, and the same JSON with synced false does not.
     */
    override fun isSubscriberDataEmpty() = getSubscriberJson().isNullOrEmpty() || prefs.getFlag(KEY_SUBSCRIBER_SYNCED)

    /**
     * The JSON and the synced flag are written as two separate settings, JSON first.
     */
    override fun updateSubscriberData(subscriberJson: String, synced: Boolean) {
        prefs.setKeyValue(KEY_SUBSCRIBER_JSON, subscriberJson)
        prefs.setFlag(KEY_SUBSCRIBER_SYNCED, synced)
    }

    /**
     * The pending flag is its own setting, independent of the synced flag that
     * isSubscriberDataEmpty reads.
     */
    override fun hasPendingSubscriberData() = prefs.getFlag(KEY_SUBSCRIBER_PENDING)
    override fun setPendingSubscriberData(hasPending: Boolean) = prefs.setFlag(KEY_SUBSCRIBER_PENDING, hasPending)

    /**
     * Download records go straight to ContentDbHelper; the status is whatever integer it reports
     * for the content id.
     */
    override fun insertContent(item: ContentItem) = contentDb.insert(item)
    override fun getContentDownloadStatus(contentId: String) = contentDb.downloadStatus(contentId)
    override fun deleteContent(contentId: String) = contentDb.delete(contentId)

    /**
     * Returns null when the key is unset; otherwise parses the stored JSON string array into a
     * list, keeping its order and any duplicates. Both the selected ids and the app-sharing ids go
     * through here.
     */
    private fun readIds(key: String): List<String>? =
        prefs.getKeyValue(key)?.let { gson.fromJson(it, Array<String>::class.java).toList() }

    /**
     * Preference keys for the settings this class reads and writes itself; changing a value leaves
     * anything saved under the old key unread.
     */
    companion object {
        const val KEY_USER_ID = "user_id"
        const val KEY_USER_TYPE = "user_type"
        const val KEY_LOGIN_MODE = "login_mode"
        const val KEY_DEMO_MODE = "demo_mode"
        const val KEY_NAME = "user_name"
        const val KEY_MOBILE = "user_mobile"
        const val KEY_BIO = "user_bio"
        const val KEY_DOB = "user_dob"
        const val KEY_GUEST_ID = "guest_id"
        const val KEY_STUDENT_ID = "student_id"
        const val KEY_PARENT_ID = "parent_id"
        const val KEY_TUTOR_ID = "tutor_id"
        const val KEY_PARENTS = "student_parents"
        const val KEY_CHILDREN = "parent_children"
        const val KEY_PREMIUM_TYPE = "premium_type"
        const val KEY_PREMIUM_EXPIRY = "premium_expiry"
        const val KEY_PREMIUM_STATUS = "premium_status"
        const val KEY_ORG_CODE = "org_code"
        const val KEY_BATCH_COUNT = "batch_count"
        const val KEY_SELECTED_COURSE_ID = "selected_course_id"
        const val KEY_ORDER_STATUS = "order_status"
        const val KEY_APP_SHARING_ENABLED = "app_sharing_enabled"
        const val KEY_APP_SHARING_IDS = "app_sharing_ids"
        const val KEY_VOICE_NOTES_ENABLED = "voice_notes_enabled"
        const val KEY_NOTIFICATION_COUNT = "notification_count"
        const val KEY_REVIEWER_STATUS = "reviewer_status"
        const val KEY_LAST_SELECTED_ID = "last_selected_id"
        const val KEY_UTM_SAVED = "utm_saved"
        const val KEY_SELECTED_IDS = "selected_ids"
        const val KEY_SUBSCRIBER_JSON = "subscriber_json"
        const val KEY_SUBSCRIBER_SYNCED = "subscriber_synced"
        const val KEY_SUBSCRIBER_PENDING = "subscriber_pending"
    }
}
