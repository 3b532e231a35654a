/*
 * Declares a store of small app values, mostly as setter and getter pairs for ids, texts, paths,
 * tokens, toggles and a few model objects. Callers write through a setter and read the value back
 * through its getter, so both methods of a pair must keep the value in the same place. Getters
 * with a nullable return may yield null. The Int, Boolean, Float and non-null object getters must
 * produce a value even before anything was written. A few members take a caller-chosen key instead
 * of a fixed setting.
 */
package app.prefs

import app.utils.AppConstants
import co.classplus.app.data.model.jwplayer.HelpVideoData
import co.classplus.app.data.model.splash.OrgSettingsResponse
import co.classplus.app.data.model.utm.UtmModel
import co.classplus.app.data.model.videostore.overview.GetOverviewModel

/**
 * Each member is abstract with no body, so an implementing class must supply all of them. Adding a
 * member here breaks every implementation until it is written.
 */
interface PrefsStore {
    fun getOnboardingDone(): Boolean
    /**
     * Like the other text setters this takes String?, so null is an accepted argument; whether
     * null clears the stored value or is stored as null is up to the implementation.
     */
    fun setAuthUserId(value: String?)
    fun setAuthEmail(value: String?)
    fun setAuthAvatarUrl(value: String?)
    fun setLastSearchScope(value: String?)
    /**
     * The Int return has no null, so the implementation must pick a value when no media id was
     * ever set, and callers cannot tell that case apart from a stored value.
     */
    fun getLastMediaId(): Int
    fun getLastMediaCount(): Int
    fun getAuthUserId(): String?
    fun setOrgSettings(orgSettings: OrgSettingsResponse)
    fun setLastMediaId(value: Int)
    fun getAuthEmail(): String?
    fun setOnboardingDone(value: Boolean)
    fun getLastEnrollId(): Int
    fun getLastAttemptId(): Int
    fun setLastDocumentPath(value: String?)
    fun setLastMediaCount(value: Int)
    fun setLastEnrollId(value: Int)
    fun getAuthAvatarUrl(): String?
    fun getLastSearchScope(): String?
    fun setLastAttemptId(value: Int)
    fun getLastDocumentPath(): String?
    fun getLastPromoCode(): String?
    fun getLastHighlightId(): String?
    fun getLastFormId(): String?
    fun getLastReminderId(): Int
    fun getSessionId(): String?
    fun getAppVersion(): String?
    fun setLastReminderId(value: Int)
    /**
     * Reads an Int under a caller-supplied key, and setIntByKey writes under the same key. Both
     * sides must use the identical string; a mistyped key reads whatever the implementation
     * returns for a missing one.
     */
    fun getIntByKey(key: String): Int
    fun setLastQuestionId(value: Int)
    fun getMuted(): Boolean
    fun getLastAudioPath(): String?
    fun setSeenNotificationIds(notificationIds: HashSet<String>?)
    fun setDownloadQuality(value: Int)
    fun setLastRecordId(value: Int)
    fun setLastTestId(value: Int)
    fun getLastQuestionId(): Int
    fun getVibrationEnabled(): Boolean
    fun setLastDownloadId(value: Int)
    /**
     * setUtmModel takes a label beside the model, but this getter returns only the UtmModel, so no
     * declared member reads the label back.
     */
    fun getUtmModel(): UtmModel?
    fun setLastRatingId(value: Int)
    fun getReferralCode(): String?
    fun getPlaybackRate(): Float
    fun getDownloadQuality(): Int
    /**
     * setLastSeenAt accepts null, so a null result here may mean that nothing was stored or that
     * null was written.
     */
    fun getLastSeenAt(): Long?
    fun getLastRecordId(): Int
    fun getLastTestId(): Int
    fun setLastCount(value: Int)
    fun getLastDownloadId(): Int
    fun setLastPromoCode(value: String?)
    /**
     * Takes a nullable AppConstants.TrackedEvent. This interface declares no getter for it, so
     * callers of this type can only write it.
     */
    fun setLastTrackedEvent(value: AppConstants.TrackedEvent?)
    fun getLastRatingId(): Int
    fun getSeenNotificationIds(): HashSet<String>?
    fun setLastHighlightId(value: String?)
    fun getLastFilter(): String?
    fun setLastFormId(value: String?)
    fun setMuted(value: Boolean)
    fun setVibrationEnabled(value: Boolean)
    fun getLastChatId(): String?
    fun getLastCount(): Int
    fun setLastStepId(value: Int)
    fun setLastTimestamp(value: Int)
    fun getLastStepId(): Int
    fun getLastTimestamp(): Int
    fun setSessionId(value: String?)
    fun setPlaybackRate(value: Float)
    fun getBiometricEnabled(): Boolean
    fun setLastSubjectId(value: Int)
    fun setAppVersion(value: String?)
    fun setLastAudioPath(value: String?)
    fun getHelpVideos(): ArrayList<HelpVideoData>?
    fun setLastLessonId(value: Int)
    fun getLastErrorMessage(): String?
    fun setUtmModel(value: UtmModel?, label: String?)
    fun getAutoSync(): Boolean
    fun setBiometricEnabled(value: Boolean)
    fun setAutoSync(value: Boolean)
    fun getLastClientId(): String?
    fun setReferralCode(value: String?)
    fun getOverviewStates(): GetOverviewModel.States
    fun getLastFcmToken(): String?
    fun getLastSubjectId(): Int
    fun getLastSessionKey(): String?
    fun setIntPair(first: Int, second: Int)
    fun setLastAnswerId(value: Int)
    fun setLastFilter(value: String?)
    fun setLastModuleId(value: Int)
    fun setLastChatId(value: String?)
    fun setLastErrorMessage(value: String?)
    fun setLastClientId(value: String?)
    fun getLastSyncToken(): String?
    fun setLastCourseId(value: Int)
    fun setLastFcmToken(value: String?)
    fun setLastPollId(value: Int)
    fun setLastSessionKey(value: String?)
    fun setLastSectionId(value: Int)
    fun getLastLessonId(): Int
    fun setLastSyncToken(value: String?)
    fun getLastAnswerId(): Int
    fun getLastModuleId(): Int
    /**
     * Paired with setOrgSettings, which also takes a non-null value; the implementation must still
     * return an object before the first write.
     */
    fun getOrgSettings(): OrgSettingsResponse
    fun setLastDeepLink(value: String?)
    fun getLastDeepLink(): String?
    fun setShowWatermark(value: Boolean)
    fun getLastAnswerText(): String?
    fun setTutorialShown(value: Boolean)
    fun setLastScrollPosition(value: Int)
    fun getLastFeedbackText(): String?
    fun setLastSeenAt(value: Long?)
    fun setLastPostId(value: Int)
    fun setLastAnswerText(value: String?)
    fun getLastShareId(): String?
    fun getShowWatermark(): Boolean
    fun setLastPlaylistId(value: Int)
    fun getLastDraftId(): String?
    fun getLastCourseId(): Int
    fun getLastPollId(): Int
    fun setLastWebinarId(value: Int)
    fun setCaptionsEnabled(value: Boolean)
    fun setLastFeedbackText(value: String?)
    fun setLastMessageId(value: Int)
    fun setLastShareId(value: String?)
    fun setLastUploadId(value: Int)
    fun setLastDraftId(value: String?)
    /**
     * Stores a Boolean under any key, but the only keyed reader declared, getIntByKey, returns
     * Int, so a flag set here has no keyed getter of its own.
     */
    fun setFlag(key: String, value: Boolean)
    fun setLastRatingText(value: String?)
    fun getLastSectionId(): Int
    fun setLastReplyId(value: Int)
    fun getLastScrollPosition(): Int
    fun getLastPostId(): Int
    fun setLastPollAnswer(value: String?)
    fun setLastNoteId(value: Int)
    fun setLastOffset(value: Int)
    fun setLastCartId(value: String?)
    fun setLastFolderId(value: Int)
    fun getLastPlaylistId(): Int
    /**
     * Unlike the fixed text setters, value is a non-null String here, so null cannot be passed.
     */
    fun setKeyValue(key: String, value: String)
    fun setLastNoteText(value: String?)
    fun setLastSearchQuery(value: String?)
    fun getLastRatingText(): String?
    fun getTutorialShown(): Boolean
    fun getLastWebinarId(): Int
    fun setLastShareLink(value: String?)
    fun getLastMessageId(): Int
    fun isOfflineMode(): Boolean
    fun setLastRequestId(value: Int)
    fun getLastUploadId(): Int
    fun getLastPollAnswer(): String?
    fun getLastCartId(): String?
    fun setLastOrderId(value: String?)
    fun setLastKey(value: String?)
    fun isCameraAllowed(): Boolean
    fun setLastThreadId(value: Int)
    fun setLastImagePath(value: String?)
    fun getLastNoteText(): String?
    fun getLastReplyId(): Int
    fun getLastNoteId(): Int
    fun setLastInvoiceId(value: String?)
    fun getLastSearchQuery(): String?
    fun getLastOffset(): Int
    fun setDebugMode(value: Boolean)
    fun getLastShareLink(): String?
    fun setHelpVideos(value: ArrayList<HelpVideoData>?)
    fun getLastOrderId(): String?
    fun setLastVideoPath(value: String?)
    fun getLastFolderId(): Int
    fun setIntByKey(key: String, value: Int)
    fun setLastUpdatedAt(value: Long?)
    fun getLastKey(): String?
    fun getLastRequestId(): Int
    fun getLastImagePath(): String?
    fun getLastThreadId(): Int
    fun setLastBadgeId(value: String?)
    fun getLastInvoiceId(): String?
    fun getLastVideoPath(): String?
    fun setLastReviewId(value: String?)
    fun setFeatureFlags(value: Map<String, Boolean>?)
    fun getLastBadgeId(): String?
    fun clearAll()
    fun resolveInt(value: Int): Int
    fun getFeatureFlags(): Map<String, Boolean>?
    fun setNotificationsEnabled(value: Boolean)
    fun setTimeZone(value: String?)
    fun getLastLiveId(): Int
    fun setAccessToken(value: String?)
    /**
     * Writes three non-null strings in one call; no declared getter returns them.
     */
    fun setTriple(id: String, label: String, type: String)
    fun getLastReviewId(): String?
    fun getTimeZone(): String?
    fun getAccessToken(): String?
    fun getCaptionsEnabled(): Boolean
    fun setLastLiveId(value: Int)
    fun setLastVideoPosition(value: Int)
    fun setLastUploadPath(value: String?)
    fun getDebugMode(): Boolean
    fun setSyncPending(value: Boolean)
    fun setLastSnapshotId(value: Int)
    fun setLanguage(value: String?)
    /**
     * The device token goes in as String?, and no getter for it is declared.
     */
    fun setDeviceToken(deviceToken: String?)
}
