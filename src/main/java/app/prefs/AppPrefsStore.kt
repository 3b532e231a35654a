/*
 * Keeps the app's settings and remembered values in a single private SharedPreferences file, one
 * fixed key per property, plus a few methods that take a caller-chosen key. Every getter reads
 * straight from the file with a fixed fallback: null for text, 0, false or 0f. Every setter opens
 * an editor and calls apply, which updates the in-memory values at once and writes to disk in the
 * background. Objects and generic collections are turned into JSON with one shared Gson instance
 * and parsed back on read. clearAll wipes the whole file, including values stored under
 * caller-chosen keys.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import app.utils.AppConstants
import co.classplus.app.data.model.jwplayer.HelpVideoData
import co.classplus.app.data.model.splash.OrgSettingsResponse
import co.classplus.app.data.model.utm.UtmModel
import co.classplus.app.data.model.videostore.overview.GetOverviewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * [PrefsStore] kept in one private SharedPreferences file; objects are stored as Gson JSON.
 */
class AppPrefsStore(context: Context) : PrefsStore {

    /**
     * Uses the application context when there is one and the given context otherwise. Both resolve
     * the same named file within the process, so stores built from different contexts see the same
     * values.
     */
    private val prefs: SharedPreferences =
        (context.applicationContext ?: context).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    /**
     * One Gson instance serves every JSON read and write below; Gson instances can be shared
     * across calls and threads.
     */
    private val gson = Gson()

    /**
     * Getters for text values return null when the key was never written. Passing null to a setter
     * removes the key, so a later get returns null again. Example: setAccessToken(null) followed
     * by getAccessToken() gives null.
     */
    override fun getAccessToken(): String? = prefs.getString(KEY_ACCESS_TOKEN, null)
    /**
     * apply returns at once, and a get right after it already sees the new value from memory. The
     * disk write happens later, so a process killed in between can lose the value.
     */
    override fun setAccessToken(value: String?) = prefs.edit().putString(KEY_ACCESS_TOKEN, value).apply()
    override fun getAppVersion(): String? = prefs.getString(KEY_APP_VERSION, null)
    override fun setAppVersion(value: String?) = prefs.edit().putString(KEY_APP_VERSION, value).apply()
    override fun getAuthAvatarUrl(): String? = prefs.getString(KEY_AUTH_AVATAR_URL, null)
    override fun setAuthAvatarUrl(value: String?) = prefs.edit().putString(KEY_AUTH_AVATAR_URL, value).apply()
    override fun getAuthEmail(): String? = prefs.getString(KEY_AUTH_EMAIL, null)
    override fun setAuthEmail(value: String?) = prefs.edit().putString(KEY_AUTH_EMAIL, value).apply()
    override fun getAuthUserId(): String? = prefs.getString(KEY_AUTH_USER_ID, null)
    override fun setAuthUserId(value: String?) = prefs.edit().putString(KEY_AUTH_USER_ID, value).apply()
    /**
     * Writes under its own key with the same rule as the other text setters: a null token removes
     * the key.
     */
    override fun setDeviceToken(deviceToken: String?) = prefs.edit().putString(KEY_DEVICE_TOKEN, deviceToken).apply()
    override fun setLanguage(value: String?) = prefs.edit().putString(KEY_LANGUAGE, value).apply()
    override fun getLastAnswerText(): String? = prefs.getString(KEY_LAST_ANSWER_TEXT, null)
    override fun setLastAnswerText(value: String?) = prefs.edit().putString(KEY_LAST_ANSWER_TEXT, value).apply()
    override fun getLastAudioPath(): String? = prefs.getString(KEY_LAST_AUDIO_PATH, null)
    override fun setLastAudioPath(value: String?) = prefs.edit().putString(KEY_LAST_AUDIO_PATH, value).apply()
    override fun getLastBadgeId(): String? = prefs.getString(KEY_LAST_BADGE_ID, null)
    override fun setLastBadgeId(value: String?) = prefs.edit().putString(KEY_LAST_BADGE_ID, value).apply()
    override fun getLastCartId(): String? = prefs.getString(KEY_LAST_CART_ID, null)
    override fun setLastCartId(value: String?) = prefs.edit().putString(KEY_LAST_CART_ID, value).apply()
    override fun getLastChatId(): String? = prefs.getString(KEY_LAST_CHAT_ID, null)
    override fun setLastChatId(value: String?) = prefs.edit().putString(KEY_LAST_CHAT_ID, value).apply()
    override fun getLastClientId(): String? = prefs.getString(KEY_LAST_CLIENT_ID, null)
    override fun setLastClientId(value: String?) = prefs.edit().putString(KEY_LAST_CLIENT_ID, value).apply()
    override fun getLastDeepLink(): String? = prefs.getString(KEY_LAST_DEEP_LINK, null)
    override fun setLastDeepLink(value: String?) = prefs.edit().putString(KEY_LAST_DEEP_LINK, value).apply()
    override fun getLastDocumentPath(): String? = prefs.getString(KEY_LAST_DOCUMENT_PATH, null)
    override fun setLastDocumentPath(value: String?) = prefs.edit().putString(KEY_LAST_DOCUMENT_PATH, value).apply()
    override fun getLastDraftId(): String? = prefs.getString(KEY_LAST_DRAFT_ID, null)
    override fun setLastDraftId(value: String?) = prefs.edit().putString(KEY_LAST_DRAFT_ID, value).apply()
    override fun getLastErrorMessage(): String? = prefs.getString(KEY_LAST_ERROR_MESSAGE, null)
    override fun setLastErrorMessage(value: String?) = prefs.edit().putString(KEY_LAST_ERROR_MESSAGE, value).apply()
    override fun getLastFcmToken(): String? = prefs.getString(KEY_LAST_FCM_TOKEN, null)
    override fun setLastFcmToken(value: String?) = prefs.edit().putString(KEY_LAST_FCM_TOKEN, value).apply()
    override fun getLastFeedbackText(): String? = prefs.getString(KEY_LAST_FEEDBACK_TEXT, null)
    override fun setLastFeedbackText(value: String?) = prefs.edit().putString(KEY_LAST_FEEDBACK_TEXT, value).apply()
    override fun getLastFilter(): String? = prefs.getString(KEY_LAST_FILTER, null)
    override fun setLastFilter(value: String?) = prefs.edit().putString(KEY_LAST_FILTER, value).apply()
    override fun getLastFormId(): String? = prefs.getString(KEY_LAST_FORM_ID, null)
    override fun setLastFormId(value: String?) = prefs.edit().putString(KEY_LAST_FORM_ID, value).apply()
    override fun getLastHighlightId(): String? = prefs.getString(KEY_LAST_HIGHLIGHT_ID, null)
    override fun setLastHighlightId(value: String?) = prefs.edit().putString(KEY_LAST_HIGHLIGHT_ID, value).apply()
    override fun getLastImagePath(): String? = prefs.getString(KEY_LAST_IMAGE_PATH, null)
    override fun setLastImagePath(value: String?) = prefs.edit().putString(KEY_LAST_IMAGE_PATH, value).apply()
    override fun getLastInvoiceId(): String? = prefs.getString(KEY_LAST_INVOICE_ID, null)
    override fun setLastInvoiceId(value: String?) = prefs.edit().putString(KEY_LAST_INVOICE_ID, value).apply()
    override fun getLastKey(): String? = prefs.getString(KEY_LAST_KEY, null)
    override fun setLastKey(value: String?) = prefs.edit().putString(KEY_LAST_KEY, value).apply()
    override fun getLastNoteText(): String? = prefs.getString(KEY_LAST_NOTE_TEXT, null)
    override fun setLastNoteText(value: String?) = prefs.edit().putString(KEY_LAST_NOTE_TEXT, value).apply()
    override fun getLastOrderId(): String? = prefs.getString(KEY_LAST_ORDER_ID, null)
    override fun setLastOrderId(value: String?) = prefs.edit().putString(KEY_LAST_ORDER_ID, value).apply()
    override fun getLastPollAnswer(): String? = prefs.getString(KEY_LAST_POLL_ANSWER, null)
    override fun setLastPollAnswer(value: String?) = prefs.edit().putString(KEY_LAST_POLL_ANSWER, value).apply()
    override fun getLastPromoCode(): String? = prefs.getString(KEY_LAST_PROMO_CODE, null)
    override fun setLastPromoCode(value: String?) = prefs.edit().putString(KEY_LAST_PROMO_CODE, value).apply()
    override fun getLastRatingText(): String? = prefs.getString(KEY_LAST_RATING_TEXT, null)
    override fun setLastRatingText(value: String?) = prefs.edit().putString(KEY_LAST_RATING_TEXT, value).apply()
    override fun getLastReviewId(): String? = prefs.getString(KEY_LAST_REVIEW_ID, null)
    override fun setLastReviewId(value: String?) = prefs.edit().putString(KEY_LAST_REVIEW_ID, value).apply()
    override fun getLastSearchQuery(): String? = prefs.getString(KEY_LAST_SEARCH_QUERY, null)
    override fun setLastSearchQuery(value: String?) = prefs.edit().putString(KEY_LAST_SEARCH_QUERY, value).apply()
    override fun getLastSearchScope(): String? = prefs.getString(KEY_LAST_SEARCH_SCOPE, null)
    override fun setLastSearchScope(value: String?) = prefs.edit().putString(KEY_LAST_SEARCH_SCOPE, value).apply()
    override fun getLastSessionKey(): String? = prefs.getString(KEY_LAST_SESSION_KEY, null)
    override fun setLastSessionKey(value: String?) = prefs.edit().putString(KEY_LAST_SESSION_KEY, value).apply()
    override fun getLastShareId(): String? = prefs.getString(KEY_LAST_SHARE_ID, null)
    override fun setLastShareId(value: String?) = prefs.edit().putString(KEY_LAST_SHARE_ID, value).apply()
    override fun getLastShareLink(): String? = prefs.getString(KEY_LAST_SHARE_LINK, null)
    override fun setLastShareLink(value: String?) = prefs.edit().putString(KEY_LAST_SHARE_LINK, value).apply()
    override fun getLastSyncToken(): String? = prefs.getString(KEY_LAST_SYNC_TOKEN, null)
    override fun setLastSyncToken(value: String?) = prefs.edit().putString(KEY_LAST_SYNC_TOKEN, value).apply()
    override fun setLastUploadPath(value: String?) = prefs.edit().putString(KEY_LAST_UPLOAD_PATH, value).apply()
    override fun getLastVideoPath(): String? = prefs.getString(KEY_LAST_VIDEO_PATH, null)
    override fun setLastVideoPath(value: String?) = prefs.edit().putString(KEY_LAST_VIDEO_PATH, value).apply()
    override fun getReferralCode(): String? = prefs.getString(KEY_REFERRAL_CODE, null)
    override fun setReferralCode(value: String?) = prefs.edit().putString(KEY_REFERRAL_CODE, value).apply()
    override fun getSessionId(): String? = prefs.getString(KEY_SESSION_ID, null)
    override fun setSessionId(value: String?) = prefs.edit().putString(KEY_SESSION_ID, value).apply()
    override fun getTimeZone(): String? = prefs.getString(KEY_TIME_ZONE, null)
    override fun setTimeZone(value: String?) = prefs.edit().putString(KEY_TIME_ZONE, value).apply()

    /**
     * Int values default to 0 when unset, so a getter cannot tell a stored 0 from a missing key.
     * Example: getDownloadQuality() returns 0 both before any setDownloadQuality call and after
     * setDownloadQuality(0).
     */
    override fun getDownloadQuality(): Int = prefs.getInt(KEY_DOWNLOAD_QUALITY, 0)
    override fun setDownloadQuality(value: Int) = prefs.edit().putInt(KEY_DOWNLOAD_QUALITY, value).apply()
    override fun getLastAnswerId(): Int = prefs.getInt(KEY_LAST_ANSWER_ID, 0)
    override fun setLastAnswerId(value: Int) = prefs.edit().putInt(KEY_LAST_ANSWER_ID, value).apply()
    override fun getLastAttemptId(): Int = prefs.getInt(KEY_LAST_ATTEMPT_ID, 0)
    override fun setLastAttemptId(value: Int) = prefs.edit().putInt(KEY_LAST_ATTEMPT_ID, value).apply()
    override fun getLastCount(): Int = prefs.getInt(KEY_LAST_COUNT, 0)
    override fun setLastCount(value: Int) = prefs.edit().putInt(KEY_LAST_COUNT, value).apply()
    override fun getLastCourseId(): Int = prefs.getInt(KEY_LAST_COURSE_ID, 0)
    override fun setLastCourseId(value: Int) = prefs.edit().putInt(KEY_LAST_COURSE_ID, value).apply()
    override fun getLastDownloadId(): Int = prefs.getInt(KEY_LAST_DOWNLOAD_ID, 0)
    override fun setLastDownloadId(value: Int) = prefs.edit().putInt(KEY_LAST_DOWNLOAD_ID, value).apply()
    override fun getLastEnrollId(): Int = prefs.getInt(KEY_LAST_ENROLL_ID, 0)
    override fun setLastEnrollId(value: Int) = prefs.edit().putInt(KEY_LAST_ENROLL_ID, value).apply()
    override fun getLastFolderId(): Int = prefs.getInt(KEY_LAST_FOLDER_ID, 0)
    override fun setLastFolderId(value: Int) = prefs.edit().putInt(KEY_LAST_FOLDER_ID, value).apply()
    override fun getLastLessonId(): Int = prefs.getInt(KEY_LAST_LESSON_ID, 0)
    override fun setLastLessonId(value: Int) = prefs.edit().putInt(KEY_LAST_LESSON_ID, value).apply()
    override fun getLastLiveId(): Int = prefs.getInt(KEY_LAST_LIVE_ID, 0)
    override fun setLastLiveId(value: Int) = prefs.edit().putInt(KEY_LAST_LIVE_ID, value).apply()
    override fun getLastMediaCount(): Int = prefs.getInt(KEY_LAST_MEDIA_COUNT, 0)
    override fun setLastMediaCount(value: Int) = prefs.edit().putInt(KEY_LAST_MEDIA_COUNT, value).apply()
    override fun getLastMediaId(): Int = prefs.getInt(KEY_LAST_MEDIA_ID, 0)
    override fun setLastMediaId(value: Int) = prefs.edit().putInt(KEY_LAST_MEDIA_ID, value).apply()
    override fun getLastMessageId(): Int = prefs.getInt(KEY_LAST_MESSAGE_ID, 0)
    override fun setLastMessageId(value: Int) = prefs.edit().putInt(KEY_LAST_MESSAGE_ID, value).apply()
    override fun getLastModuleId(): Int = prefs.getInt(KEY_LAST_MODULE_ID, 0)
    override fun setLastModuleId(value: Int) = prefs.edit().putInt(KEY_LAST_MODULE_ID, value).apply()
    override fun getLastNoteId(): Int = prefs.getInt(KEY_LAST_NOTE_ID, 0)
    override fun setLastNoteId(value: Int) = prefs.edit().putInt(KEY_LAST_NOTE_ID, value).apply()
    override fun getLastOffset(): Int = prefs.getInt(KEY_LAST_OFFSET, 0)
    override fun setLastOffset(value: Int) = prefs.edit().putInt(KEY_LAST_OFFSET, value).apply()
    override fun getLastPlaylistId(): Int = prefs.getInt(KEY_LAST_PLAYLIST_ID, 0)
    override fun setLastPlaylistId(value: Int) = prefs.edit().putInt(KEY_LAST_PLAYLIST_ID, value).apply()
    override fun getLastPollId(): Int = prefs.getInt(KEY_LAST_POLL_ID, 0)
    override fun setLastPollId(value: Int) = prefs.edit().putInt(KEY_LAST_POLL_ID, value).apply()
    override fun getLastPostId(): Int = prefs.getInt(KEY_LAST_POST_ID, 0)
    override fun setLastPostId(value: Int) = prefs.edit().putInt(KEY_LAST_POST_ID, value).apply()
    override fun getLastQuestionId(): Int = prefs.getInt(KEY_LAST_QUESTION_ID, 0)
    override fun setLastQuestionId(value: Int) = prefs.edit().putInt(KEY_LAST_QUESTION_ID, value).apply()
    override fun getLastRatingId(): Int = prefs.getInt(KEY_LAST_RATING_ID, 0)
    override fun setLastRatingId(value: Int) = prefs.edit().putInt(KEY_LAST_RATING_ID, value).apply()
    override fun getLastRecordId(): Int = prefs.getInt(KEY_LAST_RECORD_ID, 0)
    override fun setLastRecordId(value: Int) = prefs.edit().putInt(KEY_LAST_RECORD_ID, value).apply()
    override fun getLastReminderId(): Int = prefs.getInt(KEY_LAST_REMINDER_ID, 0)
    override fun setLastReminderId(value: Int) = prefs.edit().putInt(KEY_LAST_REMINDER_ID, value).apply()
    override fun getLastReplyId(): Int = prefs.getInt(KEY_LAST_REPLY_ID, 0)
    override fun setLastReplyId(value: Int) = prefs.edit().putInt(KEY_LAST_REPLY_ID, value).apply()
    override fun getLastRequestId(): Int = prefs.getInt(KEY_LAST_REQUEST_ID, 0)
    override fun setLastRequestId(value: Int) = prefs.edit().putInt(KEY_LAST_REQUEST_ID, value).apply()
    /**
     * Because unset reads as 0, a position that was never saved comes back the same as a saved
     * first position.
     */
    override fun getLastScrollPosition(): Int = prefs.getInt(KEY_LAST_SCROLL_POSITION, 0)
    override fun setLastScrollPosition(value: Int) = prefs.edit().putInt(KEY_LAST_SCROLL_POSITION, value).apply()
    override fun getLastSectionId(): Int = prefs.getInt(KEY_LAST_SECTION_ID, 0)
    override fun setLastSectionId(value: Int) = prefs.edit().putInt(KEY_LAST_SECTION_ID, value).apply()
    override fun setLastSnapshotId(value: Int) = prefs.edit().putInt(KEY_LAST_SNAPSHOT_ID, value).apply()
    override fun getLastStepId(): Int = prefs.getInt(KEY_LAST_STEP_ID, 0)
    override fun setLastStepId(value: Int) = prefs.edit().putInt(KEY_LAST_STEP_ID, value).apply()
    override fun getLastSubjectId(): Int = prefs.getInt(KEY_LAST_SUBJECT_ID, 0)
    override fun setLastSubjectId(value: Int) = prefs.edit().putInt(KEY_LAST_SUBJECT_ID, value).apply()
    override fun getLastTestId(): Int = prefs.getInt(KEY_LAST_TEST_ID, 0)
    override fun setLastTestId(value: Int) = prefs.edit().putInt(KEY_LAST_TEST_ID, value).apply()
    override fun getLastThreadId(): Int = prefs.getInt(KEY_LAST_THREAD_ID, 0)
    override fun setLastThreadId(value: Int) = prefs.edit().putInt(KEY_LAST_THREAD_ID, value).apply()
    /**
     * Stored as a 32-bit Int, so only values from -2147483648 to 2147483647 fit, and a Long must
     * be narrowed by the caller before it is passed in.
     */
    override fun getLastTimestamp(): Int = prefs.getInt(KEY_LAST_TIMESTAMP, 0)
    override fun setLastTimestamp(value: Int) = prefs.edit().putInt(KEY_LAST_TIMESTAMP, value).apply()
    override fun getLastUploadId(): Int = prefs.getInt(KEY_LAST_UPLOAD_ID, 0)
    override fun setLastUploadId(value: Int) = prefs.edit().putInt(KEY_LAST_UPLOAD_ID, value).apply()
    override fun setLastVideoPosition(value: Int) = prefs.edit().putInt(KEY_LAST_VIDEO_POSITION, value).apply()
    override fun getLastWebinarId(): Int = prefs.getInt(KEY_LAST_WEBINAR_ID, 0)
    override fun setLastWebinarId(value: Int) = prefs.edit().putInt(KEY_LAST_WEBINAR_ID, value).apply()

    /**
     * Boolean values default to false when unset, so every option here reads as off until a setter
     * has stored true.
     */
    override fun getAutoSync(): Boolean = prefs.getBoolean(KEY_AUTO_SYNC, false)
    override fun setAutoSync(value: Boolean) = prefs.edit().putBoolean(KEY_AUTO_SYNC, value).apply()
    override fun getBiometricEnabled(): Boolean = prefs.getBoolean(KEY_BIOMETRIC_ENABLED, false)
    override fun setBiometricEnabled(value: Boolean) = prefs.edit().putBoolean(KEY_BIOMETRIC_ENABLED, value).apply()
    override fun isCameraAllowed(): Boolean = prefs.getBoolean(KEY_CAMERA_ALLOWED, false)
    override fun getCaptionsEnabled(): Boolean = prefs.getBoolean(KEY_CAPTIONS_ENABLED, false)
    override fun setCaptionsEnabled(value: Boolean) = prefs.edit().putBoolean(KEY_CAPTIONS_ENABLED, value).apply()
    override fun getDebugMode(): Boolean = prefs.getBoolean(KEY_DEBUG_MODE, false)
    override fun setDebugMode(value: Boolean) = prefs.edit().putBoolean(KEY_DEBUG_MODE, value).apply()
    override fun getMuted(): Boolean = prefs.getBoolean(KEY_MUTED, false)
    override fun setMuted(value: Boolean) = prefs.edit().putBoolean(KEY_MUTED, value).apply()
    override fun setNotificationsEnabled(value: Boolean) =
        prefs.edit().putBoolean(KEY_NOTIFICATIONS_ENABLED, value).apply()
    override fun isOfflineMode(): Boolean = prefs.getBoolean(KEY_OFFLINE_MODE, false)
    override fun getOnboardingDone(): Boolean = prefs.getBoolean(KEY_ONBOARDING_DONE, false)
    override fun setOnboardingDone(value: Boolean) = prefs.edit().putBoolean(KEY_ONBOARDING_DONE, value).apply()
    override fun getShowWatermark(): Boolean = prefs.getBoolean(KEY_SHOW_WATERMARK, false)
    override fun setShowWatermark(value: Boolean) = prefs.edit().putBoolean(KEY_SHOW_WATERMARK, value).apply()
    override fun setSyncPending(value: Boolean) = prefs.edit().putBoolean(KEY_SYNC_PENDING, value).apply()
    override fun getTutorialShown(): Boolean = prefs.getBoolean(KEY_TUTORIAL_SHOWN, false)
    override fun setTutorialShown(value: Boolean) = prefs.edit().putBoolean(KEY_TUTORIAL_SHOWN, value).apply()
    override fun getVibrationEnabled(): Boolean = prefs.getBoolean(KEY_VIBRATION_ENABLED, false)
    override fun setVibrationEnabled(value: Boolean) = prefs.edit().putBoolean(KEY_VIBRATION_ENABLED, value).apply()

    /**
     * Falls back to 0f, not 1f, when no rate was stored, so callers must treat 0f as "never set"
     * rather than as a real rate.
     */
    override fun getPlaybackRate(): Float = prefs.getFloat(KEY_PLAYBACK_RATE, 0f)
    override fun setPlaybackRate(value: Float) = prefs.edit().putFloat(KEY_PLAYBACK_RATE, value).apply()

    /**
     * Unlike the Int getters, this checks contains first, so an unset key yields null and a stored
     * 0 still yields 0. Example: after setLastSeenAt(0L) it returns 0; after setLastSeenAt(null)
     * it returns null.
     */
    override fun getLastSeenAt(): Long? =
        if (prefs.contains(KEY_LAST_SEEN_AT)) prefs.getLong(KEY_LAST_SEEN_AT, 0L) else null
    /**
     * A null argument removes the key rather than storing a sentinel, which is what lets
     * getLastSeenAt answer null. Both branches of run return the same editor, so apply commits
     * either edit.
     */
    override fun setLastSeenAt(value: Long?) = prefs.edit()
        .run { if (value == null) remove(KEY_LAST_SEEN_AT) else putLong(KEY_LAST_SEEN_AT, value) }.apply()
    /**
     * Follows the same null-removes rule as setLastSeenAt, under its own key.
     */
    override fun setLastUpdatedAt(value: Long?) = prefs.edit()
        .run { if (value == null) remove(KEY_LAST_UPDATED_AT) else putLong(KEY_LAST_UPDATED_AT, value) }.apply()

    /**
     * Stores the enum constant's name, so renaming a TrackedEvent constant leaves older stored
     * names matching no constant. A null event removes the key.
     */
    override fun setLastTrackedEvent(value: AppConstants.TrackedEvent?) =
        prefs.edit().putString(KEY_LAST_TRACKED_EVENT, value?.name).apply()

    /**
     * Callers must not change the set that getStringSet returns, so it is copied into a new
     * HashSet that the caller may modify. An unset key gives null, not an empty set.
     */
    override fun getSeenNotificationIds(): HashSet<String>? =
        prefs.getStringSet(KEY_SEEN_NOTIFICATION_IDS, null)?.let { HashSet(it) }
    /**
     * Passing null removes the key; otherwise the stored set is replaced as a whole.
     */
    override fun setSeenNotificationIds(notificationIds: HashSet<String>?) =
        prefs.edit().putStringSet(KEY_SEEN_NOTIFICATION_IDS, notificationIds).apply()

    /**
     * Parses the stored JSON into States and returns a fresh default States when the key was never
     * written, so callers never get null. Malformed JSON makes Gson throw JsonSyntaxException
     * instead of falling back.
     */
    override fun getOverviewStates(): GetOverviewModel.States =
        prefs.getString(KEY_OVERVIEW_STATES, null)?.let { gson.fromJson(it, GetOverviewModel.States::class.java) }
            ?: GetOverviewModel.States()

    /**
     * Follows the same pattern as getOverviewStates: a missing key yields a new
     * OrgSettingsResponse(), never null.
     */
    override fun getOrgSettings(): OrgSettingsResponse =
        prefs.getString(KEY_ORG_SETTINGS, null)?.let { gson.fromJson(it, OrgSettingsResponse::class.java) }
            ?: OrgSettingsResponse()
    /**
     * Overwrites the whole stored object. A partial change therefore means reading with
     * getOrgSettings, editing that object and writing it back.
     */
    override fun setOrgSettings(orgSettings: OrgSettingsResponse) =
        prefs.edit().putString(KEY_ORG_SETTINGS, gson.toJson(orgSettings)).apply()

    /**
     * Returns null when no model was stored; unlike getOrgSettings, this creates no default
     * object.
     */
    override fun getUtmModel(): UtmModel? =
        prefs.getString(KEY_UTM_MODEL, null)?.let { gson.fromJson(it, UtmModel::class.java) }
    /**
     * Writes the model JSON and the label through one editor, so both land in the same apply. A
     * null model removes only the model key, and a null label removes only the label key. Example:
     * setUtmModel(null, "x") clears the model but stores the label "x".
     */
    override fun setUtmModel(value: UtmModel?, label: String?) =
        prefs.edit().putString(KEY_UTM_MODEL, value?.let { gson.toJson(it) }).putString(KEY_UTM_LABEL, label).apply()

    /**
     * The TypeToken hands Gson the full generic type Map<String, Boolean>, which a class literal
     * cannot carry because of erasure. The result is null when the key is unset.
     */
    override fun getFeatureFlags(): Map<String, Boolean>? = prefs.getString(KEY_FEATURE_FLAGS, null)
        ?.let { gson.fromJson<Map<String, Boolean>>(it, object : TypeToken<Map<String, Boolean>>() {}.type) }
    /**
     * Null removes the key. Otherwise the whole map is replaced, so flags left out of the new map
     * are gone on the next read.
     */
    override fun setFeatureFlags(value: Map<String, Boolean>?) =
        prefs.edit().putString(KEY_FEATURE_FLAGS, value?.let { gson.toJson(it) }).apply()

    /**
     * Without the TypeToken, Gson would fill the list with generic maps instead of HelpVideoData,
     * and using an element as HelpVideoData would throw ClassCastException. The token keeps each
     * element typed.
     */
    override fun getHelpVideos(): ArrayList<HelpVideoData>? = prefs.getString(KEY_HELP_VIDEOS, null)
        ?.let { gson.fromJson<ArrayList<HelpVideoData>>(it, object : TypeToken<ArrayList<HelpVideoData>>() {}.type) }
    /**
     * Null removes the key; otherwise the stored list is replaced by the new JSON.
     */
    override fun setHelpVideos(value: ArrayList<HelpVideoData>?) =
        prefs.edit().putString(KEY_HELP_VIDEOS, value?.let { gson.toJson(it) }).apply()

    /**
     * Reads any caller-chosen key from the same file as the fixed keys, defaulting to 0. A key
     * that equals one of the names below, such as "last_count", reads that property directly, and
     * a non-Int value under the key makes getInt throw ClassCastException.
     */
    override fun getIntByKey(key: String): Int = prefs.getInt(key, 0)
    /**
     * The arbitrary-key writers share one namespace with the fixed properties, and clearAll
     * removes their entries too.
     */
    override fun setIntByKey(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
    override fun setFlag(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
    /**
     * The value is non-null here, so this method can only store a string, never remove one;
     * putString below handles removal.
     */
    override fun setKeyValue(key: String, value: String) = prefs.edit().putString(key, value).apply()

    /**
     * Reads back what setKeyValue stored under [key], null when nothing was.
     */
    fun getKeyValue(key: String): String? = prefs.getString(key, null)

    /** Stores [value] under [key]; null removes the entry. */
    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()
    /**
     * This overload takes a caller-given fallback, so 0 can be a meaningful stored value. Example:
     * getIntByKey("k", -1) returns -1 when unset and 0 when 0 was stored.
     */
    fun getIntByKey(key: String, default: Int): Int = prefs.getInt(key, default)
    /**
     * Reads what setFlag stored under the key, and false when nothing was.
     */
    fun getFlag(key: String): Boolean = prefs.getBoolean(key, false)

    /**
     * Looks up the mapping stored by setIntPair under "int_pair_" plus the decimal value, and
     * returns the value itself when no mapping exists. Example: after setIntPair(5, 12),
     * resolveInt(5) is 12 while resolveInt(7) stays 7.
     */
    override fun resolveInt(value: Int): Int = prefs.getInt(KEY_INT_PAIR_PREFIX + value, value)
    /**
     * Writing a new second value for the same first replaces the old mapping. Negative firsts also
     * work and give keys such as "int_pair_-3".
     */
    override fun setIntPair(first: Int, second: Int) = prefs.edit().putInt(KEY_INT_PAIR_PREFIX + first, second).apply()

    /**
     * All three keys go through one editor and one apply, so they are replaced together. None of
     * them can be cleared here because the parameters are non-null.
     */
    override fun setTriple(id: String, label: String, type: String) = prefs.edit()
        .putString(KEY_TRIPLE_ID, id)
        .putString(KEY_TRIPLE_LABEL, label)
        .putString(KEY_TRIPLE_TYPE, type)
        .apply()

    /**
     * Removes every entry in the file, fixed and caller-chosen keys alike. Afterwards every getter
     * returns its fallback: null, 0, false, 0f, or the default objects from getOverviewStates and
     * getOrgSettings.
     */
    override fun clearAll() = prefs.edit().clear().apply()

    companion object {
        /** Key of the stored [GetOverviewModel.States] JSON, for a setter to reuse. */
        const val KEY_OVERVIEW_STATES = "overview_states"
        // Name of the SharedPreferences file. Changing it points the store at a new, empty file
        // and leaves the earlier values unread.
        private const val PREFS_NAME = "app_prefs"
        // These strings are the names stored on disk. Renaming one orphans the value saved under
        // the old name, and two constants with the same string would share one value.
        private const val KEY_ACCESS_TOKEN = "access_token"
        private const val KEY_APP_VERSION = "app_version"
        private const val KEY_AUTH_AVATAR_URL = "auth_avatar_url"
        private const val KEY_AUTH_EMAIL = "auth_email"
        private const val KEY_AUTH_USER_ID = "auth_user_id"
        private const val KEY_DEVICE_TOKEN = "device_token"
        private const val KEY_LANGUAGE = "language"
        private const val KEY_LAST_ANSWER_TEXT = "last_answer_text"
        private const val KEY_LAST_AUDIO_PATH = "last_audio_path"
        private const val KEY_LAST_BADGE_ID = "last_badge_id"
        private const val KEY_LAST_CART_ID = "last_cart_id"
        private const val KEY_LAST_CHAT_ID = "last_chat_id"
        private const val KEY_LAST_CLIENT_ID = "last_client_id"
        private const val KEY_LAST_DEEP_LINK = "last_deep_link"
        private const val KEY_LAST_DOCUMENT_PATH = "last_document_path"
        private const val KEY_LAST_DRAFT_ID = "last_draft_id"
        private const val KEY_LAST_ERROR_MESSAGE = "last_error_message"
        private const val KEY_LAST_FCM_TOKEN = "last_fcm_token"
        private const val KEY_LAST_FEEDBACK_TEXT = "last_feedback_text"
        private const val KEY_LAST_FILTER = "last_filter"
        private const val KEY_LAST_FORM_ID = "last_form_id"
        private const val KEY_LAST_HIGHLIGHT_ID = "last_highlight_id"
        private const val KEY_LAST_IMAGE_PATH = "last_image_path"
        private const val KEY_LAST_INVOICE_ID = "last_invoice_id"
        private const val KEY_LAST_KEY = "last_key"
        private const val KEY_LAST_NOTE_TEXT = "last_note_text"
        private const val KEY_LAST_ORDER_ID = "last_order_id"
        private const val KEY_LAST_POLL_ANSWER = "last_poll_answer"
        private const val KEY_LAST_PROMO_CODE = "last_promo_code"
        private const val KEY_LAST_RATING_TEXT = "last_rating_text"
        private const val KEY_LAST_REVIEW_ID = "last_review_id"
        private const val KEY_LAST_SEARCH_QUERY = "last_search_query"
        private const val KEY_LAST_SEARCH_SCOPE = "last_search_scope"
        private const val KEY_LAST_SESSION_KEY = "last_session_key"
        private const val KEY_LAST_SHARE_ID = "last_share_id"
        private const val KEY_LAST_SHARE_LINK = "last_share_link"
        private const val KEY_LAST_SYNC_TOKEN = "last_sync_token"
        private const val KEY_LAST_UPLOAD_PATH = "last_upload_path"
        private const val KEY_LAST_VIDEO_PATH = "last_video_path"
        private const val KEY_REFERRAL_CODE = "referral_code"
        private const val KEY_SESSION_ID = "session_id"
        private const val KEY_TIME_ZONE = "time_zone"
        // Keys read with getInt. Storing another type under one of these names, for example
        // through setKeyValue, makes the matching getter throw ClassCastException.
        private const val KEY_DOWNLOAD_QUALITY = "download_quality"
        private const val KEY_LAST_ANSWER_ID = "last_answer_id"
        private const val KEY_LAST_ATTEMPT_ID = "last_attempt_id"
        private const val KEY_LAST_COUNT = "last_count"
        private const val KEY_LAST_COURSE_ID = "last_course_id"
        private const val KEY_LAST_DOWNLOAD_ID = "last_download_id"
        private const val KEY_LAST_ENROLL_ID = "last_enroll_id"
        private const val KEY_LAST_FOLDER_ID = "last_folder_id"
        private const val KEY_LAST_LESSON_ID = "last_lesson_id"
        private const val KEY_LAST_LIVE_ID = "last_live_id"
        private const val KEY_LAST_MEDIA_COUNT = "last_media_count"
        private const val KEY_LAST_MEDIA_ID = "last_media_id"
        private const val KEY_LAST_MESSAGE_ID = "last_message_id"
        private const val KEY_LAST_MODULE_ID = "last_module_id"
        private const val KEY_LAST_NOTE_ID = "last_note_id"
        private const val KEY_LAST_OFFSET = "last_offset"
        private const val KEY_LAST_PLAYLIST_ID = "last_playlist_id"
        private const val KEY_LAST_POLL_ID = "last_poll_id"
        private const val KEY_LAST_POST_ID = "last_post_id"
        private const val KEY_LAST_QUESTION_ID = "last_question_id"
        private const val KEY_LAST_RATING_ID = "last_rating_id"
        private const val KEY_LAST_RECORD_ID = "last_record_id"
        private const val KEY_LAST_REMINDER_ID = "last_reminder_id"
        private const val KEY_LAST_REPLY_ID = "last_reply_id"
        private const val KEY_LAST_REQUEST_ID = "last_request_id"
        private const val KEY_LAST_SCROLL_POSITION = "last_scroll_position"
        private const val KEY_LAST_SECTION_ID = "last_section_id"
        private const val KEY_LAST_SNAPSHOT_ID = "last_snapshot_id"
        private const val KEY_LAST_STEP_ID = "last_step_id"
        private const val KEY_LAST_SUBJECT_ID = "last_subject_id"
        private const val KEY_LAST_TEST_ID = "last_test_id"
        private const val KEY_LAST_THREAD_ID = "last_thread_id"
        private const val KEY_LAST_TIMESTAMP = "last_timestamp"
        private const val KEY_LAST_UPLOAD_ID = "last_upload_id"
        private const val KEY_LAST_VIDEO_POSITION = "last_video_position"
        private const val KEY_LAST_WEBINAR_ID = "last_webinar_id"
        // Keys read with getBoolean. A value of another type under one of these names makes its
        // getter throw ClassCastException.
        private const val KEY_AUTO_SYNC = "auto_sync"
        private const val KEY_BIOMETRIC_ENABLED = "biometric_enabled"
        private const val KEY_CAMERA_ALLOWED = "camera_allowed"
        private const val KEY_CAPTIONS_ENABLED = "captions_enabled"
        private const val KEY_DEBUG_MODE = "debug_mode"
        private const val KEY_MUTED = "muted"
        private const val KEY_NOTIFICATIONS_ENABLED = "notifications_enabled"
        private const val KEY_OFFLINE_MODE = "offline_mode"
        private const val KEY_ONBOARDING_DONE = "onboarding_done"
        private const val KEY_SHOW_WATERMARK = "show_watermark"
        private const val KEY_SYNC_PENDING = "sync_pending"
        private const val KEY_TUTORIAL_SHOWN = "tutorial_shown"
        private const val KEY_VIBRATION_ENABLED = "vibration_enabled"
        private const val KEY_PLAYBACK_RATE = "playback_rate"
        // Keys written with putLong. getLastSeenAt relies on the key being absent, not zero, to
        // mean unset.
        private const val KEY_LAST_SEEN_AT = "last_seen_at"
        private const val KEY_LAST_UPDATED_AT = "last_updated_at"
        private const val KEY_LAST_TRACKED_EVENT = "last_tracked_event"
        private const val KEY_SEEN_NOTIFICATION_IDS = "seen_notification_ids"
        private const val KEY_ORG_SETTINGS = "org_settings"
        private const val KEY_UTM_MODEL = "utm_model"
        private const val KEY_UTM_LABEL = "utm_label"
        private const val KEY_FEATURE_FLAGS = "feature_flags"
        private const val KEY_HELP_VIDEOS = "help_videos"
        // Every setIntPair key starts with this prefix followed by the first number, so a
        // caller-chosen key with the same form would collide with a mapping.
        private const val KEY_INT_PAIR_PREFIX = "int_pair_"
        private const val KEY_TRIPLE_ID = "triple_id"
        private const val KEY_TRIPLE_LABEL = "triple_label"
        private const val KEY_TRIPLE_TYPE = "triple_type"
    }
}
