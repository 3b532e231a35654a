/*
 * Declares the data layer's single interface: RxJava Observables for server calls, getters and
 * setters for stored settings on top of PrefsStore, and access to a local table of ContentItem
 * downloads. Most server calls take a nullable access token first; most coupon queries, the
 * force-update check, the graph query and the raw URL calls take none. Alias defaults forward to
 * one declared method or to a PrefsStore member, so changing that target changes every alias with
 * it.
 */
package app.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

import java.util.HashSet;

import app.data.db.entity.ContentItem;
import app.prefs.PrefsStore;
import co.classplus.app.data.model.base.BaseResponseModel;
import co.classplus.app.data.model.base.ForceUpdateModel;
import co.classplus.app.data.model.base.NameIdModel;
import co.classplus.app.data.model.base.TaxGstResponseModel;
import co.classplus.app.data.model.batch.batchtiming.BatchTimingModel;
import co.classplus.app.data.model.batch.list.BatchDetailResponseModel;
import co.classplus.app.data.model.batch.list.BatchList;
import co.classplus.app.data.model.batch.settings.BatchTabsOrderSettings;
import co.classplus.app.data.model.bundlerecommendation.BaseBundleModel;
import co.classplus.app.data.model.bundlerecommendation.CartResponseModel;
import co.classplus.app.data.model.bundlerecommendation.GatewaysPayloadResponse;
import co.classplus.app.data.model.bundlerecommendation.SignedPayloadResponse;
import co.classplus.app.data.model.chat.CreateConversationResponse;
import co.classplus.app.data.model.chatV2.ParticipantsResponseModel;
import co.classplus.app.data.model.dynamicStore.FetchStoreTabsResponseModel;
import co.classplus.app.data.model.dynamiccards.revampModels.DynamicCardCommonResponseModel;
import co.classplus.app.data.model.feedback.CustomerFeedbackResponseModel;
import co.classplus.app.data.model.jwplayer.SubscriberUpdateResponse;
import co.classplus.app.data.model.liveClasses.CreateLiveSessionResponseModel;
import co.classplus.app.data.model.login_signup_otp.OrgDetailsResponse;
import co.classplus.app.data.model.tabs.BottomTabsResponse;
import co.classplus.app.data.model.utm.UtmModel;
import co.classplus.app.data.model.videostore.categories.GetCategoriesModel;
import co.classplus.app.data.model.videostore.content.GetBatchContentModel;
import co.classplus.app.data.model.videostore.course.CourseListModel;
import co.classplus.app.data.model.videostore.course.GetCourseDetailModel;
import co.classplus.app.data.model.videostore.overview.CourseCouponApplyModel;
import co.classplus.app.data.model.videostore.overview.CourseCouponsModel;
import co.classplus.app.data.model.videostore.overview.CourseMaxDiscountCouponModel;
import co.classplus.app.data.model.videostore.overview.GetOverviewModel;
import co.classplus.app.data.model.videostore.overview.LikeResponseModel;
import co.classplus.app.data.model.videostore.overview.PublishUnpublishResponseModel;
import co.classplus.app.data.model.videostore.overview.SubscribeCartResponseModel;
import co.classplus.app.data.model.videostore.overview.live.UpcomingListResponseModel;
import co.classplus.app.ui.tutor.couponManagement.couponModels.CouponBaseModel;
import io.reactivex.Observable;

/**
 * The app's one door to its data: the server (every call sends the access token it is given), the settings
 * ({@link PrefsStore} plus the ones below) and the table of downloaded content. Default methods are the other
 * names callers use for the same thing.
 */
public interface DataManager extends PrefsStore {

    // Network: course overview, cart and payment

    Observable<GetOverviewModel> getCourseOverview(@Nullable String token, int courseId, boolean storeEvent, @Nullable Integer endSession);

    /**
     * Passes null as endSession, so getCourseOverview(t, 5, true) asks for the same overview as
     * the four-argument call with null.
     */
    default Observable<GetOverviewModel> getCourseOverview(@Nullable String token, int courseId, boolean storeEvent) { return getCourseOverview(token, courseId, storeEvent, null); }

    /**
     * A second name for the same three-argument request, also with a null endSession.
     */
    default Observable<GetOverviewModel> getOverview(@Nullable String token, int courseId, boolean storeEvent) { return getCourseOverview(token, courseId, storeEvent, null); }

    Observable<BatchTabsOrderSettings> getBatchTab(@Nullable String token, int courseId);

    Observable<BatchTabsOrderSettings> getBatchTabsOrder(@Nullable String token, @NonNull String batchCode);

    /**
     * This query and the three coupon calls after it take no token; the JsonObject is the whole
     * request.
     */
    Observable<CourseCouponsModel> getCourseCoupons(@NonNull JsonObject query);

    Observable<CourseMaxDiscountCouponModel> getMaxDiscountCoupon(@NonNull JsonObject query);

    Observable<CourseCouponApplyModel> postCouponMutation(@NonNull JsonObject mutation);

    Observable<CouponBaseModel> couponData(@NonNull JsonObject query);

    /**
     * Unlike postCouponMutation, this coupon call carries the access token; both yield a
     * CourseCouponApplyModel.
     */
    Observable<CourseCouponApplyModel> applyCoupon(@Nullable String token, @NonNull JsonObject body);

    Observable<CartResponseModel> addCartItem(@Nullable String token, @NonNull JsonObject body);

    /**
     * initiatePayment and createCartOrder below both forward to addCartItem, so all three send the
     * same request.
     */
    default Observable<CartResponseModel> initiatePayment(@Nullable String token, @NonNull JsonObject body) { return addCartItem(token, body); }

    default Observable<CartResponseModel> createCartOrder(@Nullable String token, @NonNull JsonObject body) { return addCartItem(token, body); }

    Observable<CartResponseModel> createCourseOrder(@Nullable String token, @NonNull JsonObject body);

    /**
     * createCart forwards to createCourseOrder, not to addCartItem as createCartOrder does, so the
     * two similar names reach different requests.
     */
    default Observable<CartResponseModel> createCart(@Nullable String token, @NonNull JsonObject body) { return createCourseOrder(token, body); }

    /** Posts the checkout body to the relative URL {@code flow} names. */
    Observable<CartResponseModel> submitCheckout(@Nullable String token, @Nullable String flow, @NonNull JsonObject body);

    Observable<SignedPayloadResponse> getSignedPayload(@Nullable String token, @NonNull JsonObject body);

    default Observable<SignedPayloadResponse> requestSignedPayload(@Nullable String token, @NonNull JsonObject body) { return getSignedPayload(token, body); }

    Observable<SubscribeCartResponseModel> subscribeCart(@Nullable String token, @NonNull JsonObject body);

    /**
     * Buying a course under this name sends the subscribeCart request with the given body.
     */
    default Observable<SubscribeCartResponseModel> purchaseCourse(@Nullable String token, @NonNull JsonObject body) { return subscribeCart(token, body); }

    /**
     * Three gateway lookups: by organisation id and source, by delivery address id and state, and
     * by an explicit URL; every argument after the token may be null.
     */
    Observable<GatewaysPayloadResponse> getPaymentGatewaysByOrg(@Nullable String token, @Nullable Integer orgId, @Nullable String source);

    Observable<GatewaysPayloadResponse> fetchGateways(@Nullable String token, @Nullable Integer deliveryAddressId, @Nullable String state);

    Observable<GatewaysPayloadResponse> fetchGateway(@Nullable String token, @Nullable String url);

    /**
     * courseId is passed as nullable text here, unlike the int course ids elsewhere.
     */
    Observable<BaseBundleModel> getBundleCourses(@Nullable String token, @Nullable String courseId);

    // Network: course administration and content

    Observable<BaseResponseModel> setActiveInstallment(@Nullable String token, @NonNull JsonObject body);

    default Observable<BaseResponseModel> updateActiveInstallment(@Nullable String token, @NonNull JsonObject body) { return setActiveInstallment(token, body); }

    Observable<BaseResponseModel> deleteCourse(@Nullable String token, int courseId);

    /**
     * Publishing changes come back as PublishUnpublishResponseModel rather than the plain
     * BaseResponseModel of the neighbouring calls.
     */
    Observable<PublishUnpublishResponseModel> updateCourseStatus(@Nullable String token, @NonNull JsonObject body);

    Observable<BaseResponseModel> markFeatured(@Nullable String token, @NonNull JsonObject body);

    Observable<BaseResponseModel> updateSharedPermissions(@Nullable String token, int courseId, @NonNull JsonObject body);

    Observable<BaseResponseModel> updateCourse(@Nullable String token, @NonNull JsonObject body);

    Observable<BaseResponseModel> addCourseToLibrary(@Nullable String token, @NonNull JsonObject body);

    Observable<LikeResponseModel> updateCourseLikeStatus(@Nullable String token, @NonNull JsonObject body);

    Observable<GetCourseDetailModel> getCourseDetail(@Nullable String token, int courseId);

    /**
     * url selects which course list the server returns and may not be null.
     */
    Observable<CourseListModel> getCourseList(@Nullable String token, @NonNull String url);

    Observable<GetCategoriesModel> getCategories(@Nullable String token, int level, @Nullable String categoryId);

    Observable<TaxGstResponseModel> getTaxGst(@Nullable String token);

    /**
     * limit and offset page the content; folderId, search, courseId and freeContent may each be
     * null.
     */
    Observable<GetBatchContentModel> fetchContentList(@Nullable String token, @Nullable Integer folderId, int limit, int offset, @Nullable String search, @Nullable Integer courseId, @Nullable Integer freeContent);

    Observable<BaseResponseModel> postCourseEvent(@Nullable String token, int courseId, @NonNull JsonObject body);

    /**
     * isBundlingCourse is a primitive here, while CouponPresenter.fetchUpcomingLives takes a
     * nullable Boolean, so a null flag must be given a value before it reaches this call.
     */
    Observable<UpcomingListResponseModel> getUpcomingLiveSessions(@Nullable String token, int courseId, boolean isBundlingCourse, int limit, int offset);

    /**
     * Students and tutors create live sessions through two separate methods that return the same
     * response type.
     */
    Observable<CreateLiveSessionResponseModel> getStudentLiveSession(@Nullable String token, @NonNull JsonObject body);

    Observable<CreateLiveSessionResponseModel> getTutorLiveSession(@Nullable String token, @NonNull JsonObject body);

    // Network: batches and classes

    /** {@code myClasses} is the screen's batch id as text, sent beside the numeric path id. */
    Observable<BatchTimingModel> getClassEvents(@Nullable String token, int batchId, @Nullable String date, @Nullable String myClasses, int limit, int offset, @Nullable String search);

    Observable<BaseResponseModel> addClassTime(@Nullable String token, @NonNull JsonObject body);

    Observable<BaseResponseModel> updateClassTime(@Nullable String token, @NonNull JsonObject body);

    /**
     * Subjects are looked up by course and batch id, and faculties below by batch code and owner
     * type; both return NameIdModel.
     */
    Observable<NameIdModel> loadSubjectsForBatch(@Nullable String token, int courseId, int batchId);

    Observable<NameIdModel> loadFacultiesForBatches(@Nullable String token, @NonNull String batchCode, int ownerType);

    /**
     * fetchBatchDetail and fetchBatchCode return the same batch detail type; only the first takes
     * a course id, which may be null.
     */
    Observable<BatchDetailResponseModel<BatchList>> fetchBatchDetail(@Nullable String token, @NonNull String batchId, @Nullable Integer courseId);

    Observable<BatchDetailResponseModel<BatchList>> fetchBatchCode(@Nullable String token, @NonNull String batchId);

    // Network: chat

    Observable<CreateConversationResponse> createConversation(@Nullable String token, @NonNull JsonObject body);

    /**
     * Participants are paged with limit and offset and may be filtered by a nullable search.
     */
    Observable<ParticipantsResponseModel> getParticipants(@Nullable String token, @NonNull String conversationId, @Nullable String search, int limit, int offset);

    Observable<BaseResponseModel> removeParticipants(@Nullable String token, @NonNull JsonObject body);

    Observable<BaseResponseModel> updateReplyStatus(@Nullable String token, @NonNull JsonObject body);

    Observable<BaseResponseModel> updateConversationName(@Nullable String token, @NonNull JsonObject body);

    // Network: home

    Observable<OrgDetailsResponse> fetchOrgDetails(@Nullable String token);

    /**
     * The user details arrive as a raw JsonObject that the caller must read field by field.
     */
    Observable<JsonObject> fetchUserDetails(@Nullable String token);

    /**
     * courseId may be null; AppDataManager then leaves it out of the body, which always carries
     * the name.
     */
    Observable<BaseResponseModel> updateUser(@Nullable String token, @NonNull String name, @Nullable Integer courseId);

    /**
     * Takes the org code and version name but no token.
     */
    Observable<ForceUpdateModel> checkForceUpdate(@Nullable String orgCode, @Nullable String versionName);

    Observable<BottomTabsResponse> getBottomTabs(@Nullable String token);

    Observable<DynamicCardCommonResponseModel> getDynamicCards(@Nullable String token);

    Observable<CustomerFeedbackResponseModel> fetchCustomerFeedback(@Nullable String token, @NonNull String userRole);

    Observable<BaseResponseModel> getAppStatus(@Nullable String token);

    Observable<BaseResponseModel> getDetailsById(@Nullable String token, @NonNull String marketplaceId);

    Observable<SubscriberUpdateResponse> syncSubscriber(@Nullable String token, @NonNull JsonObject body);

    /**
     * These four raw calls take only a full URL, with no token argument.
     */
    Observable<BaseResponseModel> getRequest(@Nullable String url);

    Observable<BaseResponseModel> postRequest(@Nullable String url);

    Observable<BaseResponseModel> putRequest(@Nullable String url);

    Observable<BaseResponseModel> deleteRequest(@Nullable String url);

    /**
     * Sends a JsonObject query without a token and returns store tabs.
     */
    Observable<FetchStoreTabsResponseModel> graphQuery(@NonNull JsonObject query);

    // Settings

    default @Nullable String getToken() { return getAccessToken(); }

    default @Nullable String getAuthToken() { return getAccessToken(); }

    int getUserId();

    /**
     * getId and getCurrentUserId both return getUserId.
     */
    default int getId() { return getUserId(); }

    default int getCurrentUserId() { return getUserId(); }

    int getUserType();

    int getLoginMode();

    boolean isDemoMode();

    @Nullable String getName();

    /**
     * Email and image URL come from the auth fields of PrefsStore, not from setters here.
     */
    default @Nullable String getEmail() { return getAuthEmail(); }

    default @Nullable String getImageUrl() { return getAuthAvatarUrl(); }

    @Nullable String getMobile();

    @Nullable String getBio();

    @Nullable String getDob();

    int getGuestId();

    int getStudentId();

    int getParentId();

    int getTutorId();

    /** JSON array of the student's parents (UserBaseModel). */
    @Nullable String getParentsJson();

    /** JSON array of the parent's children (StudentBaseModel). */
    @Nullable String getChildrenJson();

    int getPremiumType();

    @Nullable String getPremiumExpiry();

    int getPremiumStatus();

    /**
     * The non-null twin of getSavedOrgCode; AppDataManager turns a missing code into an empty
     * string.
     */
    @NonNull String getOrgCode();

    @Nullable String getSavedOrgCode();

    int getBatchCount();

    int getSelectedCourseId();

    int getOrderStatus();

    boolean isAppSharingEnabled();

    /**
     * Null when no set has been saved yet; setAppSharingIds replaces the whole set.
     */
    @Nullable HashSet<String> getAppSharingIds();

    void setAppSharingIds(@NonNull HashSet<String> ids);

    void setVoiceNotesEnabled(boolean enabled);

    /**
     * Forwards to PrefsStore's setNotificationsEnabled; the names differ by one letter.
     */
    default void setNotificationEnabled(boolean enabled) { setNotificationsEnabled(enabled); }

    void setNotificationCount(int count);

    void setReviewerStatus(int reviewerStatus);

    void setLastSelectedId(int id);

    /**
     * Forwards to PrefsStore's setOnboardingDone.
     */
    default void setOnboardingCompleted(boolean completed) { setOnboardingDone(completed); }

    void setUtmSaved(boolean saved);

    /**
     * Stores the UTM model and page name through PrefsStore's setUtmModel; setUtmSaved is a
     * separate flag.
     */
    default void saveUtm(@Nullable UtmModel utmModel, @Nullable String pageName) { setUtmModel(utmModel, pageName); }

    /** The stored states of the course overview, with the user's default state once one is set. */
    default @NonNull GetOverviewModel.States getSelectedState() { return getOverviewStates(); }

    /**
     * getStates and getSelectedState return the same object from PrefsStore's getOverviewStates.
     */
    default @NonNull GetOverviewModel.States getStates() { return getOverviewStates(); }

    /** Makes the state named {@code stateName} (code {@code stateKey}) the user's default in the stored states. */
    void setSelectedState(@Nullable String stateKey, @NonNull String stateName);

    /**
     * Same write as setSelectedState.
     */
    default void saveSelectedState(@Nullable String stateKey, @NonNull String stateName) { setSelectedState(stateKey, stateName); }

    /** Marks {@code id} as selected; {@link #getIndex} gives its position among the selected ids, -1 when absent. */
    void selectItem(@NonNull String id);

    int getIndex(@NonNull String id);

    /** The watch activity not yet sent to the server, as SubscriberData JSON. */
    @Nullable String getSubscriberJson();

    /**
     * In AppDataManager this is true when no activity JSON is stored or when it is already marked
     * synced, so stored data that is synced counts as empty.
     */
    boolean isSubscriberDataEmpty();

    /** Replaces the stored activity JSON; {@code synced} says whether the server already has it. */
    void updateSubscriberData(@NonNull String subscriberJson, boolean synced);

    /**
     * The pending flag is set and read on its own, apart from the synced flag given to
     * updateSubscriberData.
     */
    boolean hasPendingSubscriberData();

    void setPendingSubscriberData(boolean hasPending);

    // Settings written at sign-in, read back by the getters above

    void setUserType(int userType);

    void setUserId(int userId);

    void setName(@Nullable String name);

    void setMobile(@Nullable String mobile);

    void setOrgCode(@Nullable String orgCode);

    void setLoginMode(int loginMode);

    // Downloaded content (a local table of ContentItem)

    void insertContent(@NonNull ContentItem item);

    default void saveContentItem(@NonNull ContentItem item) { insertContent(item); }

    /**
     * Returns the integer status the content table holds for the id.
     */
    int getContentDownloadStatus(@NonNull String contentId);

    /**
     * Deletes by the same content id that getContentDownloadStatus reads.
     */
    void deleteContent(@NonNull String contentId);
}
