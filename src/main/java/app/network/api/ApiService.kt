/*
 * Declares, as one Retrofit interface, the HTTP calls the client makes to its backend. Retrofit
 * builds each request from the method's annotations, and the return type decides how the result
 * comes back. Most methods return an RxJava Observable, which sends its request only when
 * subscribed and sends it again on every new subscription. A few return a Call to execute or
 * enqueue once, four are suspend functions, and one returns LiveData. The interface holds no
 * state: authenticated methods take the access token as an explicit x-access-token header
 * argument, and many methods share a path but differ in the body sent or the model the reply is
 * parsed into.
 */
package app.network.api

import androidx.lifecycle.LiveData

import co.classplus.app.data.model.antmedia.createSessionRM.CreateOVLiveSessionResponseModel
import co.classplus.app.data.model.antmedia.models.getExistingSession.GetExistingSessionResponseModel
import co.classplus.app.data.model.attendance.GetAttendanceModel
import co.classplus.app.data.model.attendance.StudentAttendanceModel
import co.classplus.app.data.model.base.AddCoownerResponseV2
import co.classplus.app.data.model.base.AuthTokenModel
import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.model.base.ForceUpdateModel
import co.classplus.app.data.model.base.NameIdModel
import co.classplus.app.data.model.base.NameIdModelV1
import co.classplus.app.data.model.base.TaxGstResponseModel
import co.classplus.app.data.model.batch.batchtiming.BatchTimingModel
import co.classplus.app.data.model.batch.list.BatchBaseListModel
import co.classplus.app.data.model.batch.list.BatchDetailResponseModel
import co.classplus.app.data.model.batch.list.BatchList
import co.classplus.app.data.model.batch.list.BatchListModel
import co.classplus.app.data.model.batch.list.GetBatchesModel
import co.classplus.app.data.model.batch.list.ResourceStatusResponseModel
import co.classplus.app.data.model.batch.list.TotalBatchesModel
import co.classplus.app.data.model.batch.settings.BatchSettingsModel
import co.classplus.app.data.model.batch.settings.BatchTabsOrderSettings
import co.classplus.app.data.model.batchV2.ArchiveBatchesResponse
import co.classplus.app.data.model.batchV2.BatchesListingModel
import co.classplus.app.data.model.bundlerecommendation.BaseBundleModel
import co.classplus.app.data.model.bundlerecommendation.CartResponseModel
import co.classplus.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.classplus.app.data.model.bundlerecommendation.SignedPayloadResponse
import co.classplus.app.data.model.callnhelp.CallbackRequestResponse
import co.classplus.app.data.model.caretaker.GetCaretakersModel
import co.classplus.app.data.model.caretaker.GetTutorsModel
import co.classplus.app.data.model.chat.ChatContactApiModel
import co.classplus.app.data.model.chat.CreateConversationResponse
import co.classplus.app.data.model.chatV2.CategoryPostResponseModel
import co.classplus.app.data.model.chatV2.CategoryResponseModel
import co.classplus.app.data.model.chatV2.ChatUsersResponseModel
import co.classplus.app.data.model.chatV2.ConversationMessagesResponse
import co.classplus.app.data.model.chatV2.ConversationModelV2
import co.classplus.app.data.model.chatV2.ParticipantsResponseModel
import co.classplus.app.data.model.chatV2.ReportAbusiveChat
import co.classplus.app.data.model.chatV2.ReportConversationModel
import co.classplus.app.data.model.chatV2.filters.FiltersData
import co.classplus.app.data.model.cms.solutions.TestSolutionResponse
import co.classplus.app.data.model.cms.submit.SubmitTestResponse
import co.classplus.app.data.model.cms.test.TestGetResponse
import co.classplus.app.data.model.cms.test.TestInstructionsResponse
import co.classplus.app.data.model.counselling.CounsellingModel
import co.classplus.app.data.model.credit.CreditInfoModel
import co.classplus.app.data.model.credit.CreditsModel
import co.classplus.app.data.model.credit.SmsRechargeResponseModel
import co.classplus.app.data.model.dynamicStore.FetchStoreTabsResponseModel
import co.classplus.app.data.model.dynamiccards.ActionCarousel.ActionCarouselBaseResponseModel
import co.classplus.app.data.model.dynamiccards.CarouselCardsWithText.CarouselCardsWithTextBaseResponseModel
import co.classplus.app.data.model.dynamiccards.CarouselEvents.CarouselEventsBaseResponseModel
import co.classplus.app.data.model.dynamiccards.CarouselFeaturedCard.CarouselFeaturedCardBaseResponseModel
import co.classplus.app.data.model.dynamiccards.ContentCarousel.ContentCarouselBaseResponseModel
import co.classplus.app.data.model.dynamiccards.Continue.ContinueBaseResponseModel
import co.classplus.app.data.model.dynamiccards.CourseListingCard.CourseListingCardBaseResponseModel
import co.classplus.app.data.model.dynamiccards.EmptyResource.EmptyResourceBaseResponseModel
import co.classplus.app.data.model.dynamiccards.Feedback.FeedbackBaseResponseModel
import co.classplus.app.data.model.dynamiccards.Fixed.FixedBaseResponseModel
import co.classplus.app.data.model.dynamiccards.FocusContent.FocusContentBaseResponseModel
import co.classplus.app.data.model.dynamiccards.Info.InfoBaseResponseModel
import co.classplus.app.data.model.dynamiccards.ListingWithoutFilter.ListingWithoutFilterBaseResponseModel
import co.classplus.app.data.model.dynamiccards.PaymentCarousel.PaymentCarouselBaseResponseModel
import co.classplus.app.data.model.dynamiccards.ShareCard.ShareCardBaseResponseModel
import co.classplus.app.data.model.dynamiccards.StaggeredText.StaggeredTextBaseResponseModel
import co.classplus.app.data.model.dynamiccards.StatsCard.StatsCardBaseResponseModel
import co.classplus.app.data.model.dynamiccards.TextList.TextListBaseResponseModel
import co.classplus.app.data.model.dynamiccards.cards.FetchCardsResponseModel
import co.classplus.app.data.model.dynamiccards.carouselFeaturedNew.CarouselCardNewResponse
import co.classplus.app.data.model.dynamiccards.courseIn.CategoryDataModel
import co.classplus.app.data.model.dynamiccards.coursefeedback.CourseFeedbackBaseResponseModel
import co.classplus.app.data.model.dynamiccards.ezcred.EzCredCardResposeModel
import co.classplus.app.data.model.dynamiccards.gamesListing.GamesCardResposeModel
import co.classplus.app.data.model.dynamiccards.inlineVideo.InlineVideoResponseModel
import co.classplus.app.data.model.dynamiccards.kycVideos.KycVideoCardResposeModel
import co.classplus.app.data.model.dynamiccards.liveClasses.LiveClassesMainResponseModel
import co.classplus.app.data.model.dynamiccards.liveClasses.LiveClassesNewResponseModel
import co.classplus.app.data.model.dynamiccards.onboarding.OnboardingProcessModel
import co.classplus.app.data.model.dynamiccards.purchaseCourse.PurchaseCourseResponseModel
import co.classplus.app.data.model.dynamiccards.revampModels.DynamicCardCommonResponseModel
import co.classplus.app.data.model.dynamiccards.revampModels.DynamicScheduleCardResponseModel
import co.classplus.app.data.model.dynamiccards.revampModels.ItemYourScheduleCardResponseModel
import co.classplus.app.data.model.dynamiccards.safetynet.SafetyNetBaseResponseModel
import co.classplus.app.data.model.dynamiccards.statsTilesCards.StatsTilesResponseModel
import co.classplus.app.data.model.dynamiccards.webview.WebViewBaseResponseModel
import co.classplus.app.data.model.editProfile.TermsAndConditionResponseModel
import co.classplus.app.data.model.editProfile.VerifyEmailResponseModel
import co.classplus.app.data.model.editProfile.VerifyOtpEmailResponseModel
import co.classplus.app.data.model.enquiry.EnquiryHistoryList
import co.classplus.app.data.model.enquiry.EnquiryListActivityModel
import co.classplus.app.data.model.enquiry.EnquiryListModel
import co.classplus.app.data.model.enquiry.GetTutorResponse
import co.classplus.app.data.model.feedback.CustomerFeedbackResponseModel
import co.classplus.app.data.model.freeresources.FolderDetailModel
import co.classplus.app.data.model.freeresources.MultilevelFolderResponse
import co.classplus.app.data.model.freeresources.NewAddedTagModel
import co.classplus.app.data.model.freeresources.TagsListModel
import co.classplus.app.data.model.gradingSetting.GradeResponse
import co.classplus.app.data.model.grow.common.PosterFilterTagsResponseModel
import co.classplus.app.data.model.grow.posters.PostersModel
import co.classplus.app.data.model.grow.videos.CreateVideoTemplateResponseModel
import co.classplus.app.data.model.grow.videos.GrowVideoTemplateFormModel
import co.classplus.app.data.model.grow.videos.MyVideosTemplatesModel
import co.classplus.app.data.model.hms.responseModel.HmsStreamUrlResponse
import co.classplus.app.data.model.hms.responseModel.JoinHMSSessionResponseModel
import co.classplus.app.data.model.hms.v3.JoinHmsSessionResponseV3
import co.classplus.app.data.model.homework.AssignmentDetailModel
import co.classplus.app.data.model.homework.AssignmentStudentDetailModel
import co.classplus.app.data.model.homework.AssignmentStudentModel
import co.classplus.app.data.model.homework.CreateHomeworkResponseModel
import co.classplus.app.data.model.homework.HomeworkListModel
import co.classplus.app.data.model.jwplayer.JWSignatureData
import co.classplus.app.data.model.jwplayer.SubscriberUpdateResponse
import co.classplus.app.data.model.leaderboard.LeaderboardResponse
import co.classplus.app.data.model.liveClasses.CreateLiveSessionResponseModel
import co.classplus.app.data.model.liveClasses.EndLiveClassResponseModel
import co.classplus.app.data.model.liveClasses.GetLiveSessionDetailsResponse
import co.classplus.app.data.model.liveClasses.LiveClassInfoResponseModel
import co.classplus.app.data.model.liveClasses.LiveClassListingResponseModel
import co.classplus.app.data.model.liveClasses.LiveDataResponseModel
import co.classplus.app.data.model.liveClasses.LiveStreamResponseModel
import co.classplus.app.data.model.liveClasses.SessionEndResponseModel
import co.classplus.app.data.model.liveClasses.courseList.CourseListResponseModel
import co.classplus.app.data.model.login_signup_otp.GenerateOtp
import co.classplus.app.data.model.login_signup_otp.OrgDetailsResponse
import co.classplus.app.data.model.notices.edit.NoticeHistoryEditModel
import co.classplus.app.data.model.notices.history.GetAnnouncementResponseModel
import co.classplus.app.data.model.notices.history.NoticeHistoryModel
import co.classplus.app.data.model.notifications.NotificationRecipientsModel
import co.classplus.app.data.model.notifications.NotificationResponseModel
import co.classplus.app.data.model.notifications.landing.LandingScreenBaseResponseModel
import co.classplus.app.data.model.offline.OfflineActivityResponse
import co.classplus.app.data.model.parent.searchstudent.SearchStudentModel
import co.classplus.app.data.model.payments.SendReminderModel
import co.classplus.app.data.model.payments.TutorBankDetailsModel
import co.classplus.app.data.model.payments.ezcredit.CreateLeadResponse
import co.classplus.app.data.model.payments.ezcredit.EzCreditSchemesResponse
import co.classplus.app.data.model.payments.feerecord.FeeRecordModel
import co.classplus.app.data.model.payments.settings.FeeSettingsModel
import co.classplus.app.data.model.payments.structure.FeeStructureModel
import co.classplus.app.data.model.payments.structure.FeeStructurePostModel
import co.classplus.app.data.model.payments.studentpayments.StudentSummaryModel
import co.classplus.app.data.model.payments.transactions.FeeTransactionModel
import co.classplus.app.data.model.payments.transactions.PaidSummaryModel
import co.classplus.app.data.model.payments.transactions.UnpaidSummaryModel
import co.classplus.app.data.model.payments.transactions.UpcomingSummaryModel
import co.classplus.app.data.model.resources.AddBatchVideoResponseModel
import co.classplus.app.data.model.resources.FreeResourceV2ApiModel
import co.classplus.app.data.model.resources.YoutubeItemModel
import co.classplus.app.data.model.s3Upload.UploadResponseModel
import co.classplus.app.data.model.s3Upload.UploadResponseModelProfile
import co.classplus.app.data.model.safetynet.DeviceAttestationResponse
import co.classplus.app.data.model.safetynet.SafetynetData
import co.classplus.app.data.model.signups.AllStudentsResponse
import co.classplus.app.data.model.signups.SignUpsModel
import co.classplus.app.data.model.sms.SmsCountModel
import co.classplus.app.data.model.sms.SmsDetailsModel
import co.classplus.app.data.model.splash.OrgSettingsResponse
import co.classplus.app.data.model.student.AddStudentErrorModel
import co.classplus.app.data.model.student.TestLinkModel
import co.classplus.app.data.model.student.dashboard.StudentBatchTestModel
import co.classplus.app.data.model.student.dashboard.StudentDashboardModel
import co.classplus.app.data.model.studentlist.StudentListModel
import co.classplus.app.data.model.studentlist.StudentsArrayModel
import co.classplus.app.data.model.studentprofile.Assignment.AssignmentModel
import co.classplus.app.data.model.studentprofile.TabListResponseDataModel
import co.classplus.app.data.model.studentprofile.TabsResponseModel
import co.classplus.app.data.model.studentprofile.batch.BatchProgressModel
import co.classplus.app.data.model.studentprofile.course.CoursesTabResponse
import co.classplus.app.data.model.studentprofile.info.InfoResponseModel
import co.classplus.app.data.model.studentprofile.payments.PaymentsResponseModel
import co.classplus.app.data.model.studentprofile.performance.PerformanceResponseModel
import co.classplus.app.data.model.tabs.BottomTabsResponse
import co.classplus.app.data.model.tests.BatchTestModel
import co.classplus.app.data.model.tests.CreateTestOkModel
import co.classplus.app.data.model.tests.TopicsModel
import co.classplus.app.data.model.tests.practiceTest.CreatedPracticeTestResponse
import co.classplus.app.data.model.tests.stats.BatchStatsModel
import co.classplus.app.data.model.tests.student.StudentTestStatsModelv2
import co.classplus.app.data.model.tests.subjectiveTest.SubmitTestResponseModel
import co.classplus.app.data.model.timetable.TimetableEventModel
import co.classplus.app.data.model.tutorStudentdetails.StudentDetailsModel
import co.classplus.app.data.model.tutordashboard.AddFacultyContactsModel
import co.classplus.app.data.model.tutordashboard.TutorDashboardModel
import co.classplus.app.data.model.user.DeleteUserApiModel
import co.classplus.app.data.model.util.BlockedPackagesResponseModel
import co.classplus.app.data.model.videostore.categories.GetCategoriesModel
import co.classplus.app.data.model.videostore.categories.GetCategoryResponseModel
import co.classplus.app.data.model.videostore.content.GetBatchContentModel
import co.classplus.app.data.model.videostore.contentupdates.GetCourseUpdatesModel
import co.classplus.app.data.model.videostore.course.CourseListModel
import co.classplus.app.data.model.videostore.course.GetCourseDetailModel
import co.classplus.app.data.model.videostore.overview.CourseCouponApplyModel
import co.classplus.app.data.model.videostore.overview.CourseCouponsModel
import co.classplus.app.data.model.videostore.overview.CourseMaxDiscountCouponModel
import co.classplus.app.data.model.videostore.overview.GetOverviewModel
import co.classplus.app.data.model.videostore.overview.LikeResponseModel
import co.classplus.app.data.model.videostore.overview.PublishUnpublishResponseModel
import co.classplus.app.data.model.videostore.overview.SubscribeCartResponseModel
import co.classplus.app.data.model.videostore.overview.faculty.AllFacultiesResponseModel
import co.classplus.app.data.model.videostore.overview.faculty.FacultyAddedResponseModel
import co.classplus.app.data.model.videostore.overview.live.UpcomingListResponseModel
import co.classplus.app.data.model.videostore.recommendCourse.RecommendUserResponseModel
import co.classplus.app.data.model.videostore.storetabs.TabsListModel
import co.classplus.app.ui.common.videostore.batchdetail.overview.AddShipmentAddressModel
import co.classplus.app.ui.tutor.couponManagement.couponModels.CouponBaseModel
import co.classplus.app.ui.tutor.couponManagement.couponModels.CouponHistoryBaseModel
import co.classplus.app.ui.tutor.couponManagement.couponModels.CouponListingBaseModel
import co.classplus.app.ui.tutor.couponManagement.couponModels.CouponRedemptionBaseModel
import co.classplus.app.ui.tutor.couponManagement.couponModels.CouponStudentBaseModel

import app.ui.base.Resource
import app.client.core.ui.common.store.detail.address.ShipmentAddressListModel
import app.client.core.ui.common.store.detail.address.ShipmentAddressResponseModel
import app.client.core.ui.common.store.filters.CourseFiltersModel
import app.client.core.ui.dashboard.cards.graph.GraphCardResponseModel
import app.client.core.ui.dashboard.cards.graph.GraphDataResponseModel
import app.client.core.ui.dashboard.cards.graph.GraphListResponseModel
import app.client.core.ui.dashboard.cards.query.GraphQueryResponseModel
import app.client.core.ui.dashboard.payments.record.FeeRecordResponseModel
import app.client.core.ui.live.meeting.model.JoinMeetingSessionModel
import app.client.core.ui.live.meeting.model.MeetingSessionIdModel
import app.client.core.ui.live.meeting.model.MeetingSessionModel
import app.client.core.ui.live.meeting.model.StartMeetingSessionModel

import com.google.gson.JsonElement
import com.google.gson.JsonObject

import io.reactivex.Observable

import java.util.HashMap

import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Retrofit.create builds a runtime proxy for this interface, so nothing here has a body. Callers
 * reach every member only through that proxy, and the suppression silences unused-symbol warnings
 * for members with no caller in this module. Paths that start with a slash resolve against the
 * host root and drop any path segment of the configured base URL. Paths without a leading slash
 * are appended to the base URL, so the two forms can reach different addresses when the base URL
 * has a path.
 */
@Suppress("unused")
interface ApiService {

    /**
     * Returns a Call instead of an Observable, so the caller can run it synchronously with
     * execute() and block until the new token arrives. A Call can run only once; resending needs
     * clone(). No x-access-token header is attached, so whatever the server needs to issue the
     * token has to travel in the JSON body.
     */
    @POST("users/refreshAccessToken")
    fun refreshAccessTokenCall(@Body json: JsonObject?): retrofit2.Call<AuthTokenModel>


    /**
     * Same endpoint and body as refreshAccessTokenCall, but delivered as an Observable. A non-2xx
     * reply reaches the subscriber as an error instead of a parsed AuthTokenModel.
     */
    @POST("users/refreshAccessToken")
    fun refreshAccessToken(@Body json: JsonObject?): Observable<AuthTokenModel>

    /**
     * orgCode fills the path segment, so a null orgCode makes Retrofit throw before any request is
     * sent. A null versionName is simply left out of the query string.
     */
    @GET("orgs/{orgCode}/forceUpdate")
    fun getForceUpdate(
            @Path("orgCode") orgCode: String?, @Query("versionName") versionName: String?): Observable<ForceUpdateModel>

    /**
     * The static Content-Type header is applied to the JSON body. The reply is kept as a raw Gson
     * JsonObject, so the caller reads the fields by name instead of relying on a typed model.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/users/verify")
    fun verifyUserCall(@Body request: JsonObject): retrofit2.Call<JsonObject>

    /**
     * The path "." resolves to the base URL itself, so the request goes to whatever base URL this
     * Retrofit instance was built with, plus ?format=<format>. For example, with format "json" the
     * URL is base?format=json.
     */
    @GET(".")
    fun getFormatted(@Query("format") format: String): Observable<JsonObject>

    /**
     * All graph-api methods POST to the same root path; the JSON body describes the query and the
     * method only picks the model used to parse the reply. The methods numbered One through Five
     * have identical annotations, parameters and return type, so the requests they send cannot be
     * told apart.
     */
    @POST("/cams/graph-api")
    fun getCardDataOne(@Body json: JsonObject): Observable<GraphCardResponseModel>

    @POST("/cams/graph-api")
    fun getCardDataTwo(@Body json: JsonObject): Observable<GraphCardResponseModel>

    @POST("/cams/graph-api")
    fun getCardDataThree(@Body json: JsonObject): Observable<GraphCardResponseModel>

    @POST("/cams/graph-api")
    fun getCardDataFour(@Body json: JsonObject): Observable<GraphCardResponseModel>

    @POST("/cams/graph-api")
    fun getCardDataFive(@Body json: JsonObject): Observable<GraphCardResponseModel>


    /**
     * Same request as the other card-data methods, but the reply is parsed as
     * GraphListResponseModel, so the body passed in must ask for data in that list shape.
     */
    @POST("/cams/graph-api")
    fun getCardDataSix(@Body json: JsonObject): Observable<GraphListResponseModel>

    /**
     * Graph-api call whose reply is parsed into GraphQueryResponseModel; the query type is decided
     * entirely by the JSON the caller builds.
     */
    @POST("/cams/graph-api")
    fun getQueryCards(@Body json: JsonObject): Observable<GraphQueryResponseModel>

    /**
     * Graph-api call parsed as GraphDataResponseModel; the request is the same as the methods
     * above, apart from the body contents.
     */
    @POST("/cams/graph-api")
    fun getGraphCards(@Body json: JsonObject): Observable<GraphDataResponseModel>

    @POST("/cams/graph-api")
    fun getEmptyResourceCards(
            @Body json: JsonObject?,
            @Query("cacheKey") cacheKey: String?
    ): Observable<EmptyResourceBaseResponseModel?>?

    @POST("/cams/graph-api")
    fun getWebViewCards(
            @Body json: JsonObject?,
            @Query("cacheKey") cacheKey: String?
    ): Observable<WebViewBaseResponseModel?>?

    @POST("/cams/graph-api")
    fun getShareCardsSecond(
            @Body json: JsonObject?,
            @Query("cacheKey") cacheKey: String?
    ): Observable<ShareCardBaseResponseModel?>?

    @POST("/cams/graph-api")
    fun getLiveClassesNew(
            @Body json: JsonObject?,
            @Query("cacheKey") cacheKey: String?
    ): Observable<LiveClassesNewResponseModel?>?

    @POST("/cams/graph-api")
    fun getDynamicScheduleCard(
            @Body json: JsonObject?,
            @Query("cacheKey") cacheKey: String?
    ): Observable<DynamicScheduleCardResponseModel>

    /**
     * getShareCards, getShareCardsSecond and getShareCardsThird have the same path, parameters and
     * ShareCardBaseResponseModel return type, so each sends an identical request for the same
     * arguments.
     */
    @POST("/cams/graph-api")
    fun getShareCards(
            @Body json: JsonObject?,
            @Query("cacheKey") cacheKey: String?
    ): Observable<ShareCardBaseResponseModel?>?

    @POST("/cams/graph-api")
    fun getInlineVideo(
            @Body json: JsonObject?,
            @Query("cacheKey") cacheKey: String?
    ): Observable<InlineVideoResponseModel?>?

    @POST("/cams/graph-api")
    fun getShareCardsThird(
            @Body json: JsonObject?,
            @Query("cacheKey") cacheKey: String?
    ): Observable<ShareCardBaseResponseModel?>?

    @POST("/cams/graph-api")
    fun getCarouselNewCards(
            @Body json: JsonObject?,
            @Query("cacheKey") cacheKey: String?
    ): Observable<CarouselCardNewResponse>

    /**
     * Stats cards come from the same graph-api endpoint. The body selects the card, and the
     * optional cacheKey, when non-null, is sent as ?cacheKey=<value>.
     */
    @POST("/cams/graph-api")
    fun getStatsCards(
            @Body json: JsonObject?,
            @Query("cacheKey") cacheKey: String?
    ): Observable<StatsCardBaseResponseModel?>?

    @POST("/cams/graph-api")
    fun getCourseListingCards(
            @Body json: JsonObject?,
            @Query("cacheKey") cacheKey: String?
    ): Observable<CourseListingCardBaseResponseModel?>?

    @POST("/cams/graph-api")
    fun getFixedCards(
            @Body json: JsonObject?,
            @Query("cacheKey") cacheKey: String?
    ): Observable<FixedBaseResponseModel?>?

    @POST("/cams/graph-api")
    fun getCarouselCardsWithText(
            @Body json: JsonObject?,
            @Query("cacheKey") cacheKey: String?
    ): Observable<CarouselCardsWithTextBaseResponseModel?>?


    @POST("/cams/graph-api")
    fun getStoreTabsCards(
            @Body json: JsonObject?
    ): Observable<FetchStoreTabsResponseModel?>?

    @POST("/cams/graph-api")
    fun getScheduleCards(
            @Body json: JsonObject?
    ): Observable<ItemYourScheduleCardResponseModel?>?

    @POST("/cams/graph-api")
    fun getPurchaseCourseCards(
            @Body json: JsonObject?,
            @Query("cacheKey") cacheKey: String?
    ): Observable<PurchaseCourseResponseModel?>?

    @POST("/cams/graph-api")
    fun getLiveClassesMain(
            @Body json: JsonObject?,
            @Query("cacheKey") cacheKey: String?
    ): Observable<LiveClassesMainResponseModel?>?

    @POST("/cams/graph-api")
    fun getPaymentCarouselCards(
            @Body json: JsonObject?,
            @Query("cacheKey") cacheKey: String?
    ): Observable<PaymentCarouselBaseResponseModel?>?


    @POST("/cams/graph-api")
    fun getContinueCards(
            @Body json: JsonObject?,
            @Query("cacheKey") cacheKey: String?
    ): Observable<ContinueBaseResponseModel?>?

    @POST("/cams/graph-api")
    fun getCourseCoupons(
            @Body json: JsonObject?
    ): Observable<CourseCouponsModel?>?

    @POST("/cams/graph-api")
    fun getEzCredCards(
            @Body json: JsonObject?,
            @Query("cacheKey") cacheKey: String?
    ): Observable<EzCredCardResposeModel?>?
    @POST("/cams/graph-api")
    fun getStudentCouponsCards(
            @Body json: JsonObject?
    ): Observable<CouponStudentBaseModel?>?

    @POST("/cams/graph-api")
    fun getStoreTabs(
            @Body json: JsonObject?
    ): Observable<FetchStoreTabsResponseModel?>?

    @POST("/cams/graph-api")
    fun getKycVideoCards(
            @Body json: JsonObject?,
            @Query("cacheKey") cacheKey: String?
    ): Observable<KycVideoCardResposeModel?>?
    @POST("/v3/zoom/profile")
    fun updateZoomProfile(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<BaseResponseModel>

    /**
     * Coupon loaders such as this one send only the JSON body, with no cacheKey query, so every
     * call posts the same URL and depends on the body alone.
     */
    @POST("/cams/graph-api")
    fun getCouponListing(
            @Body json: JsonObject?
    ): Observable<CouponListingBaseModel?>?

    @POST("/cams/graph-api")
    fun getCouponRedemption(
            @Body json: JsonObject?
    ): Observable<CouponRedemptionBaseModel?>?

    @POST("/cams/graph-api")
    fun getCouponHistory(
            @Body json: JsonObject?
    ): Observable<CouponHistoryBaseModel?>?



    @POST("/cams/graph-api")
    fun fetchCouponData(
            @Body json: JsonObject?
    ): Observable<CouponBaseModel?>?

    @POST("/cams/graph-api")
    fun getSafetyNetCards(
            @Body json: JsonObject?,
            @Query("cacheKey") cacheKey: String?
    ): Observable<SafetyNetBaseResponseModel?>?


    @POST("/cams/graph-api")
    fun getDynamicCards(
            @Body json: JsonObject?,
            @Query("cacheKey") cacheKey: String?
    ): Observable<DynamicCardCommonResponseModel?>?


    @POST("/cams/graph-api")
    fun getMaxDiscountCoupon(
            @Body json: JsonObject?
    ): Observable<CourseMaxDiscountCouponModel?>?


    @POST("/cams/graph-api")
    fun getCouponData( @Body json: JsonObject?): Observable<CouponBaseModel?>

    /**
     * Returns the same CouponStudentBaseModel from the same endpoint with the same single body
     * parameter as getStudentCouponsCards, so both build identical requests for the same JSON.
     */
    @POST("/cams/graph-api")
    fun getCouponStudents(
            @Body json: JsonObject?
    ): Observable<CouponStudentBaseModel?>?

    @POST("/cams/graph-api")
    fun getStatsTiles(@Body json: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<StatsTilesResponseModel>

    /**
     * Unlike the earlier card loaders, this returns a non-null Observable of a non-null model, so
     * callers need no null checks on the stream itself.
     */
    @POST("/cams/graph-api")
    fun getFeedbackCards(@Body json: JsonObject?,@Query("cacheKey") cacheKey: String?): Observable<FeedbackBaseResponseModel>

    /**
     * Listing cards without filters. Any filtering or paging has to be expressed inside the JSON
     * body, because the only URL parameter is cacheKey.
     */
    @POST("/cams/graph-api")
    fun getListingWithoutFilter(@Body json: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<ListingWithoutFilterBaseResponseModel>

    /**
     * Featured-carousel cards. The item type is marked nullable, but RxJava 2 cannot emit null, so
     * a value that arrives is a parsed model.
     */
    @POST("/cams/graph-api")
    fun getFeaturedCards(@Body json: JsonObject?,@Query("cacheKey") cacheKey: String?): Observable<CarouselFeaturedCardBaseResponseModel?>

    /**
     * Content-carousel cards, parsed as ContentCarouselBaseResponseModel; the request shape
     * matches the other cacheKey card loaders.
     */
    @POST("/cams/graph-api")
    fun getContentCarousel(@Body json: JsonObject?,@Query("cacheKey") cacheKey: String?): Observable<ContentCarouselBaseResponseModel?>

    /**
     * Staggered-text cards; same graph-api endpoint, with the body deciding which card's data the
     * server returns.
     */
    @POST("/cams/graph-api")
    fun getStaggeredTextCards(@Body json: JsonObject?,@Query("cacheKey") cacheKey: String?): Observable<StaggeredTextBaseResponseModel?>

    /**
     * Text-list cards from the graph-api endpoint, with the optional cacheKey query.
     */
    @POST("/cams/graph-api")
    fun getTextListCards(@Body json: JsonObject?,@Query("cacheKey") cacheKey: String?): Observable<TextListBaseResponseModel?>

    /**
     * Action-carousel cards, parsed into ActionCarouselBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun getActionCarousel(@Body json: JsonObject?,@Query("cacheKey") cacheKey: String?): Observable<ActionCarouselBaseResponseModel?>

    /**
     * Carousel-events cards from the same endpoint and parameters as the other carousel loaders.
     */
    @POST("/cams/graph-api")
    fun getCarouselEvents(@Body json: JsonObject?,@Query("cacheKey") cacheKey: String?): Observable<CarouselEventsBaseResponseModel?>

    /**
     * Onboarding data, returned with a nullable Observable type, unlike the neighbouring card
     * loaders, so callers must null-check the returned stream.
     */
    @POST("/cams/graph-api")
    fun getOnboardingProcess(@Body json: JsonObject?,@Query("cacheKey") cacheKey: String?): Observable<OnboardingProcessModel?>?

    @POST("/cams/graph-api")
    fun getFetchCards(@Body json: JsonObject?): Observable<FetchCardsResponseModel>

    /**
     * Info cards; a null json throws in Retrofit before sending, and a null cacheKey is dropped
     * from the URL.
     */
    @POST("/cams/graph-api")
    fun getInfoCards(@Body json: JsonObject?,@Query("cacheKey") cacheKey: String?): Observable<InfoBaseResponseModel?>

    /**
     * Query parameters are appended in parameter order, and null ones are skipped. For example,
     * tabCategoryId "3", search null, sortId 2, filterId null, categoryId null, limit 20 and
     * offset 0 give v2/courses?tabCategoryId=3&sortId=2&limit=20&offset=0. limit and offset are
     * non-null Ints, so they are always present.
     */
    @GET("v2/courses")
    fun getCourses(
            @Header("x-access-token") token: String?,
            @Query("tabCategoryId") tabCategoryId: String?,
            @Query("search") search: String?,
            @Query("sortId") sortId: Int?,
            @Query("filterId") filterId: String?,
            @Query("categoryId") categoryId: String?,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int
    ): Observable<CourseListModel>

    /**
     * Same path as getCourses, but the filter keys come from maps. Each map entry becomes its own
     * query parameter, appended after search. HashMap iteration order is unspecified, so the
     * parameter order can vary between calls. Retrofit rejects a null map, and null keys or values
     * inside one, so callers pass an empty map when there are no extra filters.
     */
    @GET("v2/courses")
    fun getCoursesFiltered(
            @Header("x-access-token") token: String?,
            @Query("offset") offset: Int,
            @Query("limit") limit: Int,
            @Query("search") search: String?,
            @QueryMap filters: HashMap<String, String>,
            @QueryMap extraFilters: HashMap<String, String>?
    ): Observable<CourseListModel>

    /**
     * The whole target comes from url. An absolute URL replaces the base URL, and a relative one
     * is resolved against it. No token header is sent.
     */
    @GET
    fun getUrl(@Url url: String?): Observable<BaseResponseModel>

    /**
     * POST to a caller-supplied URL with no body and no token. The reply must still fit
     * BaseResponseModel.
     */
    @POST
    fun postUrl(@Url url: String?): Observable<BaseResponseModel>

    /**
     * DELETE to a caller-supplied URL. The token header is attached only when token is non-null,
     * because Retrofit skips null header values.
     */
    @DELETE
    fun deleteUrl(@Header("x-access-token") token: String?,
                  @Url url: String?): Observable<BaseResponseModel>

    /**
     * GET on a dynamic URL whose reply is parsed as a course list, for example a next-page link
     * the caller already holds.
     */
    @GET
    fun getUrlCourseList(@Header("x-access-token") token: String?,
                         @Url url: String?): Observable<CourseListModel>

    /**
     * Uploads raw bytes with PUT to url and sends no x-access-token. The type header overrides the
     * media type carried by the RequestBody. The result is a single-use Call of the unparsed
     * ResponseBody, so the caller checks the status code itself.
     */
    @PUT
    fun uploadFile(
            @Url url: String?, @Body file: RequestBody?, @Header("Content-Type") type: String?
    ): retrofit2.Call<ResponseBody?>

    /**
     * PUT with no body and no token to a dynamic URL.
     */
    @PUT
    fun putUrl(@Url url: String?): Observable<BaseResponseModel>

    /**
     * PUT with a JSON body and the token header to a dynamic URL; a null json throws before
     * sending.
     */
    @PUT
    fun putUrlWithBody(@Header("x-access-token") token: String?, @Url url: String?,
                       @Body json: JsonObject?): Observable<BaseResponseModel>

    /**
     * DELETE to a dynamic URL with no authentication header at all.
     */
    @DELETE
    fun deleteUrlWithoutAuth(@Url url: String?): Observable<BaseResponseModel>

    /**
     * The fixed level=1 stays in the URL and categoryId is appended after it. For example,
     * categoryId "7" gives v2/course/categoryList/get?level=1&categoryId=7.
     */
    @GET("v2/course/categoryList/get?level=1")
    fun getCategoryList(
            @Header("x-access-token") token: String?,
            @Query("categoryId") categoryId: String?): Observable<GetCategoriesModel>

    /**
     * catFormat=deeplink is always sent, and tabCategoryId is added only when non-null.
     */
    @GET("v2/course/category/get?catFormat=deeplink")
    fun getCategory(
            @Header("x-access-token") token: String?,
            @Query("tabCategoryId") tabCategoryId: Int?): Observable<GetCategoryResponseModel>

    /**
     * Same path as getCategoryList, but level is a parameter instead of fixed at 1; when level is
     * null it is omitted entirely.
     */
    @GET("v2/course/categoryList/get")
    fun getCategoryListByLevel(
            @Header("x-access-token") token: String?,
            @Query("level") level: Int?,
            @Query("categoryId") categoryId: String?): Observable<GetCategoriesModel>

    /**
     * endSession defaults to null, so callers may leave it out. It is then left out of the URL,
     * while storeEvent is sent only when non-null. A null courseId throws because it fills the
     * path.
     */
    @GET("v2/course/{courseId}")
    fun getOnlineBatchOverview(
            @Header("x-access-token") token: String?, @Path("courseId") courseId: Int?, @Query("storeEvent") storeEvent: Boolean?, @Query("endSession") endSession: Int? = null): Observable<GetOverviewModel>

    /**
     * Same path as getOnlineBatchOverview, but with no query parameters. The reply is parsed as
     * GetCourseDetailModel, so the same server response is read through a different model.
     */
    @GET("v2/course/{courseId}")
    fun getCourseDetail(
            @Header("x-access-token") token: String?, @Path("courseId") courseId: Int): Observable<GetCourseDetailModel>


    /**
     * Root-relative path, so any base-URL path is dropped; the JSON body carries the like state.
     */
    @POST("/v2/course/like/update")
    fun updateCourseLike(@Header("x-access-token") token: String?, @Body body: JsonObject): Observable<LikeResponseModel>


    /**
     * folderId, courseId, search and freeContent are omitted when null, while limit and offset are
     * always sent. A call without folderId therefore asks for content with no folder filter.
     */
    @GET("v2/course/content/get")
    fun getBatchContent(
            @Header("x-access-token") token: String?, @Query("folderId") folderId: Int?,
            @Query("limit") limit: Int, @Query("offset") offset: Int, @Query("search") search: String?,
            @Query("courseId") courseId: Int?, @Query("freeContent") freeContent: Int?): Observable<GetBatchContentModel>

    /**
     * courseId is part of the path and must be non-null; limit and offset page the update list.
     */
    @GET("v2/course/content/updates/get/{courseId}")
    fun getCourseUpdates(
            @Header("x-access-token") token: String?, @Path("courseId") courseId: Int, @Query("limit") limit: Int, @Query("offset") offset: Int): Observable<GetCourseUpdatesModel>

    /**
     * Call form of updateSubscriberActivity, so the caller can execute it synchronously. It is
     * single-use, and its nullable return type obliges a null check before execution.
     */
    @POST("v2/course/content/updateSubscriberActivity")
    fun updateSubscriberActivityCall(@Header("x-access-token") token: String?,
                                     @Body body: JsonObject): retrofit2.Call<SubscriberUpdateResponse?>?

    @POST("v2/course/content/updateSubscriberActivity")
    fun updateSubscriberActivity(@Header("x-access-token") token: String?, @Body body: JsonObject):
            Observable<SubscriberUpdateResponse>

    /**
     * Posts offline activity as a Call to the root path, with the JSON body describing that
     * activity.
     */
    @POST("/v2/course/content/activity/offline")
    fun postOfflineActivity(@Header("x-access-token") token: String?,
                            @Body body: JsonObject): retrofit2.Call<OfflineActivityResponse?>?

    @GET("v2/tags")
    fun getTags(@Header("x-access-token") token: String?,
                @Query("default") aDefault: Int?, @Query("batchCode") batchCode: String?,
                @Query("batchFreeResource") batchFreeResource: Int?): Observable<TagsListModel>

    /**
     * Creates a tag from the request JSON and returns the added tag as NewAddedTagModel.
     */
    @POST("v2/tags")
    fun addTag(@Header("x-access-token") token: String?, @Body request: JsonObject?): Observable<NewAddedTagModel>

    /**
     * Root-relative POST mapping an organisation category, replied to with
     * CategoryPostResponseModel.
     */
    @POST("/v2/orgCat/map")
    fun mapOrgCategory(@Header("x-access-token") token: String?, @Body request: JsonObject?): Observable<CategoryPostResponseModel>

    /**
     * Every query here is nullable, so any combination of typeId, search, paging, screenName and
     * tabCategoryId can be omitted.
     */
    @GET("v2/course/filters")
    fun getCourseFilters(@Header("x-access-token") token: String?, @Query("typeId") typeId: Int?,
                         @Query("search") search: String?, @Query("offset") offset: Int?, @Query("limit") limit: Int?,
                         @Query("screenName") screenName: String?,
                         @Query("tabCategoryId") tabCategoryId: Int?): Observable<CourseFiltersModel>


    /**
     * Creates a conversation from the JSON body and returns it as CreateConversationResponse.
     */
    @POST("/v2/chats/conversations/add")
    fun createConversation(@Header("x-access-token") token: String?,
                           @Body map: JsonObject?): Observable<CreateConversationResponse>

    /**
     * The Kotlin parameter addedUser fills the filterNonAddedUser query, and idleConversationId
     * fills _idleConversationId. The Int parameters limit, offset and addedUser are always sent,
     * while the nullable strings are dropped when null.
     */
    @GET("/v2/chats/users/get")
    fun getChatUsers(@Header("x-access-token") token: String?,
                     @Query("_idleConversationId") idleConversationId: String?, @Query("search") search: String?,
                     @Query("batchId") batchId: String?, @Query("courseId") courseId: String?, @Query("appDownloads") appDownloads: String?,
                     @Query("userType") userType: String?, @Query("limit") limit: Int, @Query("offset") offset: Int, @Query("filterNonAddedUser") addedUser: Int): Observable<ChatUsersResponseModel>

    /**
     * The parameter named idleConversationId fills the _conversationId query here, so it
     * identifies the conversation whose participants are listed.
     */
    @GET("/v2/chats/participants/get")
    fun getChatParticipants(@Header("x-access-token") token: String?,
                            @Query("_conversationId") idleConversationId: String?, @Query("search") search: String?,
                            @Query("limit") limit: Int, @Query("offset") offset: Int): Observable<ParticipantsResponseModel>

    /**
     * Posts participant changes for a conversation described entirely in the JSON body.
     */
    @POST("/v2/chats/participants/update")
    fun updateChatParticipants(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<BaseResponseModel>

    /**
     * Same list endpoint as getConversationList, narrowed by _conversationId, with no paging
     * parameters sent.
     */
    @GET("v2/chats/conversationList/get")
    fun getConversationListById(@Header("x-access-token") token: String?,
                                @Query("_conversationId") filterConversationId: String?): Observable<ConversationModelV2>

    /**
     * Paged conversation list; filterId is added only when non-null.
     */
    @GET("v2/chats/conversationList/get")
    fun getConversationList(@Header("x-access-token") token: String?,
                            @Query("limit") limit: Int, @Query("offset") offset: Int, @Query("filterId") filterId: Int?): Observable<ConversationModelV2>

    /**
     * Same as getConversationList plus a search term, which is dropped when null.
     */
    @GET("v2/chats/conversationList/get")
    fun getConversationListSearch(@Header("x-access-token") token: String?,
                                  @Query("limit") limit: Int, @Query("offset") offset: Int, @Query("search") search: String?,
                                  @Query("filterId") filterId: Int?): Observable<ConversationModelV2>

    /**
     * Parameters bind by their annotation, not their Kotlin name. The argument named offset fills
     * the type query, and the one named filterId fills the offset query. For example,
     * getChatFilters(t, "batch", null, 10, 0) gives
     * /v2/chats/filter/get?type=batch&limit=10&offset=0.
     */
    @GET("/v2/chats/filter/get")
    fun getChatFilters(@Header("x-access-token") token: String?, @Query("type") offset: String?,
                       @Query("search") search: String?, @Query("limit") limit: Int?,
                       @Query("offset") filterId: Int?): Observable<FiltersData>

    /**
     * Loads messages of one conversation. When lastmessageId is null the _lastMessageId query is
     * omitted, and the request carries only the conversation id.
     */
    @GET("/v2/chats/conversations/get")
    fun getConversationMessages(
            @Header("x-access-token") token: String?, @Query("_conversationId") conversationId: String?,
            @Query("_lastMessageId") lastmessageId: String?
    ): Observable<ConversationMessagesResponse>

    /**
     * Loads the report metadata the client needs before sending reportConversation.
     */
    @GET("v2/chats/report/meta/get")
    fun getReportMeta(@Header("x-access-token") token: String?): Observable<ReportConversationModel>

    /**
     * Root-relative GET for the bottom tab configuration, parsed as BottomTabsResponse.
     */
    @GET("/v2/org/home/tabs")
    fun getBottomTabs(@Header("x-access-token") token: String?): Observable<BottomTabsResponse>

    /**
     * The body is a typed ReportAbusiveChat object, serialized by the configured converter rather
     * than built as a JsonObject by the caller.
     */
    @POST("v2/chats/report/conversation/new")
    fun reportConversation(@Header("x-access-token") token: String?, @Body abusiveChat: ReportAbusiveChat): Observable<BaseResponseModel>

    /**
     * Updates a chat message; which message and what change are both in the JSON body.
     */
    @POST("/v2/chats/message/update")
    fun updateChatMessage(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<BaseResponseModel>

    /**
     * Updates conversation properties described in the JSON body.
     */
    @POST("/v2/chats/conversations/update")
    fun updateConversation(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<BaseResponseModel>

    /**
     * Updates chat permissions from the JSON body.
     */
    @POST("/v2/chats/permissions/update")
    fun updateChatPermissions(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<BaseResponseModel>

    /**
     * Leaves a conversation; the conversation to leave is carried in the JSON body.
     */
    @POST("/v2/chats/conversations/leave")
    fun leaveConversation(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<BaseResponseModel>

    /**
     * PATCH to the root /fees path. tutorId is appended only when non-null, which lets one call
     * target either the token's own account or a given tutor.
     */
    @PATCH("/fees/settings")
    fun updateFeeSettings(@Header("x-access-token") token: String?, @Body json: JsonObject?, @Query("tutorId") tutorId: Int?): Observable<BaseResponseModel>

    /**
     * Takes a JsonElement instead of a JsonObject, so the body may be a JSON array as well as an
     * object.
     */
    @PATCH("/fees/structure")
    fun updateFeeStructure(@Header("x-access-token") token: String?, @Body json: JsonElement?, @Query("tutorId") tutorId: Int?): Observable<BaseResponseModel>

    /**
     * Creates a fee structure from a JsonElement body and returns the created record as
     * FeeStructurePostModel.
     */
    @POST("/fees/structure")
    fun createFeeStructure(@Header("x-access-token") token: String?, @Body json: JsonElement?, @Query("tutorId") tutorId: Int?): Observable<FeeStructurePostModel>

    /**
     * limit and offset are always sent. startDate, endDate, tutorId and batchIds are dropped when
     * null, and batchIds goes out as one string in whatever format the caller built.
     */
    @GET("/fees/transactions")
    fun getFeeTransactions(@Header("x-access-token") token: String?, @Query("type") type: String?, @Query("search") search: String?,
                           @Query("limit") limit: Int, @Query("offset") offset: Int, @Query("startDate") startDate: String?,
                           @Query("endDate") endDate: String?, @Query("tutorId") tutorId: Int?, @Query("batchIds") batchIds: String?): Observable<FeeTransactionModel>

    /**
     * Path without a leading slash, so it resolves under the base URL's path, unlike the
     * root-relative /fees endpoints. studentId replaces tutorId as the optional filter.
     */
    @GET("students/fees/transactions")
    fun getStudentFeeTransactions(@Header("x-access-token") token: String?, @Query("type") type: String?, @Query("search") search: String?,
                                  @Query("limit") limit: Int, @Query("offset") offset: Int, @Query("startDate") startDate: String?,
                                  @Query("endDate") endDate: String?, @Query("studentId") studentId: Int?): Observable<FeeTransactionModel>

    /**
     * The fixed type=paid stays in the path and the optional filters follow. For example, search
     * null, startDate "2020-01-01", the rest null gives
     * /fees/summary?type=paid&startDate=2020-01-01.
     */
    @GET("/fees/summary?type=paid")
    fun getTutorPaidFees(@Header("x-access-token") token: String?, @Query("search") search: String?,
                         @Query("startDate") startDate: String?, @Query("endDate") endDate: String?,@Query("tutorId") tutorId: Int?
                         ,@Query("batchIds") batchIds: String?): Observable<PaidSummaryModel>

    /**
     * Student-side paid summary; relative path, filtered by studentId when non-null.
     */
    @GET("students/fees/summary?type=paid")
    fun getStudentPaidFees(@Header("x-access-token") token: String?, @Query("search") search: String?,
                           @Query("startDate") startDate: String?, @Query("endDate") endDate: String?,@Query("studentId") studentId: Int?): Observable<PaidSummaryModel>

    /**
     * Same summary endpoint as getTutorPaidFees with type fixed to upcoming; the reply is parsed
     * as UpcomingSummaryModel.
     */
    @GET("/fees/summary?type=upcoming")
    fun getTutorUpcomingFeesSummary(@Header("x-access-token") token: String?, @Query("search") search: String?,
                                    @Query("startDate") startDate: String?, @Query("endDate") endDate: String?, @Query("tutorId") tutorId: Int?
                                    ,@Query("batchIds") batchIds: String?): Observable<UpcomingSummaryModel>

    /**
     * Student-side upcoming summary under the base URL's path.
     */
    @GET("students/fees/summary?type=upcoming")
    fun getStudentUpcomingFeesSummary(@Header("x-access-token") token: String?, @Query("search") search: String?,
                                      @Query("startDate") startDate: String?, @Query("endDate") endDate: String?,@Query("studentId") studentId: Int?): Observable<UpcomingSummaryModel>

    /**
     * Tutor unpaid summary: type fixed to unpaid, with the same optional filters as the paid and
     * upcoming variants.
     */
    @GET("/fees/summary?type=unpaid")
    fun getTutorUnpaidFees(@Header("x-access-token") token: String?, @Query("search") search: String?,
                           @Query("startDate") startDate: String?, @Query("endDate") endDate: String?,@Query("tutorId") tutorId: Int?,
                           @Query("batchIds") batchIds: String?): Observable<UnpaidSummaryModel>

    /**
     * Student-side unpaid summary with optional studentId.
     */
    @GET("students/fees/summary?type=unpaid")
    fun getStudentUnpaidFees(@Header("x-access-token") token: String?, @Query("search") search: String?,
                             @Query("startDate") startDate: String?, @Query("endDate") endDate: String?,@Query("studentId") studentId: Int?): Observable<UnpaidSummaryModel>

    /**
     * All three query values are nullable, so a call with nulls fetches the unpaged structure list
     * for the token's account.
     */
    @GET("/fees/structure")
    fun getFeeStructure(@Header("x-access-token") token: String?, @Query("limit") limit: Int?,
                        @Query("offset") offset: Int?, @Query("tutorId") tutorId: Int?): Observable<FeeStructureModel>

    /**
     * Reads fee settings, optionally for a given tutor.
     */
    @GET("/fees/settings")
    fun getFeeSettings(@Header("x-access-token") token: String?, @Query("tutorId") tutorId: Int?): Observable<FeeSettingsModel>

    /**
     * studentId fills the path and must be non-null; tutorId is optional.
     */
    @GET("/fees/student/{studentId}/summary")
    fun getStudentFeesSummary(@Header("x-access-token") token: String?,
                              @Path("studentId") studentId: Int,@Query("tutorId") tutorId: Int?): Observable<StudentSummaryModel>

    /**
     * Lists transactions for one student; type filters them when non-null.
     */
    @GET("/fees/student/{studentId}/transactions")
    fun getStudentTransactions(
            @Header("x-access-token") token: String?,
            @Path("studentId") studentId: Int,
            @Query("type") type: String?,@Query("tutorId") tutorId: Int?): Observable<FeeTransactionModel>

    /**
     * Fetches one fee record by its path id.
     */
    @GET("/fees/record/{recordId}")
    fun getFeeRecord(@Header("x-access-token") token: String?,
                     @Path("recordId") recordId: Int,@Query("tutorId") tutorId: Int?): Observable<FeeRecordModel>

    /**
     * Creates a fee record from the JSON body; the reply is FeeRecordResponseModel, not the base
     * model.
     */
    @POST("/fees/record")
    fun createFeeRecord(@Header("x-access-token") token: String?, @Body json: JsonObject?,@Query("tutorId") tutorId: Int?): Observable<FeeRecordResponseModel>

    /**
     * Same path and reply model as createFeeRecord, but with PATCH to update an existing record.
     */
    @PATCH("/fees/record")
    fun updateFeeRecord(@Header("x-access-token") token: String?, @Body json: JsonObject?,@Query("tutorId") tutorId: Int?): Observable<FeeRecordResponseModel>

    /**
     * Deletes a fee record by id, scoped to tutorId when non-null.
     */
    @DELETE("/fees/record/{recordId}")
    fun deleteFeeRecord(@Header("x-access-token") token: String?,
                        @Path("recordId") recordId: Int,@Query("tutorId") tutorId: Int?): Observable<BaseResponseModel>

    /**
     * Both recordId and instalmentId fill path segments, so they must be supplied in that nesting
     * order.
     */
    @GET("/fees/record/{recordId}/instalment/{instalmentId}/reminder")
    fun getFeeReminder(@Header("x-access-token") token: String?,
                       @Path("recordId") recordId: Int, @Path("instalmentId") instalmentId: Int,@Query("tutorId") tutorId: Int?): Observable<SendReminderModel>

    /**
     * Records a payment against a fee record described in the JSON body.
     */
    @POST("/fees/record/payment")
    fun recordFeePayment(@Header("x-access-token") token: String?, @Body json: JsonObject?,@Query("tutorId") tutorId: Int?): Observable<BaseResponseModel>

    /**
     * Root-relative GET for the blocked-packages list.
     */
    @GET("/v2/blockedPackages")
    fun getBlockedPackages(@Header("x-access-token") token: String?): Observable<BlockedPackagesResponseModel>

    /**
     * Reads organisation details, returned as OrgDetailsResponse.
     */
    @GET("v2/org/details")
    fun getOrgDetails(@Header("x-access-token") token: String?): Observable<OrgDetailsResponse>

    /**
     * Reads the credit summary for the token's account.
     */
    @GET("/credits/info")
    fun getCreditsInfo(
            @Header("x-access-token") token: String?): Observable<CreditInfoModel>

    /**
     * Posts a recharge request under the v3 redeem path and receives SmsRechargeResponseModel.
     */
    @POST("v3/redeemCoins/smsRecharge")
    fun createSmsRecharge(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<SmsRechargeResponseModel>

    /**
     * Reads recharge details before a recharge is made.
     */
    @GET("v2/org/details/smsRecharge")
    fun getSmsDetails(
            @Header("x-access-token") token: String?): Observable<SmsDetailsModel>

    /**
     * Posts a recharge under v2; it differs from createSmsRecharge in path and in reply model.
     */
    @POST("v2/org/smsRecharge")
    fun rechargeSms(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel>

    /**
     * Reads live-video recharge details, parsed as LiveStreamResponseModel.
     */
    @GET("v2/org/details/liveRecharge")
    fun getLiveRechargeDetails(
            @Header("x-access-token") token: String?): Observable<LiveStreamResponseModel>

    /**
     * Posts a live-video recharge described in the JSON body.
     */
    @POST("v2/org/liveVideoRecharge")
    fun rechargeLiveVideo(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel>

    /**
     * The parameter named courseId fills the contentId path segment, and the one named packageId
     * fills the courseId query. For example, (t, 5, 10, 0, 9) gives
     * /v2/course/content/leaderboard/5?limit=10&offset=0&courseId=9.
     */
    @GET("/v2/course/content/leaderboard/{contentId}")
    fun getContentLeaderboard(@Header("x-access-token") token: String?, @Path("contentId") courseId: Int, @Query("limit") limit: Int, @Query("offset") offset: Int, @Query("courseId") packageId: Int): Observable<LeaderboardResponse>

    /**
     * The parameter courseId fills the testId path segment. batchTestId and batchIdArray are
     * non-null Strings and are always sent.
     */
    @GET("/v2/leaderboard/batches/tests/stats/{testId}")
    fun getBatchLeaderboard(@Header("x-access-token") token: String?, @Path("testId") courseId: Int, @Query("limit") limit: Int, @Query("offset") offset: Int, @Query("batchTestId") batchTestId: String, @Query("batchIdArray") batchIdArray: String): Observable<LeaderboardResponse>

    /**
     * Same endpoint as getCourseFilters, but only screenName is sent, when non-null.
     */
    @GET("v2/course/filters")
    fun getCourseFiltersSimple(@Header("x-access-token") token: String?,
                               @Query("screenName") screenName: String?
    ): Observable<CourseFiltersModel>

    /**
     * Adds tabCategoryId to getCourseFiltersSimple; either value is dropped when null.
     */
    @GET("v2/course/filters")
    fun getCourseFiltersByScreen(@Header("x-access-token") token: String?,
                                 @Query("screenName") screenName: String?,
                                 @Query("tabCategoryId") tabCategoryId: Int?): Observable<CourseFiltersModel>

    // Tutor API
    @POST("tutors/update/profile")
    fun updateTutorProfile(
            @Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<BaseResponseModel?>?

    @DELETE("tutors/events/{id}")
    fun deleteTutorEvent(
            @Header("x-access-token") token: String?,
            @Path("id") id: Int): Observable<BaseResponseModel?>?

    @PATCH("tutors/events")
    fun updateTutorEvent(
            @Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel?>?

    @GET("tutors/batches/details")
    fun getBatchListDetails(@Header("x-access-token") token: String?): Observable<BatchListModel?>?

    @GET("tutors/batches")
    fun getTutorBatches(
            @Header("x-access-token") token: String?, @Query("filter") filter: String?,
            @Query("batchType") batchType: Int?): Observable<BatchBaseListModel?>?

    @GET("tutors/batches")
    fun getTutorBatchesFiltered(
            @Header("x-access-token") token: String?, @Query("filter") filter: String?,
            @Query("batchType") batchType: Int?, @Query("tutorId") tutorId: Int?): Observable<BatchBaseListModel>

    /**
     * The static JSON Content-Type is applied to the body. The reply is a NameIdModelV1 holding
     * the created course.
     */
    @Headers("Content-Type: application/json")
    @POST("tutors/courses")
    fun createTutorCourse(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<NameIdModelV1>

    /**
     * Creates a tutor event; the nullable Observable return type must be null-checked by callers.
     */
    @Headers("Content-Type: application/json")
    @POST("tutors/events")
    fun createTutorEvent(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel?>?

    @GET("tutors/dashboard")
    fun getTutorDashboard(@Header("x-access-token") token: String?): Observable<TutorDashboardModel>

    /**
     * A GET carries no body, so Retrofit sends the static Content-Type as a plain request header.
     * A null batchCode is not possible here because the parameter is non-null.
     */
    @GET("batches/{batchCode}/settings")
    @Headers("Content-Type: application/json")
    fun getBatchSettings(@Header("x-access-token") token: String?, @Path("batchCode") code: String): Observable<BatchSettingsModel>

    /**
     * PATCH with a non-null batch code in the path and the new permissions in the body.
     */
    @Headers("Content-Type: application/json")
    @PATCH("batches/{batchCode}/permissions")
    fun updateBatchPermissions(@Header("x-access-token") token: String?, @Path("batchCode") code: String, @Body jsonObject: JsonObject?): Observable<BaseResponseModel?>?

    @Headers("Content-Type: application/json")
    @PATCH("batches/{batchCode}/requests")
    fun updateBatchRequests(@Header("x-access-token") token: String?, @Path("batchCode") code: String, @Body jsonObject: JsonObject?): Observable<BaseResponseModel?>?

    @GET("students/{studentId}/batches/{batchCode}/details")
    fun getStudentBatchDetails(@Header("x-access-token") token: String?,
                               @Path("studentId") studentId: Int, @Path("batchCode") code: String): Observable<StudentDetailsModel>

    /**
     * The body is a non-null JsonObject, so the compiler prevents the null-body failure that the
     * nullable bodies elsewhere allow.
     */
    @PATCH("v2/batches/student/changeStatus")
    fun changeStudentStatus(
            @Header("x-access-token") token: String?,
            @Body json: JsonObject
    ): Observable<BaseResponseModel?>?

    @GET("v2/batches/attendance/history/{batchId}")
    @Headers("Content-Type: application/json")
    fun getAttendanceHistory(
            @Header("x-access-token") token: String?, @Path("batchId") batchId: Int,
            @Query("attDate") attDate: String?,
            @Query("classId") classId: Int?
    ): Observable<GetAttendanceModel>

    /**
     * batchId fills the path, so a null value throws. month, year and studentId are optional, and
     * limit and offset are always sent.
     */
    @GET("v2/attendance/tab/{batchId}")
    fun getStudentAttendance(
            @Header("x-access-token") token: String?,
            @Path("batchId") batchId: Int?,
            @Query("studentId") studentId: Int?,
            @Query("month") month: Int?,
            @Query("year") year: Int?,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int
    ): Observable<StudentAttendanceModel>

    /**
     * Same path as getStudentAttendance, but with a required attDate and different filters; the
     * reply is parsed as BatchTimingModel.
     */
    @GET("v2/attendance/tab/{batchId}")
    @Headers("Content-Type: application/json")
    fun getBatchTiming(
            @Header("x-access-token") token: String?,
            @Path("batchId") batchId: Int,
            @Query("attDate") attDate: String,
            @Query("myClasses") myClasses: String?,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int,
            @Query("search") search: String?
    ): Observable<BatchTimingModel>

    /**
     * The trailing slash in the path is kept, so the URL is v2/batch/class/?batchId=..&day=.., and
     * both Int values are always sent.
     */
    @GET("v2/batch/class/")
    @Headers("Content-Type: application/json")
    fun getBatchClassTimings(
            @Header("x-access-token") token: String?,
            @Query("batchId") batchId: Int, @Query("day") day: Int): Observable<BatchTimingModel?>?

    @POST("v2/attendance/feedback")
    fun submitAttendanceFeedback(
            @Header("x-access-token") token: String?,
            @Body jsonObject: JsonObject?
    ): Observable<BaseResponseModel>


    /**
     * Updates a class slot described in the JSON body.
     */
    @PATCH("v2/batch/class")
    @Headers("Content-Type: application/json")
    fun updateBatchClass(
            @Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel?>?

    @POST("v2/batch/class")
    @Headers("Content-Type: application/json")
    fun addBatchClass(
            @Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel?>?

    @DELETE("v2/batch/class/{classId}")
    @Headers("Content-Type: application/json")
    fun deleteBatchClass(
            @Header("x-access-token") token: String?,
            @Path("classId") classId: Int): Observable<BaseResponseModel?>?


    @PATCH("v2/batches/{batchCode}/announcements/{announcementId}")
    fun updateAnnouncementCall(
            @Header("x-access-token") token: String?, @Path("batchCode") code: String?, @Path("announcementId") announcementId: Int?, @Body body: JsonObject?): retrofit2.Call<NoticeHistoryEditModel>

    /**
     * Call form that posts a batch announcement. The caller chooses execute or enqueue and must
     * clone to resend.
     */
    @POST("batches/{batchCode}/announcements")
    fun postAnnouncementCall(
            @Header("x-access-token") token: String?, @Path("batchCode") code: String?, @Body jsonObject: JsonObject?): retrofit2.Call<NoticeHistoryModel>

    /**
     * Call form for a course announcement; courseId and body are both non-null here.
     */
    @POST("/v2/course/announcement/add/{courseId}")
    fun addCourseAnnouncementCall(
            @Header("x-access-token") token: String?, @Path("courseId") courseId: Int, @Body body: JsonObject): retrofit2.Call<BaseResponseModel>

    /**
     * PUT with no body; the notification id in the path selects what is marked read.
     */
    @PUT("v2/notifications/{notificationId}")
    fun markNotificationRead(
            @Header("x-access-token") token: String?, @Path("notificationId") notificationId: String?): Observable<BaseResponseModel>

    /**
     * Same collection path without an id, marking every notification of the token's account as
     * read.
     */
    @PUT("v2/notifications")
    fun markAllNotificationsRead(
            @Header("x-access-token") token: String?): Observable<BaseResponseModel>

    /**
     * PATCH that changes a notification from the body; the nullable return type must be checked.
     */
    @PATCH("v2/notifications/{notificationId}")
    fun updateNotification(
            @Header("x-access-token") token: String?, @Path("notificationId") notificationId: String?, @Body body: JsonObject?): Observable<BaseResponseModel?>?

    @PATCH("v2/notifications/{notificationId}")
    fun updateNotificationCall(
            @Header("x-access-token") token: String?, @Path("notificationId") notificationId: String?, @Body body: JsonObject?): retrofit2.Call<BaseResponseModel>

    /**
     * Deletes one notification by id; a null id throws because it fills the path.
     */
    @DELETE("v2/notifications/{notificationId}")
    fun deleteNotification(
            @Header("x-access-token") token: String?, @Path("notificationId") notificationId: String?): Observable<BaseResponseModel>

    /**
     * Creates a notification; createNotificationCall below posts the same request as a single-use
     * Call.
     */
    @POST("v2/notifications")
    fun createNotification(
            @Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel?>?

    @POST("v2/notifications")
    fun createNotificationCall(
            @Header("x-access-token") token: String?, @Body body: JsonObject?): retrofit2.Call<BaseResponseModel?>?

    @GET("v2/notifications/receivers/data")
    fun getNotificationRecipients(
            @Header("x-access-token") token: String?, @Query("type") type: String?): Observable<NotificationRecipientsModel?>?

    @GET("v2/notifications")
    fun getNotifications(@Header("x-access-token") token: String?, @Query("limit") limit: Int,
                         @Query("offset") offset: Int, @Query("type") type: String?, @Query("studentId") studentId: Int?): Observable<NotificationResponseModel>

    /**
     * date, studentId, search and filter are optional, while limit, offset and myClasses are Ints
     * and always sent.
     */
    @GET("v2/events")
    fun getTimetableEvents(@Header("x-access-token") token: String?, @Query("date") date: String?, @Query("studentId") studentId: Int?,
                           @Query("limit") limit: Int, @Query("offset") offset: Int, @Query("search") search: String?,
                           @Query("filter") filter: String?, @Query("myClasses") myClasses: Int):
            Observable<TimetableEventModel>

    /**
     * Reads the tab order saved for a batch.
     */
    @GET("v2/batch/tabs/{batchCode}")
    fun getBatchTabsOrder(@Header("x-access-token") token: String?, @Path("batchCode") code: String?): Observable<BatchTabsOrderSettings>

    /**
     * Parameter order does not matter: the body and the path value bind by annotation.
     */
    @PATCH("v2/batch/tabs/{batchCode}")
    fun updateBatchTabs(@Header("x-access-token") token: String?, @Body body: JsonObject, @Path("batchCode") code: String?): Observable<BaseResponseModel>

    /**
     * Course tab order, parsed into the same BatchTabsOrderSettings model as batches.
     */
    @GET("v2/course/courseTabList/{courseId}")
    fun getCourseTabOrder(@Header("x-access-token") token: String?, @Path("courseId") courseId: Int?): Observable<BatchTabsOrderSettings>

    /**
     * PUT that updates a live schedule and returns the session model.
     */
    @PUT("v2/live/schedule/update")
    fun updateLiveSchedule(
            @Header("x-access-token") token: String?,
            @Body jsonObject: JsonObject?
    ): Observable<CreateOVLiveSessionResponseModel?>?

    @PUT("v2/live/start/{sessionId}")
    fun startLiveSession(
            @Header("x-access-token") token: String?,
            @Path("sessionId") sessionId: Int,
            @Body json: JsonObject
    ): Observable<CreateOVLiveSessionResponseModel>

    /**
     * Creates a new live session from a non-null body.
     */
    @POST("v2/live/create/new")
    fun createNewLiveSession(
            @Header("x-access-token") token: String?,
            @Body json: JsonObject
    ): Observable<CreateOVLiveSessionResponseModel>

    /**
     * userId is a non-null Int and is always sent.
     */
    @GET("/v2/profiles/users/tabs")
    fun getProfileTabs(@Header("x-access-token") token: String?, @Query("userId") userId: Int): Observable<TabsResponseModel>

    /**
     * All the profile data methods share this path; tabCategoryId picks which tab's data the
     * server returns. Each method parses the reply into its own model, so the tabCategoryId passed
     * must match the model the method expects.
     */
    @GET("/v2/profiles/users/data")
    fun getPaymentsTab(@Header("x-access-token") token: String?, @Query("userId") userId: Int, @Query("tabCategoryId") tabCategoryId: Int): Observable<PaymentsResponseModel>

    /**
     * Retrofit keeps the generic argument from the method signature, so the converter can parse
     * the nested AssignmentModel list.
     */
    @GET("/v2/profiles/users/data")
    fun getAssignmentTabs(@Header("x-access-token") token: String?, @Query("userId") userId: Int,
                          @Query("tabCategoryId") tabCategoryId: Int
    ): Observable<TabListResponseDataModel<AssignmentModel>>

    /**
     * Same endpoint, read as a list of BatchProgressModel.
     */
    @GET("/v2/profiles/users/data")
    fun getBatchProgressTab(@Header("x-access-token") token: String?, @Query("userId") userId: Int,
                            @Query("tabCategoryId") tabCategoryId:
                            Int): Observable<TabListResponseDataModel<BatchProgressModel>>

    /**
     * Info tab data from the shared profile endpoint.
     */
    @GET("/v2/profiles/users/data")
    fun getStudentInfo(@Header("x-access-token") token: String?, @Query("userId") userId: Int, @Query("tabCategoryId") tabCategoryId: Int): Observable<InfoResponseModel>

    /**
     * Adds a subTabId query to pick a section inside the performance tab.
     */
    @GET("/v2/profiles/users/data")
    fun getPerformanceTab(@Header("x-access-token") token: String?, @Query("userId") userId: Int,
                          @Query("tabCategoryId") tabCategoryId: Int, @Query("subTabId") subTabId: Int): Observable<PerformanceResponseModel>

    /**
     * The Kotlin parameter batchId fills batchIdColl and examId fills testType. The filters are
     * dropped when null, so omitted filters widen the result.
     */
    @GET("/v2/profiles/users/data")
    fun getPerformanceData(@Header("x-access-token") token: String?, @Query("userId") userId: Int,
                           @Query("tabCategoryId") tabCategoryId: Int, @Query("subTabId") subTabId: Int, @Query("batchIdColl") batchId: String?,
                           @Query("courses") courses: String?, @Query("startDate") startDate: String?, @Query("endDate") endDate: String?,
                           @Query("testType") examId: String?): Observable<PerformanceResponseModel>

    /**
     * Same filters as getPerformanceData without subTabId, parsed as an assignment list.
     */
    @GET("/v2/profiles/users/data")
    fun getProfileTabData(@Header("x-access-token") token: String?, @Query("userId") userId: Int,
                          @Query("tabCategoryId") tabCategoryId: Int, @Query("batchIdColl") batchId: String?,
                          @Query("courses") courses: String?, @Query("startDate") startDate: String?, @Query("endDate") endDate: String?, @Query("testType") examId: String?): Observable<TabListResponseDataModel<AssignmentModel>>

    /**
     * Courses tab data parsed as CoursesTabResponse.
     */
    @GET("/v2/profiles/users/data")
    fun getCoursesTab(@Header("x-access-token") token: String?, @Query("userId") userId: Int, @Query("tabCategoryId") tabCategoryId: Int): Observable<CoursesTabResponse>

    /**
     * PATCH to a relative profiles path with the new values in the JSON body.
     */
    @Headers("Content-Type: application/json")
    @PATCH("profiles")
    fun updateProfile(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<BaseResponseModel?>?

    @Headers("Content-Type: application/json")
    @POST("/v2/profiles/users/details/update")
    fun updateUserDetails(@Header("x-access-token") token: String?, @Query("userId") userId: Int, @Body jsonObject: JsonObject?): Observable<BaseResponseModel>

    /**
     * batchType is omitted when null.
     */
    @GET("v2/batches/details")
    fun getBatchDetails(@Header("x-access-token") token: String?, @Query("batchType") batchType: Int?): Observable<TotalBatchesModel?>?

    @GET("v2/batches/{batchCode}/overview")
    fun getBatchOverviewSimple(
            @Header("x-access-token") token: String?,
            @Path("batchCode") batchCode: String?): Observable<BatchDetailResponseModel<BatchList>>

    /**
     * Same overview path as getBatchOverviewSimple, with studentId added when non-null.
     */
    @GET("v2/batches/{batchCode}/overview")
    fun getBatchOverview(
            @Header("x-access-token") token: String?,
            @Path("batchCode") batchCode: String?, @Query("studentId") studentId: Int?): Observable<BatchDetailResponseModel<BatchList>>

    /**
     * Archives the batches listed in the body and returns ArchiveBatchesResponse.
     */
    @PATCH("v2/batches/archive")
    fun archiveBatches(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<ArchiveBatchesResponse>

    /**
     * Edits a batch; a null batchCode throws because it fills the path.
     */
    @Headers("Content-Type: application/json")
    @PATCH("v2/batches/{batchCode}/edit")
    fun editBatch(
            @Header("x-access-token") token: String?,
            @Path("batchCode") batchCode: String?,
            @Body json: JsonObject?
    ): Observable<BaseResponseModel?>?

    @DELETE("batches/{batchCode}")
    @Headers("Content-Type: application/json")
    fun deleteBatch(
            @Header("x-access-token") token: String?,
            @Path("batchCode") batchCode: String
    ): Observable<BaseResponseModel?>

    /**
     * Root-relative v3 GET for batch categories.
     */
    @GET("/v3/batches/categories")
    fun getBatchCategories(@Header("x-access-token") accessToken: String?): Observable<NameIdModel>

    /**
     * categoryId is a non-null Int, so it is always sent.
     */
    @GET("v2/batch/courses")
    @Headers("Content-Type: application/json")
    fun getBatchCourses(
            @Header("x-access-token") token: String?, @Query("categoryId") code: Int): Observable<NameIdModel?>?

    @GET("v2/batch/subjects")
    @Headers("Content-Type: application/json")
    fun getBatchSubjects(
            @Header("x-access-token") token: String?, @Query("courseId") courseId: Int, @Query("batchId") batchId: Int): Observable<NameIdModel?>?

    @Headers("Content-Type: application/json")
    @POST("v2/batch/subject")
    fun getBatchSubject(
            @Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<NameIdModel?>?

    @Headers("Content-Type: application/json")
    @POST("v2/batches/create/{batchCode}")
    fun createBatch(
            @Header("x-access-token") token: String?,
            @Body body: JsonObject?,
            @Path("batchCode") batchCode: String
    ): Observable<BaseResponseModel?>

    /**
     * courseId, limit and offset are required; search is optional.
     */
    @GET("v2/course/students/{courseId}")
    @Headers("Content-Type: application/json")
    fun getCourseStudents(
            @Header("x-access-token") token: String?,
            @Path("courseId") code: Int,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int,
            @Query("search") search: String?
    ): Observable<StudentListModel>

    /**
     * Every query value is nullable, so a call with all nulls requests the list with no filters or
     * paging.
     */
    @GET("v2/batches/{batchCode}/students")
    @Headers("Content-Type: application/json")
    fun getBatchStudents(
            @Header("x-access-token") token: String?, @Path("batchCode") code: String,
            @Query("isActive") isActive: Int?, @Query("type") type: String?,
            @Query("limit") limit: Int?, @Query("offset") offset: Int?,
            @Query("search") search: String?
    ): Observable<StudentListModel?>

    /**
     * Adds students to a batch; the reply is AddStudentErrorModel, through which the server
     * reports problems with the request.
     */
    @POST("batches/{batchCode}/students")
    fun addBatchStudents(
            @Header("x-access-token") token: String?,
            @Path("batchCode") batchCode: String,
            @Body json: JsonObject?
    ): Observable<AddStudentErrorModel?>

    /**
     * Path placeholders bind by name, so studentId and batchCode land in the right segments
     * whatever the parameter order.
     */
    @DELETE("students/batches/{batchCode}/{studentId}")
    fun removeStudentFromBatch(
            @Header("x-access-token") token: String?,
            @Path("studentId") studentId: Int,
            @Path("batchCode") batchCode: String
    ): Observable<BaseResponseModel?>

    /**
     * PUT to a root path that edits a course described in the body.
     */
    @PUT("/v2/course/edit")
    fun editCourse(
            @Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel?>?

    @PUT("v2/course/coowner/{courseId}")
    fun updateCourseCoowner(
            @Header("x-access-token") token: String?,
            @Path("courseId") courseId: Int, @Body body: JsonObject?): Observable<BaseResponseModel?>?

    @POST("v2/course/coowner/{courseId}")
    fun addCourseCoowner(
            @Header("x-access-token") token: String?,
            @Path("courseId") courseId: Int, @Body body: JsonObject?): Observable<FacultyAddedResponseModel?>?

    @GET("v2/course/coowner/{courseId}")
    fun getCourseCoowners(
            @Header("x-access-token") token: String?,
            @Path("courseId") code: Int,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int,
            @Query("search") search: String?
    ): Observable<AllFacultiesResponseModel?>?

    @HTTP(hasBody = true, method = "DELETE", path = "v2/batches/coowner/{batchId}")
    @Headers("Content-Type: application/json")
    fun deleteBatchCoowner(
            @Header("x-access-token") token: String?,
            @Path("batchId") batchId: Int, @Body json: JsonObject
    ): Observable<BaseResponseModel?>


    /**
     * Resubmits homework; assignmentId fills the path.
     */
    @POST("/v3/student/homework/resubmit/{assignmentId}")
    fun resubmitHomework(
            @Header("x-access-token") token: String?, @Path("assignmentId") assignmentId: Int, @Body body: JsonObject?): Observable<BaseResponseModel>

    /**
     * No token is sent, so the call can be made before login. orgId is a non-null Int and always
     * sent.
     */
    @GET("v2/org/settings/login")
    @Headers("Content-Type: application/json")
    fun getOrgSettings(
            @Query("appCountryCode") appCountryCode: String?, @Query("appTimeZone") appTimeZone: String?, @Query("orgId") orgId: Int,
            @Query("orgCode") orgCode: String?
    ): Observable<OrgSettingsResponse?>?

    @HTTP(method = "DELETE", path = "v2/users")
    fun deleteUsers(
            @Header("x-access-token") token: String?,
            @Query("userIds") userIds: String
    ): Observable<BaseResponseModel>

    /**
     * The parameter named batchCode is an Int that fills the studentId query, and it is omitted
     * when null.
     */
    @GET("students/dashboard")
    fun getStudentDashboard(
            @Header("x-access-token") token: String?,
            @Query("studentId") batchCode: Int?
    ): Observable<StudentDashboardModel>

    /**
     * batchCode fills the path and studentId is optional.
     */
    @GET("students/dashboard/batches/{batchCode}")
    fun getStudentBatchDashboard(
            @Header("x-access-token") token: String?,
            @Path("batchCode") batchCode: String?,
            @Query("studentId") studentId: Int?
    ): Observable<StudentBatchTestModel>

    /**
     * Three path segments, all required; testId is a String and the other two are Ints.
     */
    @GET("v2/course/content/testStats/{courseId}/{testId}/{contentId}")
    @Headers("Content-Type: application/json")
    fun getCourseTestStats(
                           @Header("x-access-token") token: String?,
                           @Path("courseId") courseId: Int,
                           @Path("testId") testId: String,
                           @Path("contentId") contentId: Int,
                           @Query("studentId") studentId: Int?
    ): Observable<StudentTestStatsModelv2>

    /**
     * The parameter testId fills the batchTestId segment.
     */
    @GET("v2/students/batches/{batchCode}/tests/{batchTestId}/stats")
    @Headers("Content-Type: application/json")
    fun getStudentTestStats(
            @Header("x-access-token") token: String?,
            @Path("batchCode") batchCode: String?,
            @Path("batchTestId") testId: Int,
            @Query("studentId") studentId: Int?
    ): Observable<StudentTestStatsModelv2>


    /**
     * Reads the terms text for bank details.
     */
    @GET("v3/users/bank/tnc")
    fun getBankTermsAndConditions(
            @Header("x-access-token") token: String?): Observable<TermsAndConditionResponseModel?>?


    @POST("v3/users/verifyemail/update")
    fun updateVerifiedEmail(
            @Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<VerifyOtpEmailResponseModel?>


    /**
     * Lists the payment accounts tied to the token.
     */
    @GET("payments/accounts")
    fun getBankAccounts(
            @Header("x-access-token") token: String?): Observable<TutorBankDetailsModel?>?

    @GET("/v2/enquiries/subjects")
    fun getEnquirySubjects(@Header("x-access-token") token: String?):
            Observable<GetTutorResponse?>?

    @GET("/v2/enquiries/sources")
    fun getEnquirySources(@Header("x-access-token") token: String?):
            Observable<GetTutorResponse?>?

    @GET("v3/users/verify/{emailID}")
    fun verifyEmail(@Header("x-access-token") token: String?, @Path("emailID") emailID: String?):
            Observable<VerifyEmailResponseModel?>?

    @GET("/v2/tutors/get")
    fun getTutor(
            @Header("x-access-token") token: String?):
            Observable<GetTutorResponse?>?

    @Headers("Content-Type: application/json")
    @PATCH("users/settings")
    fun updateUserSettings(
            @Header("x-access-token") token: String?,
            @Body json: JsonObject?
    ): Observable<BaseResponseModel?>?

    @Headers("Content-Type: application/json")
    @POST("v2/batches/markAttendance/{batchId}")
    fun markBatchAttendance(
            @Header("x-access-token") token: String?,
            @Path("batchId") batchId: Int, @Body json: JsonObject?
    ): Observable<BaseResponseModel?>


    /**
     * The parameter named int fills manageAnnouncements and is always sent.
     */
    @GET("v2/chats/batchList")
    fun getChatBatchList(@Header("x-access-token") token: String?, @Query("manageAnnouncements") int: Int):
            Observable<GetBatchesModel?>?


    @Headers("Content-Type: application/json")
    @PATCH("v2/batches/attendance/remarks")
    fun updateAttendanceRemarks(@Header("x-access-token") token: String?, @Body json: JsonObject?): Observable<BaseResponseModel?>?

    @POST("v3/customerFeedback/answer")
    fun submitFeedbackAnswer(@Header("x-access-token") token: String?, @Body json: JsonObject?):
            Observable<BaseResponseModel?>?

    @GET("credits")
    fun getTutorCredits(
            @Header("x-access-token") token: String?, @Query("limit") limit: Int, @Query("offset") offset: Int): Observable<CreditsModel?>?

    @HTTP(method = "DELETE", path = "users/devices", hasBody = true)
    @Headers("Content-Type: application/json")
    fun unregisterDeviceCall(
            @Header("x-access-token") token: String?, @Body json: JsonObject?
    ): retrofit2.Call<BaseResponseModel?>?

    @GET("v2/users/details")
    @Headers("Content-Type: application/json")
    fun getUserDetails(
            @Header("x-access-token") token: String?
    ): Observable<JsonObject?>?

    @GET("students/tests/{batchTestId}/appear")
    fun getTestAppearLink(
            @Header("x-access-token") token: String?,
            @Path("batchTestId") batchTestId: Int
    ): Observable<TestLinkModel?>?

    @GET("v3/homework/{homeworkId}/{studentId}")
    fun getHomeworkStudentDetail(
            @Header("x-access-token") token: String?,
            @Path("homeworkId") homeworkId: Int,
            @Path("studentId") studentId: Int
    ): Observable<AssignmentStudentDetailModel?>?

    @GET("v3/homework/{homeworkId}")
    fun getHomeworkDetail(
            @Header("x-access-token") token: String?,
            @Path("homeworkId") homeworkId: Int
    ): Observable<AssignmentDetailModel?>?

    @GET("v3/{batchId}/homeworks")
    fun getHomeworkList(
            @Header("x-access-token") token: String?,
            @Path("batchId") batchId: Int,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int,
            @Query("search") search: String?
    ): Observable<HomeworkListModel?>?

    @GET("v3/student/homeworks/{batchId}")
    fun getStudentHomeworks(
            @Header("x-access-token") token: String?,
            @Path("batchId") batchId: Int,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int,
            @Query("search") search: String?,
            @Query("studentId") studentId: Int?
    ): Observable<HomeworkListModel?>?

    @GET("v3/student/homework/{homeworkId}")
    fun getStudentHomework(
            @Header("x-access-token") token: String?,
            @Path("homeworkId") homeworkId: Int,
            @Query("studentId") studentId: Int?
    ): Observable<AssignmentStudentDetailModel?>?

    @GET("v3/homework/{homeworkId}/students")
    fun getHomeworkStudents(
            @Header("x-access-token") token: String?,
            @Path("homeworkId") homeworkId: Int,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int,
            @Query("search") search: String?,
            @Query("status") filter: String?
    ): Observable<AssignmentStudentModel?>?

    @POST("v3/{batchId}/homework")
    fun createHomework(
            @Header("x-access-token") token: String?,
            @Path("batchId") batchId: Int,
            @Body body: JsonObject?
    ): Observable<CreateHomeworkResponseModel?>?

    @PATCH("v3/homework/updateStatus/{homeworkId}/{studentId}")
    fun updateHomeworkStatus(
            @Header("x-access-token") token: String?,
            @Path("homeworkId") homeworkId: Int,
            @Path("studentId") studentId: Int,
            @Body body: JsonObject?
    ): Observable<BaseResponseModel?>?


    @POST("v2/users/youtube/subscriberActivity")
    fun updateYoutubeActivityCall(
            @Header("x-access-token") token: String?, @Body jo: JSONObject?
    ): retrofit2.Call<BaseResponseModel?>?

    @GET("test/{testId}/instructions")
    fun getTestInstructions(
            @Header("x-cms-access-token") token: String?,
            @Path("testId") testId: String
    ): Observable<TestInstructionsResponse?>?

    @GET("test/{testId}/student/{studentTestId}/solutions")
    fun getTestSolutions(
            @Header("x-cms-access-token") token: String?,
            @Path("testId") testId: String,
            @Path("studentTestId") studentTestId: String
    ): Observable<TestSolutionResponse?>?

    @POST("test/evaluate")
    fun evaluateTest(
            @Header("x-cms-access-token") token: String?, @Body json: JsonObject?
    ): Observable<SubmitTestResponse?>?

    @POST("test/start")
    fun startTest(
            @Header("x-cms-access-token") token: String?, @Body json: JsonObject?
    ): Observable<TestGetResponse?>?


    @GET("v2/tests/chapters")
    @Headers("Content-Type: application/json")
    fun getTestChapters(
            @Header("x-access-token") token: String?,
            @Query("subjectId") subjectId: Int,
            @Query("batchId") batchId: Int
    ): Observable<NameIdModel?>

    /**
     * Both chapterId and batchId are path segments, so both must be supplied.
     */
    @GET("tests/chapters/{chapterId}/batchId/{batchId}")
    @Headers("Content-Type: application/json")
    fun getTopics(
            @Header("x-access-token") token: String?,
            @Path("chapterId") chapterId: Int,
            @Path("batchId") batchId: Int
    ): Observable<TopicsModel?>

    @HTTP(hasBody = true, method = "DELETE", path = "tests/{batchTestId}")
    @Headers("Content-Type: application/json")
    fun deleteBatchTest(
            @Header("x-access-token") token: String?,
            @Path("batchTestId") testId: Int, @Body json: JsonObject?
    ): Observable<BaseResponseModel?>?

    @POST("v2/batches/tests")
    fun createBatchTest(
            @Header("x-access-token") token: String?, @Body json: JsonObject?
    ): Observable<CreateTestOkModel?>

    /**
     * PATCH to update a batch test identified in the path.
     */
    @PATCH("v2/batches/tests/{batchTestId}")
    @Headers("Content-Type: application/json")
    fun updateBatchTest(
            @Header("x-access-token") token: String?,
            @Path("batchTestId") testId: Int, @Body json: JsonObject?
    ): Observable<BaseResponseModel?>?

    @POST("v2/batches/tests/stats")
    fun postTestStats(
            @Header("x-access-token") token: String?,
            @Body json: JsonObject?
    ): Observable<BaseResponseModel?>?

    @GET("v2/batches/tests/students/{batchCode}/{batchTestId}")
    fun getBatchTestStudents(
            @Header("x-access-token") token: String?,
            @Path("batchCode") batchId: String?,
            @Path("batchTestId") code: Int?
    ): Observable<StudentsArrayModel?>?

    @PATCH("/v2/batches/tests/grades/update/stats")
    fun updateGradeStats(
            @Header("x-access-token") token: String?,
            @Body json: JsonObject?
    ): Observable<BaseResponseModel?>?


    @GET("v3/resource/video/status/{youtubeKey}")
    fun getResourceStatus(
            @Header("x-access-token") token: String?,
            @Path("youtubeKey") youtubeKey: String?, @Query("batchCode") batchCode: String
    ): Observable<ResourceStatusResponseModel?>?

    @GET("v3/resource/video/status/{youtubeKey}")
    fun getResourceStatusByType(
            @Header("x-access-token") token: String?,
            @Path("youtubeKey") youtubeKey: String?,
            @Query("type") type: String?,
            @Query("orgId") orgId: Int
    ): Observable<ResourceStatusResponseModel>


    /**
     * The parameter named batchId fills the courseId query. facultyClasses is omitted when null.
     */
    @GET("v2/course/live/upcoming")
    fun getUpcomingLive(
            @Header("x-access-token") token: String?,
            @Query("courseId") batchId: Int,
            @Query("facultyClasses") facultyClasses: Int?,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int
    ): Observable<UpcomingListResponseModel>

    /**
     * The parameter named batchCode is an Int filling folderId.
     */
    @GET("v2/attachments/{folderId}")
    fun getFolderAttachments(
            @Header("x-access-token") token: String?,
            @Path("folderId") batchCode: Int
    ): Observable<FolderDetailModel?>?


    @GET("/v2/live/classes/list/videos")
    fun getLiveClassVideos(@Header("x-access-token") token: String?, @Query("type") type: Int?,
                           @Query("entityId") entityId: Int?, @Query("search") search: String?, @Query("limit") limit: Int,
                           @Query("offset") offset: Int): Observable<LiveClassListingResponseModel>

    /**
     * Same query shape as getLiveClassVideos, at a course-specific root path.
     */
    @GET("/v2/course/live/list/videos")
    fun getCourseLiveVideos(@Header("x-access-token") token: String?, @Query("type") type: Int?,
                            @Query("entityId") entityId: Int?, @Query("search") search: String?, @Query("limit") limit: Int,
                            @Query("offset") offset: Int): Observable<LiveClassListingResponseModel>

    /**
     * Reads live data that is fetched before a class, filtered by optional type and entityId.
     */
    @GET("/v2/live/classes/before")
    fun getLiveClassesBefore(@Header("x-access-token") token: String?, @Query("type") type: Int?,
                             @Query("entityId") entityId: Int?): Observable<LiveDataResponseModel>

    /**
     * The parameter named batchCode fills the id segment of the live class to delete.
     */
    @DELETE("v2/live/classes/{id}")
    fun deleteLiveClass(
            @Header("x-access-token") token: String?,
            @Path("id") batchCode: Int
    ): Observable<BaseResponseModel>

    @HTTP(hasBody = true, method = "DELETE", path = "v2/live/video/delete/{id}")
    fun deleteLiveVideo(
            @Header("x-access-token") token: String?,
            @Path("id") batchCode: Int,
            @Body json: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * Creates a student live session from the body; the nullable return must be checked.
     */
    @POST("v2/live/classes/student")
    fun createStudentLiveSession(
            @Header("x-access-token") token: String?,
            @Body json: JsonObject?
    ): Observable<CreateLiveSessionResponseModel?>?

    @GET("v2/live/get/existing/{sessionId}")
    fun getExistingLiveSession(
            @Header("x-access-token") token: String?,
            @Path("sessionId") sessionId: Int?,
            @Query("isAgora") isAgora: Int?
    ): Observable<GetExistingSessionResponseModel>

    /**
     * Despite its name, this is a POST that creates or fetches a student session from a non-null
     * body.
     */
    @POST("v2/live/create/student")
    fun getExistingSessionForStudent(
            @Header("x-access-token") token: String?,
            @Body json: JsonObject
    ): Observable<GetExistingSessionResponseModel>

    /**
     * POST to createSession; updateLiveSession below sends PATCH to the same path.
     */
    @POST("/v2/live/classes/createSession")
    fun createLiveClassSession(
            @Header("x-access-token") token: String?,
            @Body json: JsonObject?
    ): Observable<CreateLiveSessionResponseModel?>?


    @PATCH("/v2/live/classes/createSession")
    fun updateLiveSession(
            @Header("x-access-token") token: String?,
            @Body json: JsonObject?
    ): Observable<CreateLiveSessionResponseModel?>?


    @POST("/v2/live/classes/schedule/createSession")
    fun createLiveSession(
            @Header("x-access-token") token: String?,
            @Body json: JsonObject?
    ): Observable<CreateLiveSessionResponseModel?>?

    @GET("/v2/course/live/videos")
    fun getLiveVideos(
            @Header("x-access-token") token: String?,
            @Query("sessionId") code: Int?, @Query("isAgora") isAgora: Int?
    ): Observable<LiveClassInfoResponseModel>

    /**
     * Adds an item to the cart and returns the updated CartResponseModel.
     */
    @POST("v2/course/cart/addNew")
    fun addCartItem(
            @Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<CartResponseModel>


    /**
     * Lists saved delivery addresses.
     */
    @GET("v2/course/student/address")
    fun getCourseAddress(
            @Header("x-access-token") token: String?): Observable<ShipmentAddressListModel>

    /**
     * The typed address model is serialized by the converter; a null addressId throws because it
     * fills the path.
     */
    @PUT("v2/course/student/address/{id}")
    fun updateStudentAddress(@Header("x-access-token") token: String?,
                             @Path("id") addressId: Int?,
                             @Body addressModel: AddShipmentAddressModel): Observable<ShipmentAddressResponseModel>


    /**
     * Deletes an address by id.
     */
    @DELETE("v2/course/student/address/{id}")
    fun deleteStudentAddress(
            @Header("x-access-token") token: String?,
            @Path("id") addressId: Int?): Observable<BaseResponseModel>


    /**
     * The gateway list is fetched from a caller-built URL, with the token header.
     */
    @GET
    fun getPaymentGateways(
            @Header("x-access-token") token: String?,
            @Url url: String?): Observable<GatewaysPayloadResponse>

    /**
     * Fixed-path gateway lookup; orgId and source are dropped when null.
     */
    @GET("v2/course/payment/gateways")
    fun getPaymentGatewaysByOrg(
            @Header("x-access-token") token: String?,
            @Query("orgId") orgId: Int?,
            @Query("source") source: String?): Observable<GatewaysPayloadResponse>

    /**
     * type=1 is fixed in the path, and studentId is appended when non-null.
     */
    @POST("students/fees/transactions/pay?type=1")
    fun payStudentTransaction(
            @Header("x-access-token") token: String?,
            @Query("studentId") studentId: Int?,
            @Body body: JsonObject?): Observable<BaseResponseModel?>?


    @POST
    fun postCartUrl(@Header("x-access-token") token: String?, @Url url: String?, @Body body: JsonObject?): Observable<CartResponseModel>

    /**
     * Subscribes the cart described in the body.
     */
    @POST("v2/course/cart/subscribe")
    fun subscribeCart(
            @Header("x-access-token") token: String?,
            @Body jsonObject: JsonObject?): Observable<SubscribeCartResponseModel>

    /**
     * Creates an order and returns the cart model.
     */
    @POST("v2/course/order/create")
    fun createCourseOrder(
            @Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<CartResponseModel>

    /**
     * Submits a subjective test from the request JSON.
     */
    @POST("v2/course/content/test/subjective/submit")
    fun submitSubjectiveTest(@Header("x-access-token") authToken: String?,
                             @Body requset: JsonObject?): Observable<SubmitTestResponseModel>


    /**
     * Applies a coupon, returning CourseCouponApplyModel.
     */
    @POST("v2/course/dropcard/redemptionId")
    fun applyDropcardCoupon(
            @Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<CourseCouponApplyModel>

    /**
     * Root PATCH on one video resource.
     */
    @PATCH("/v2/videos/{resourceID}")
    fun updateVideo(@Header("x-access-token") token: String?, @Path("resourceID") resourceID: Int?, @Body body: JsonObject?): Observable<BaseResponseModel>

    /**
     * Root POST on one resource id.
     */
    @POST("/v2/resource/{resourceID}")
    fun postResource(@Header("x-access-token") token: String?, @Path("resourceID") resourceID: Int?, @Body body: JsonObject?): Observable<BaseResponseModel>

    /**
     * Requests a signed payload for the cart in the body.
     */
    @POST("v2/course/cart/signedPayload")
    fun getSignedPayload(@Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<SignedPayloadResponse>

    /**
     * DELETE with a body, listing the folders to delete.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "v2/folders")
    fun deleteFolders(
            @Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel>

    /**
     * DELETE with a body, listing the attachments to delete.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "v2/attachments")
    fun deleteAttachments(
            @Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel>


    /**
     * Same request as getOrgSettings, but it returns LiveData wrapped in Resource. Retrofit cannot
     * produce this type by itself, so a matching call adapter factory must be registered on the
     * Retrofit instance, or creating the call fails.
     */
    @GET("v2/org/settings/login")
    @Headers("Content-Type: application/json")
    fun getOrgSettingsLiveData(@Query("appCountryCode") appCountryCode: String?, @Query("appTimeZone") appTimeZone: String?, @Query("orgId") orgId: Int,
                               @Query("orgCode") orgCode: String?): LiveData<Resource<OrgSettingsResponse?>?>?


    @PUT("v2/course/status")
    fun updateCourseStatus(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): Observable<PublishUnpublishResponseModel?>?

    @POST("v2/course/installment/delete")
    fun deleteInstallment(
            @Header("x-access-token") token: String?, @Body json: JsonObject?): Observable<BaseResponseModel>


    /**
     * Posts an instalment alert; the nullable return must be checked.
     */
    @POST("v2/course/installment/alert")
    fun sendInstallmentAlert(
            @Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel?>?

    @POST("v2/course/student/address")
    fun addStudentAddress(
            @Header("x-access-token") token: String?,
            @Body body: AddShipmentAddressModel): Observable<ShipmentAddressResponseModel>

    /**
     * Same DELETE with body as unregisterDeviceCall, but returned as an Observable.
     */
    @HTTP(method = "DELETE", path = "users/devices", hasBody = true)
    @Headers("Content-Type: application/json")
    fun unregisterDevice(@Header("x-access-token") token: String?,
                         @Body json: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * Sends no token header, so it can be called without a signed-in user.
     */
    @POST("users/leads")
    @Headers("Content-Type: application/json")
    fun createLead(
            @Body json: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * Registers the device described in the body.
     */
    @Headers("Content-Type: application/json")
    @POST("users/devices")
    fun registerDevice(@Header("x-access-token") token: String?, @Body json: JsonObject?): Observable<BaseResponseModel>

    /**
     * limit, offset, sort, followUpType and tutorId are dropped when null. The other query values
     * are non-null Strings and are always present in the URL.
     */
    @GET("v2/enquiries")
    fun getEnquiries(
            @Header("x-access-token") token: String?,
            @Query("limit") limit: Int?,
            @Query("offset") offset: Int?,
            @Query("sort") sort: String?,
            @Query("search") search: String,
            @Query("followUpType") followUpType: String?,
            @Query("status") status: String,
            @Query("tutorId") tutorId: Int?,
            @Query("startDate") startDate: String,
            @Query("endDate") endDate: String,
            @Query("source") source: String,
            @Query("activitystatus") activitystatus: String,
            @Query("assignedLead") assignedLead: String,
            @Query("subject") subject: String
    ): Observable<EnquiryListModel>

    /**
     * Root-relative path, without the v2 prefix used by getEnquiryActivities.
     */
    @POST("/enquiries/{enquiryId}/activities")
    fun addEnquiryActivity(
            @Header("x-access-token") token: String?,
            @Path("enquiryId") id: Int,
            @Body json: JsonObject?,
            @Query("tutorId") tutorId: Int?
    ): Observable<BaseResponseModel>

    /**
     * status=created is fixed, and tutorId is appended when non-null.
     */
    @GET("v2/enquiries/{enquiryId}/activities?status=created")
    fun getEnquiryActivities(
            @Header("x-access-token") token: String?,
            @Path("enquiryId") id: Int,
            @Query("tutorId") tutorId: Int?
    ): Observable<EnquiryListActivityModel>

    /**
     * Paged enquiry history; limit, offset and tutorId are all optional.
     */
    @GET("/enquiries/{enquiryId}/history")
    fun getEnquiryHistory(
            @Header("x-access-token") token: String?,
            @Path("enquiryId") id: Int,
            @Query("limit") limit: Int?,
            @Query("offset") offset: Int?,
            @Query("tutorId") tutorId: Int?
    ): Observable<EnquiryHistoryList>

    /**
     * Same method, path, parameters and reply model as updateEnquiryDetails, so the two send
     * identical requests.
     */
    @PATCH("/enquiries/{enquiryId}")
    fun updateEnquiry(
            @Header("x-access-token") token: String?,
            @Path("enquiryId") id: Int,
            @Body json: JsonObject,
            @Query("tutorId") tutorId: Int?
    ): Observable<BaseResponseModel>

    /**
     * Two path ids select the activity inside an enquiry.
     */
    @PATCH("/enquiries/{enquiryId}/activities/{activityId}")
    fun updateEnquiryActivity(
            @Header("x-access-token") token: String?,
            @Path("enquiryId") enquiryId: Int,
            @Path("activityId") activityId: Int,
            @Body json: JsonObject,
            @Query("tutorId") tutorId: Int?
    ): Observable<BaseResponseModel>

    @PATCH("/enquiries/{enquiryId}")
    fun updateEnquiryDetails(
            @Header("x-access-token") token: String?,
            @Path("enquiryId") id: Int,
            @Body json: JsonObject,
            @Query("tutorId") tutorId: Int?
    ): Observable<BaseResponseModel>

    /**
     * Creates an enquiry from a non-null body.
     */
    @POST("/enquiries")
    fun createEnquiry(
            @Header("x-access-token") token: String?,
            @Body json: JsonObject,
            @Query("tutorId") tutorId: Int?
    ): Observable<BaseResponseModel>

    /**
     * Deletes an enquiry, scoped to tutorId when non-null.
     */
    @DELETE("/enquiries/{enquiryId}")
    fun deleteEnquiry(
            @Header("x-access-token") token: String?,
            @Path("enquiryId") id: Int,
            @Query("tutorId") tutorId: Int?
    ): Observable<BaseResponseModel>

    /**
     * Lists caretakers for enquiries.
     */
    @GET("/v2/enquiry/caretakers")
    fun getEnquiryCaretakers(
            @Header("x-access-token") token: String?
    ): Observable<GetCaretakersModel>

    /**
     * Adds a caretaker; addEnquiryCaretakerContacts posts to the same path.
     */
    @POST("/v2/enquiry/caretakers")
    fun addEnquiryCaretaker(
            @Header("x-access-token") token: String?,
            @Body json: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * Removes a caretaker by tutor id.
     */
    @DELETE("/v2/enquiry/caretakers/{caretakerTutorId}")
    fun removeCaretaker(
            @Header("x-access-token") token: String?,
            @Path("caretakerTutorId") caretakerTutorId: Int
    ): Observable<BaseResponseModel>

    /**
     * Lists fee caretakers, under v2/fees.
     */
    @GET("v2/fees/caretakers")
    fun getCaretakers(
            @Header("x-access-token") token: String?
    ): Observable<GetCaretakersModel>

    /**
     * Lists the tutors assigned to the fee caretaker.
     */
    @GET("v2/fees/caretaker/tutors")
    fun getCaretakerTutors(
            @Header("x-access-token") token: String?
    ): Observable<GetTutorsModel>

    /**
     * Adds a fee caretaker from a non-null body.
     */
    @POST("v2/fees/caretakers")
    fun addFeeCaretaker(
            @Header("x-access-token") token: String?,
            @Body json: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * Deletes a fee caretaker by tutor id.
     */
    @DELETE("v2/fees/caretakers/{caretakerTutorId}")
    fun deleteFeeCaretaker(
            @Header("x-access-token") token: String?,
            @Path("caretakerTutorId") caretakerTutorId: Int
    ): Observable<BaseResponseModel>

    /**
     * Lists the tutors assigned to the enquiry caretaker.
     */
    @GET("v2/enquiry/caretaker/tutors")
    fun getEnquiryCaretakerTutors(
            @Header("x-access-token") token: String?
    ): Observable<GetTutorsModel>

    /**
     * Retrofit splits the static header at the colon and trims the value, so the missing space is
     * accepted. tutorOffline is sent only when non-null.
     */
    @PUT("v2/live/end/{sessionId}")
    @Headers("Content-Type:application/json")
    fun endLiveClass(
            @Header("x-access-token") token: String?,
            @Path("sessionId") id: Int,
            @Query("tutorOffline") tutorOffline: Int?,
            @Body json: JsonObject
    ): Observable<EndLiveClassResponseModel>

    /**
     * PATCH with no body; the session id in the path is all the request carries.
     */
    @PATCH("v2/live/classes/session/start/{sessionId}")
    fun startSession(
            @Header("x-access-token") token: String?,
            @Path("sessionId") sessionId: Int
    ): Observable<BaseResponseModel>

    /**
     * Ends a session, returning SessionEndResponseModel.
     */
    @PATCH("v2/live/classes/session/end/{sessionId}")
    fun endSession(
            @Header("x-access-token") token: String?,
            @Path("sessionId") sessionId: Int,
            @Query("tutorOffline") tutorOffline: Int?
    ): Observable<SessionEndResponseModel>

    /**
     * Changes student state through a GET, with both values as required query Ints.
     */
    @GET("/v2/tutors/student/makeInactive")
    fun setStudentInactive(
            @Header("x-access-token") token: String?,
            @Query("studentId") studentId: Int,
            @Query("isActive") isActive: Int
    ): Observable<BaseResponseModel>

    /**
     * Deletes a created session; a null sessionId throws because it fills the path.
     */
    @DELETE("/v2/live/classes/createSession/{sessionId}")
    fun deleteCreateSession(
            @Header("x-access-token") token: String?, @Path("sessionId") sessionId: Int?): Observable<BaseResponseModel?>?


    @POST("batches/{batchCode}/resources")
    @Headers("Content-Type: application/json")
    fun addBatchResource(
            @Header("x-access-token") token: String?, @Path("batchCode") code: String?, @Body body: JsonObject?): Observable<AddBatchVideoResponseModel?>?

    @POST("v2/resources/{batchCode}")
    fun addBatchResources(
            @Header("x-access-token") token: String?, @Path("batchCode") code: String?, @Body body: JsonObject?): Observable<BaseResponseModel?>


    /**
     * Creates a video and returns AddBatchVideoResponseModel.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/videos")
    fun createVideo(
            @Header("x-access-token") token: String?, @Body json: JsonObject?): Observable<AddBatchVideoResponseModel?>?

    //Create Folder
    @POST("v2/folders")
    fun createFolderCall(
            @Header("x-access-token") token: String?, @Body json: JsonObject?): Call<BaseResponseModel?>?

    @POST("v2/folders/{batchId}")
    fun createFolder(
            @Header("x-access-token") token: String?, @Path("batchId") batchId: String?, @Body json: JsonObject?): Observable<BaseResponseModel?>?


    @POST("v2/documents")
    fun createDocument(
            @Header("x-access-token") token: String?, @Body json: JsonObject?): Observable<BaseResponseModel?>?

    //Add Attachment
    @POST("v2/attachments")
    fun addAttachment(
            @Header("x-access-token") token: String?, @Body json: JsonObject?): Observable<BaseResponseModel?>?


    @POST("v2/videos/folders")
    fun createVideoFolders(
            @Header("x-access-token") token: String?,
            @Body json: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * A null parentFolderId throws because it is a path segment.
     */
    @POST("v2/videos/folder/{parentFolderId}")
    fun createVideoInFolder(
            @Header("x-access-token") token: String?,
            @Path("parentFolderId") parentFolderId: Int?,
            @Body json: JsonObject?
    ): Observable<FreeResourceV2ApiModel>

    /**
     * batchCode and parentFolderId both fill path segments.
     */
    @POST("v2/resourcesV2/{batchCode}/{parentFolderId}")
    fun createFreeResource(
            @Header("x-access-token") token: String?,
            @Path("batchCode") batchCode: String?,
            @Path("parentFolderId") parentFolderId: Int?,
            @Body json: JsonObject?
    ): Observable<FreeResourceV2ApiModel>


    /**
     * Same shape as createFreeResource under the students path.
     */
    @POST("v2/students/resources/{batchCode}/{parentFolderId}")
    fun addStudentResources(
            @Header("x-access-token") token: String?,
            @Path("batchCode") batchCode: String?,
            @Path("parentFolderId") parentFolderId: Int?,
            @Body json: JsonObject?
    ): Observable<FreeResourceV2ApiModel>

    /**
     * Adds items to a folder, returning MultilevelFolderResponse.
     */
    @POST("v2/folder/{folderId}")
    fun addFolderItems(
            @Header("x-access-token") token: String?,
            @Path("folderId") folderId: Int,
            @Body json: JsonObject?
    ): Observable<MultilevelFolderResponse>

    /**
     * Root POST to a file under a folder, keyed by attachment id.
     */
    @POST("/v2/folder/file/{attachmentId}")
    fun addFolderFile(
            @Header("x-access-token") token: String?,
            @Path("attachmentId") attachmentId: Int?,
            @Body json: JsonObject?
    ): Observable<BaseResponseModel>


    /**
     * Adds study material to a batch.
     */
    @POST("v2/batches/{batchCode}/study-material")
    fun addStudyMaterial(
            @Header("x-access-token") token: String?, @Path("batchCode") code: String?, @Body jsonObject: JsonObject?): Observable<BaseResponseModel?>?


    @POST("batches/students/multiple")
    fun addStudentsToBatches(
            @Header("x-access-token") token: String?,
            @Body json: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * Links a student to a parent account from the body.
     */
    @Headers("Content-Type: application/json")
    @POST("parents/students")
    fun addParentStudent(@Header("x-access-token") token: String?, @Body json: JsonObject?): Observable<BaseResponseModel>

    /**
     * Both token and body are non-null, so this call always carries both.
     */
    @Headers("Content-Type: application/json")
    @POST("parents/students/search")
    fun searchParents(@Header("x-access-token") token: String, @Body body: JsonObject): Observable<SearchStudentModel>

    /**
     * Two path ids identify the parent link to remove.
     */
    @DELETE("v2/tutors/remove/parent/{studentId}/{parentId}")
    fun removeParent(@Header("x-access-token") token: String?, @Path("studentId") studentId: Int, @Path("parentId") parentId: Int): Observable<BaseResponseModel>

    /**
     * PATCH to a video folder by id.
     */
    @PATCH("v2/videos/folders/{folderId}")
    fun updateVideoFolder(
            @Header("x-access-token") token: String?,
            @Path("folderId") folderId: Int,
            @Body json: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * PATCH to a generic folder by id.
     */
    @PATCH("v2/folders/{folderId}")
    fun updateFolder(
            @Header("x-access-token") token: String?,
            @Path("folderId") folderId: Int,
            @Body json: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * batchCode and folderId address the resource to update.
     */
    @PATCH("v2/resources/{batchCode}/{folderId}")
    fun updateBatchResource(
            @Header("x-access-token") token: String?,
            @Path("batchCode") batchCode: String,
            @Path("folderId") folderId: Int,
            @Body json: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * Updates one video within a batch.
     */
    @PATCH("batches/{batchCode}/resources/{videoId}")
    fun updateBatchVideo(
            @Header("x-access-token") token: String?,
            @Path("batchCode") batchCode: String,
            @Path("videoId") videoId: Int,
            @Body json: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * DELETE with a body naming the video folders.
     */
    @HTTP(method = "DELETE", path = "v2/videos/folders", hasBody = true)
    @Headers("Content-Type: application/json")
    fun deleteVideoFolders(
            @Header("x-access-token") token: String?,
            @Body json: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * DELETE with a body naming the resources of a batch.
     */
    @HTTP(method = "DELETE", path = "v2/resources/{batchCode}", hasBody = true)
    @Headers("Content-Type: application/json")
    fun deleteBatchResource(
            @Header("x-access-token") token: String?,
            @Path("batchCode") batchCode: String,
            @Body json: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * Plain DELETE of one batch video, with no body.
     */
    @DELETE("batches/{batchCode}/resources/{videoId}")
    fun deleteBatchVideo(
            @Header("x-access-token") token: String?,
            @Path("batchCode") batchCode: String,
            @Path("videoId") videoId: Int
    ): Observable<BaseResponseModel?>

    /**
     * DELETE with a body naming the videos.
     */
    @HTTP(method = "DELETE", path = "v2/videos", hasBody = true)
    @Headers("Content-Type: application/json")
    fun deleteVideos(
            @Header("x-access-token") token: String?,
            @Body json: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * PATCH to edit a homework by id.
     */
    @PATCH("v3/homework/edit/{homeworkId}")
    fun editHomework(
            @Header("x-access-token") token: String?,
            @Path("homeworkId") homeworkId: Int,
            @Body json: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The parameter homeworkId fills the assignmentId path segment.
     */
    @POST("/v3/student/homework/addattachment/{assignmentId}")
    fun addHomeworkAttachment(
            @Header("x-access-token") token: String?,
            @Path("assignmentId") homeworkId: Int,
            @Body json: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * Deletes a homework by id.
     */
    @DELETE("v3/homework/delete/{homeworkId}")
    fun deleteHomework(
            @Header("x-access-token") token: String?,
            @Path("homeworkId") homeworkId: Int
    ): Observable<BaseResponseModel>

    /**
     * Marks a homework complete under the v2 path.
     */
    @PATCH("v2/homeworks/complete/{homeworkId}")
    fun completeStudentHomework(
            @Header("x-access-token") token: String?,
            @Path("homeworkId") homeworkId: Int,
            @Body json: JsonObject?
    ): Observable<BaseResponseModel>


    /**
     * Root POST approving submissions in bulk.
     */
    @POST("/v3/homework/bulkapprove/{assignmentId}")
    fun bulkApproveHomework(
            @Header("x-access-token") token: String?,
            @Path("assignmentId") assignmentId: Int,
            @Body json: JsonObject?
    ): Observable<BaseResponseModel>

    @POST("v3/homework/notifyGenerate")
    @FormUrlEncoded
    fun notifyHomeworkGenerate(
            @Header("x-access-token") token: String?,
            @Field("assignmentId") assignmentId: Int,
            @Field("selectedStudent") selectedStudent: Int
    ): Observable<BaseResponseModel>

    /**
     * Token and body are non-null.
     */
    @POST("v3/captureTemplateExport")
    fun exportCaptureTemplate(@Header("x-access-token") token: String, @Body json: JsonObject): Observable<BaseResponseModel>

    /**
     * Lists poster categories.
     */
    @GET("v3/posterTemplateCategories")
    fun getPosterTemplateCategories(
            @Header("x-access-token") token: String?
    ): Observable<PosterFilterTagsResponseModel>

    /**
     * categoryId, limit and offset are all required.
     */
    @GET("v3/marketingCollateral")
    fun getMarketingPosters(
            @Header("x-access-token") token: String?,
            @Query("categoryId") categoryId: Int,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int
    ): Observable<PostersModel>

    /**
     * Paged list of videos.
     */
    @GET("v3/marketingVideoCollateral/video/list")
    fun getVideoList(
            @Header("x-access-token") token: String?,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int
    ): Observable<MyVideosTemplatesModel>

    /**
     * A null templateId throws; courseId and batchId are optional queries.
     */
    @GET("v3/marketingVideoCollateral/template/{templateId}")
    fun getVideoTemplate(
            @Header("x-access-token") token: String?,
            @Path("templateId") id: String?,
            @Query("courseId") courseId: String?,
            @Query("batchId") batchId: String?
    ): Observable<GrowVideoTemplateFormModel>

    /**
     * Creates a video from a template.
     */
    @POST("v3/marketingVideoCollateral/video/create")
    fun createVideoTemplate(
            @Header("x-access-token") token: String?,
            @Body json: JsonObject?
    ): Observable<CreateVideoTemplateResponseModel>

    /**
     * Deletes a video by a string id.
     */
    @DELETE("v3/marketingVideoCollateral/video/delete/{videoId}")
    fun deleteMarketingVideo(
            @Header("x-access-token") token: String?,
            @Path("videoId") videoId: String?
    ): Observable<BaseResponseModel>

    /**
     * Returns a single-use Call that asks for a signed upload URL, whose result uploadFile can
     * then PUT to.
     */
    @POST("v2/users/getS3SignedUrl")
    fun getS3UploadUrl(@Header("x-access-token") token: String?, @Body jsonObject: JsonObject?): retrofit2.Call<UploadResponseModel>

    /**
     * Sends no token header; the body alone describes the upload.
     */
    @POST("v2/users/getS3SignedProfileUrl")
    fun getS3ProfileUploadUrl(@Body jsonObject: JsonObject?): retrofit2.Call<UploadResponseModelProfile>

    /**
     * Posts identity data for verification.
     */
    @POST("v3/users/identityVerify")
    fun verifyIdentity(
            @Header("x-access-token") token: String?,
            @Body json: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * Sends no token; the reply is raw JSON that the caller reads by name.
     */
    @POST("v3/guest/login")
    fun guestLogin(@Body json: JsonObject?): Observable<JsonObject>

    /**
     * pcIds is sent as one string when non-null.
     */
    @GET("/v2/orgCat/get")
    fun getOrgCategories(@Header("x-access-token") token: String?, @Query("pcIds") pcIds: String?): Observable<CategoryResponseModel>

    /**
     * DELETE with a body naming the documents.
     */
    @HTTP(method = "DELETE", path = "v2/documents", hasBody = true)
    fun deleteDocuments(
            @Header("x-access-token") token: String?,
            @Body json: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * Registers a tutor; the nullable return must be checked.
     */
    @POST("v2/tutors/register")
    fun registerTutor(
            @Header("x-access-token") token: String?,
            @Body json: JsonObject?
    ): Observable<BaseResponseModel?>?

    @Headers("Content-Type: application/json")
    @PATCH("profiles")
    fun updateProfileForUser(
            @Header("x-access-token") token: String?, @Body json: JsonObject?, @Query("userId") userId: Int): Observable<BaseResponseModel?>?

    @Headers("Content-Type: application/json")
    @POST("students/batches/{batchCode}/requests")
    fun requestStudentBatch(
            @Header("x-access-token") token: String?,
            @Path("batchCode") batchCode: String,
            @Query("studentId") studentId: Int?
    ): Observable<BaseResponseModel>

    /**
     * The parameter named userId fills the courseId query.
     */
    @GET("v2/course/recommended/courses")
    fun getRecommendedCourses(
            @Header("x-access-token") token: String?, @Query("courseId") userId: String?): Observable<BaseBundleModel>

    /**
     * The filter map is expanded into query parameters. Retrofit rejects a null map and null keys
     * or values, despite the nullable types.
     */
    @GET("/v2/course/recommend/users")
    fun getRecommendedUsers(
            @Header("x-access-token") token: String?, @Query("limit") limit: Int, @Query("offset") offset: Int,
            @Query("recommendCourseId") recommendedCourseId: Int, @Query("search") search: String?,
            @QueryMap filters: Map<String?, String?>?): Observable<RecommendUserResponseModel>

    /**
     * Root POST notifying users of a recommended course.
     */
    @POST("/v2/course/recommend/notify")
    fun notifyRecommendedCourse(
            @Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<BaseResponseModel>

    // Meeting Session
    @POST("/v3/mm/session")
    fun createMeetingSession(
            @Header("x-access-token") token: String?, @Body body: MeetingSessionModel?): Observable<CreateLiveSessionResponseModel>

    /**
     * The body is a non-null typed model, unlike createMeetingSession.
     */
    @PATCH("/v3/mm/session")
    fun updateMeetingSession(
            @Header("x-access-token") token: String?, @Body body: MeetingSessionModel): Observable<CreateLiveSessionResponseModel>

    /**
     * The same /v3/mm/session GET is exposed by several methods that differ only in reply model.
     */
    @GET("/v3/mm/session")
    fun getSessionInfo(
            @Header("x-access-token") token: String?,
            @Query("sessionId") sessionId: Int?,
            @Query("entityType") type: String?
    ): Observable<LiveDataResponseModel>

    /**
     * Same request as getSessionInfo, parsed as GetExistingSessionResponseModel.
     */
    @GET("/v3/mm/session")
    fun getExistingMeetingSession(
            @Header("x-access-token") token: String?,
            @Query("sessionId") sessionId: Int?,
            @Query("entityType") type: String?): Observable<GetExistingSessionResponseModel>

    /**
     * DELETE with a typed body carrying the session id.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "/v3/mm/session")
    fun deleteMeetingSession(
            @Header("x-access-token") token: String?, @Body body: MeetingSessionIdModel?): Observable<BaseResponseModel>

    /**
     * The session id fills the path.
     */
    @GET("/v2/live/classes/{sessionId}")
    fun getLiveSessionDetails(
            @Header("x-access-token") token: String?, @Path("sessionId") sessionId: Int?): Observable<GetLiveSessionDetailsResponse>

    /**
     * Same GET as getSessionInfo, parsed as GetLiveSessionDetailsResponse.
     */
    @GET("/v3/mm/session")
    fun getMeetingSessionDetails(
            @Header("x-access-token") token: String?,
            @Query("sessionId") sessionId: Int?,
            @Query("entityType") type: String?): Observable<GetLiveSessionDetailsResponse>

    /**
     * Joins a session, returning CreateLiveSessionResponseModel.
     */
    @POST("/v3/mm/session/join")
    fun joinMeetingSession(
            @Header("x-access-token") token: String?, @Body body: JoinMeetingSessionModel?): Observable<CreateLiveSessionResponseModel>

    /**
     * Same request as joinMeetingSession, parsed as JoinHmsSessionResponseV3.
     */
    @POST("/v3/mm/session/join")
    fun joinHmsSessionV3(
            @Header("x-access-token") token: String?,
            @Body body: JoinMeetingSessionModel?
    ): Observable<JoinHmsSessionResponseV3>

    /**
     * Ends a session, parsed as EndLiveClassResponseModel.
     */
    @POST("/v3/mm/session/end")
    fun endMeetingSession(
            @Header("x-access-token") token: String?, @Body body: MeetingSessionIdModel?): Observable<EndLiveClassResponseModel>

    /**
     * Same request as endMeetingSession, parsed as SessionEndResponseModel.
     */
    @POST("/v3/mm/session/end")
    fun finishMeetingSession(
            @Header("x-access-token") token: String?, @Body body: MeetingSessionIdModel?): Observable<SessionEndResponseModel>

    /**
     * Starts a session; startMeetingSessionWithDetails posts to the same path with a different
     * body and reply model.
     */
    @POST("/v3/mm/session/start")
    fun startMeetingSession(
            @Header("x-access-token") token: String?, @Body body: MeetingSessionIdModel?): Observable<BaseResponseModel>

    // HMS
    @POST("/v1/100ms/getStreamUrl")
    suspend fun getStreamUrl(@Header("x-access-token") token: String?, @Body body: JsonObject): Response<HmsStreamUrlResponse>


    /**
     * A GET with a static Content-Type header.
     */
    @GET("v2/course/config/get")
    @Headers("Content-Type: application/json")
    fun getTaxGstConfig(
            @Header("x-access-token") token: String?
    ): Observable<TaxGstResponseModel>

    /**
     * Every query value is optional.
     */
    @GET("v2/users")
    fun getUsersList(
            @Header("x-access-token") token: String?,
            @Query("limit") limit: Int?,
            @Query("offset") offset: Int?,
            @Query("type") type: String?,
            @Query("search") search: String?,
            @Query("signedUp") signedUp: Int?
    ): Observable<DeleteUserApiModel>

    /**
     * Sends no token; the reply is raw JSON.
     */
    @Headers("Content-Type: application/json")
    @POST("/v2/users/register")
    fun registerUser(@Body body: JsonObject?): Observable<JsonObject>

    /**
     * Same endpoint as verifyUserCall, but as an Observable with a nullable body.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/users/verify")
    fun verifyUser(@Body body: JsonObject?): Observable<JsonObject>

    /**
     * Accepts course updates; courseId fills the path.
     */
    @POST("/v2/course/content/updates/accept/{courseId}")
    fun acceptCourseUpdates(@Header("x-access-token") accessToken: String?,
                            @Path("courseId") courseId: Int): Observable<BaseResponseModel>

    /**
     * With encoded=true, Retrofit sends selectedCourses as given, without percent-encoding, so the
     * caller must encode any reserved characters.
     */
    @GET("v2/courses/list")
    fun getCoursesList(
            @Header("x-access-token") accesstoken: String?,
            @Query(value = "selectedCourses", encoded = true) selectedCourses: String?,
            @Query("sortOrder") sortId: Int?,
            @Query("limit") limit: Int?,
            @Query("offset") offset: Int?,
            @Query("search") searchText: String?
    ): Observable<CourseListResponseModel>

    /**
     * Root POST adding a shared course to the library.
     */
    @POST("/v2/course/shared/addCourseToLibrary")
    fun programCourseAddedToLibrary(
            @Header("x-access-token") accesstoken: String?,
            @Body requset: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * Deletes a course by id.
     */
    @DELETE("v2/course/delete/{courseId}")
    fun deleteCourse(
            @Header("x-access-token") accesstoken: String?,
            @Path("courseId") courseId: Int
    ): Observable<BaseResponseModel>

    /**
     * The token is non-null here, and courseId fills the path.
     */
    @PUT("v2/course/shared/permissions/{courseId}")
    fun updateSavedLinksPermission(
        @Header("x-access-token") token: String,
        @Path("courseId") courseId: Int, @Body body: JsonObject?): Observable<BaseResponseModel?>

    /**
     * Root POST with an untyped JSON body.
     */
    @POST("/v1/100ms/joinSession")
    fun joinHmsSession(
            @Header("x-access-token") token: String?, @Body body: JsonObject?): Observable<JoinHMSSessionResponseModel>

    /**
     * Lists course tabs.
     */
    @GET("v2/course/coursesTabList")
    fun getCourseTabsList(@Header("x-access-token") token: String?): Observable<TabsListModel>

    /**
     * Graph-api course feedback cards, with the optional cacheKey.
     */
    @POST("/cams/graph-api")
    fun getCourseFeedbackCards(@Body json: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<CourseFeedbackBaseResponseModel>

    /**
     * Root POST, the batches it applies to given in the body.
     */
    @POST("/v2/batches/multiple/appDownloads")
    fun sendBatchAppDownloads(@Header("x-access-token") token: String?, @Body json: JsonObject?): Observable<BaseResponseModel>

    /**
     * Returns AddStudentErrorModel instead of the base model.
     */
    @POST("/v3/update/parentToStudent/{batchCode}")
    fun updateParentToStudent(
            @Header("x-access-token") token: String?,
            @Path("batchCode") batchCode: String?,
            @Body json: JsonObject?
    ): Observable<AddStudentErrorModel>

    /**
     * Graph-api games cards.
     */
    @POST("/cams/graph-api")
    fun getGamesCards(@Body json: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<GamesCardResposeModel>

    /**
     * Creates a subcategory, returning NameIdModel.
     */
    @POST("/v2/course/subcategory")
    fun createCourseSubcategory(@Header("x-access-token") token: String?, @Body json: JsonObject?): Observable<NameIdModel>

    /**
     * DELETE with a body; a null sessionId throws because it fills the path.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "v2/live/delete/{sessionId}")
    fun deleteLiveSession(
            @Header("x-access-token") token: String?,
            @Path("sessionId") sessionId: Int?,
            @Body json: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The question id fills the path.
     */
    @GET("v3/customerFeedback/question/{childQuestionId}")
    fun getCustomerFeedbackQuestion(
            @Header("x-access-token") token: String?,
            @Path("childQuestionId") childQuestionId: String?
    ): Observable<CustomerFeedbackResponseModel>

    /**
     * type=1 is fixed, and the filters follow when non-null.
     */
    @GET("v2/users?type=1")
    fun getAllStudents(
            @Header("x-access-token") token: String?,
            @Query("limit") limit: Int?,
            @Query("offset") offset: Int?,
            @Query("search") search: String?,
            @Query("batchIdColl") batchIdColl: String?
    ): Observable<AllStudentsResponse>

    /**
     * limit and offset are required; search is optional.
     */
    @GET("batches/{batchCode}/announcements")
    fun getBatchAnnouncements(
            @Header("x-access-token") token: String?,
            @Path("batchCode") batchCode: String?,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int,
            @Query("search") search: String?
    ): Observable<NoticeHistoryModel>

    /**
     * Root POST adding several caretakers.
     */
    @POST("/v2/enquiries/caretaker/multiple")
    fun addEnquiryCaretakersMultiple(@Header("x-access-token") token: String?, @Body json: JsonObject?): Observable<BaseResponseModel>

    /**
     * Same path as startMeetingSession, with a typed start model.
     */
    @POST("/v3/mm/session/start")
    fun startMeetingSessionWithDetails(
            @Header("x-access-token") token: String?, @Body body: StartMeetingSessionModel?): Observable<GetLiveSessionDetailsResponse>

    /**
     * Adds co-owners to a batch, returning AddCoownerResponseV2.
     */
    @Headers("Content-Type: application/json")
    @POST("batches/{batchCode}/coowners")
    fun addBatchCoowners(
            @Header("x-access-token") token: String?,
            @Path("batchCode") batchCode: String?,
            @Body json: JsonObject?
    ): Observable<AddCoownerResponseV2>

    /**
     * batchCode and announcementId fill the path.
     */
    @DELETE("batches/{batchCode}/announcements/{announcementId}")
    fun deleteBatchAnnouncement(
            @Header("x-access-token") token: String?,
            @Path("batchCode") batchCode: String?,
            @Path("announcementId") announcementId: Int
    ): Observable<BaseResponseModel>

    /**
     * POST under v2 coowners, returning AddFacultyContactsModel.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/batches/coowners/{batchCode}")
    fun addBatchFacultyContacts(
            @Header("x-access-token") token: String?,
            @Path("batchCode") batchCode: String?,
            @Body json: JsonObject?
    ): Observable<AddFacultyContactsModel>

    /**
     * The url and contentId values travel as query parameters.
     */
    @GET("cams/uploader/video/jw-signed-url")
    fun getJwSignedUrl(
            @Header("x-access-token") token: String?,
            @Query("url") url: String?,
            @Query("contentId") contentId: String?
    ): Observable<JWSignatureData>

    /**
     * ownerType is optional.
     */
    @GET("v2/batch/coowner/{batchCode}")
    @Headers("Content-Type: application/json")
    fun getBatchCoowners(
            @Header("x-access-token") token: String?,
            @Path("batchCode") batchCode: String?,
            @Query("ownerType") ownerType: Int?
    ): Observable<NameIdModel>

    /**
     * studentId, search, limit and offset are all optional.
     */
    @GET("v3/batch/tests/{batchCode}")
    @Headers("Content-Type: application/json")
    fun getBatchTests(
            @Header("x-access-token") token: String?,
            @Path("batchCode") batchCode: String?,
            @Query("studentId") studentId: Int?,
            @Query("search") search: String?,
            @Query("limit") limit: Int?,
            @Query("offset") offset: Int?
    ): Observable<BatchTestModel>

    /**
     * A relative GET with only the token.
     */
    @GET("conversationContacts")
    fun getConversationContacts(@Header("x-access-token") token: String?): Observable<ChatContactApiModel>

    /**
     * Sends an enquiry message from the body.
     */
    @POST("v2/enquiries/message")
    fun sendEnquiryMessage(@Header("x-access-token") token: String?, @Body json: JsonObject?): Observable<BaseResponseModel>

    /**
     * courseId and announcementId fill the path.
     */
    @DELETE("v2/course/announcement/delete/{courseId}/{announcementId}")
    fun deleteCourseAnnouncement(
            @Header("x-access-token") token: String?,
            @Path("courseId") courseId: Int,
            @Path("announcementId") announcementId: Int
    ): Observable<BaseResponseModel>

    /**
     * PATCH to an announcement inside a batch.
     */
    @PATCH("batches/{batchCode}/announcements/{announcementId}")
    fun updateBatchAnnouncement(
            @Header("x-access-token") token: String?,
            @Path("batchCode") batchCode: String?,
            @Path("announcementId") announcementId: Int,
            @Body json: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * Root POST, returning CreateLeadResponse.
     */
    @POST("/v2/fees/ezCred/lead/create")
    fun createEzCreditLead(@Header("x-access-token") token: String?, @Body json: JsonObject?): Observable<CreateLeadResponse>

    /**
     * The path matches getBatchDetails, but tutorId here is a String query.
     */
    @GET("v2/batches/details")
    fun getTutorBatchDetails(
            @Header("x-access-token") token: String?,
            @Query("tutorId") tutorId: String?,
            @Query("batchType") batchType: Int?
    ): Observable<TotalBatchesModel>

    /**
     * limit and offset are required.
     */
    @GET("v2/changemakers")
    fun getChangemakers(
            @Header("x-access-token") token: String?,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int
    ): Observable<CounsellingModel>

    /**
     * accept is a required Int query.
     */
    @POST("/v2/course/announcement/reseller/update/{courseId}/{announcementId}")
    fun updateResellerAnnouncement(
            @Header("x-access-token") token: String?,
            @Path("courseId") courseId: Int,
            @Path("announcementId") announcementId: Int,
            @Query("accept") accept: Int
    ): Observable<BaseResponseModel>

    /**
     * Broadcast message from the body.
     */
    @Headers("Content-Type: application/json")
    @POST("tutor/broadcast")
    fun sendTutorBroadcast(@Header("x-access-token") token: String?, @Body json: JsonObject?): Observable<BaseResponseModel>

    /**
     * PATCH to update test stats.
     */
    @Headers("Content-Type: application/json")
    @PATCH("tests/stats/update")
    fun updateTestStats(@Header("x-access-token") token: String?, @Body json: JsonObject?): Observable<BaseResponseModel>

    /**
     * Creates a practice test, returning CreatedPracticeTestResponse.
     */
    @POST("v3/batches/tests/create")
    fun createPracticeTest(@Header("x-access-token") token: String?, @Body json: JsonObject?): Observable<CreatedPracticeTestResponse>

    /**
     * Graph-api coupon application, with no cacheKey.
     */
    @POST("/cams/graph-api")
    fun applyCoupon(@Body json: JsonObject?): Observable<CourseCouponApplyModel>

    /**
     * Retrofit sends the Boolean sortType as "true" or "false", and omits it when null.
     */
    @GET("v3/batch/tests/stats/{batchTestId}")
    @Headers("Content-Type: application/json")
    fun getBatchTestStats(
            @Header("x-access-token") token: String?,
            @Path("batchTestId") batchTestId: Int?,
            @Query("limit") limit: Int?,
            @Query("offset") offset: Int?,
            @Query("sortBy") sortBy: String?,
            @Query("sortType") sortType: Boolean?
    ): Observable<BatchStatsModel>

    /**
     * Root POST, returning SmsCountModel.
     */
    @POST("/v3/utilities/sms_length")
    fun getSmsCount(@Header("x-access-token") token: String?, @Body json: JsonObject?): Observable<SmsCountModel>

    /**
     * The courseId path is nullable, so a null value throws before sending.
     */
    @POST("v2/event/{courseId}")
    fun postCourseEvent(
            @Header("x-access-token") token: String?,
            @Path("courseId") courseId: Int?,
            @Body json: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * Checks a video from the body, returning YoutubeItemModel.
     */
    @POST("v2/youtubeCheck")
    fun checkYoutubeVideo(@Header("x-access-token") token: String?, @Body json: JsonObject?): Observable<YoutubeItemModel>

    /**
     * Same path as getBatchDetails, but with required paging and optional filters.
     */
    @GET("v2/batches/details")
    fun getBatchesListing(
            @Header("x-access-token") token: String?,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int,
            @Query("search") search: String?,
            @Query("sortBy") sortBy: String?,
            @Query("studentId") studentId: Int?,
            @Query("isArchive") isArchive: Int?
    ): Observable<BatchesListingModel>

    /**
     * Paged course announcements.
     */
    @GET("v2/course/announcement/get/{courseId}")
    fun getCourseAnnouncements(
            @Header("x-access-token") token: String?,
            @Path("courseId") courseId: Int,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int,
            @Query("search") search: String?
    ): Observable<GetAnnouncementResponseModel>

    /**
     * PATCH, returning CreatedPracticeTestResponse.
     */
    @Headers("Content-Type: application/json")
    @PATCH("v3/batches/tests/update/{batchTestId}")
    fun updatePracticeTest(
            @Header("x-access-token") token: String?,
            @Path("batchTestId") batchTestId: Int,
            @Body json: JsonObject?
    ): Observable<CreatedPracticeTestResponse>

    /**
     * Same path as addEnquiryCaretaker, but with a nullable body and an AddFacultyContactsModel
     * reply.
     */
    @POST("/v2/enquiry/caretakers")
    fun addEnquiryCaretakerContacts(@Header("x-access-token") token: String?, @Body json: JsonObject?): Observable<AddFacultyContactsModel>

    /**
     * The URL comes from the caller.
     */
    @GET
    fun getCategoryData(@Header("x-access-token") token: String?, @Url url: String?): Observable<CategoryDataModel>

    /**
     * Deletes a fee structure by id.
     */
    @DELETE("/fees/structure/{structureId}")
    fun deleteFeeStructure(
            @Header("x-access-token") token: String?,
            @Path("structureId") structureId: Int,
            @Query("tutorId") tutorId: Int?
    ): Observable<BaseResponseModel>

    /**
     * Posts a store deeplink.
     */
    @POST("v2/storeDeeplink")
    fun postStoreDeeplink(@Header("x-access-token") token: String?, @Body json: JsonObject?): Observable<BaseResponseModel>

    /**
     * PATCH to the same path that markBatchAttendance POSTs to.
     */
    @Headers("Content-Type: application/json")
    @PATCH("v2/batches/markAttendance/{batchId}")
    fun updateBatchAttendance(
            @Header("x-access-token") token: String?,
            @Path("batchId") batchId: Int,
            @Body json: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * Root GET for grade stats.
     */
    @GET("/v2/batches/tests/grades/stats")
    fun getGradeStats(@Header("x-access-token") token: String?): Observable<GradeResponse>

    /**
     * tutorId is optional.
     */
    @GET("v2/tutors/batches")
    fun getTutorBatchList(@Header("x-access-token") token: String?, @Query("tutorId") tutorId: Int?): Observable<GetBatchesModel>

    /**
     * A suspend function returning the body type, so a non-2xx reply is thrown as an HttpException
     * instead of returned.
     */
    @POST("v2/users/youtube/subscriberActivity")
    suspend fun updateYoutubeActivity(
            @Header("x-access-token") token: String?, @Body body: JSONObject?): BaseResponseModel

    /**
     * type=1 is fixed, and the filters follow when non-null.
     */
    @GET("v2/users?type=1")
    fun getSignUps(
            @Header("x-access-token") token: String?,
            @Query("newStudents") newStudents: Int?,
            @Query("limit") limit: Int?,
            @Query("offset") offset: Int?,
            @Query("search") search: String?,
            @Query("signedUp") signedUp: Int?
    ): Observable<SignUpsModel>

    /**
     * Graph-api focus-content cards.
     */
    @POST("/cams/graph-api")
    fun getFocusContentCards(@Body json: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<FocusContentBaseResponseModel>

    /**
     * PATCH to a course announcement.
     */
    @PATCH("v2/course/announcement/update/{courseId}/{announcementId}")
    fun updateCourseAnnouncement(
            @Header("x-access-token") token: String?,
            @Path("courseId") courseId: Int,
            @Path("announcementId") announcementId: Int,
            @Body json: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * A Call that posts several announcements at once.
     */
    @POST("v2/batches/announcements/multiple")
    fun postMultipleAnnouncementsCall(
            @Header("x-access-token") token: String?, @Body json: JsonObject?): retrofit2.Call<BaseResponseModel>

    /**
     * Requests a callback, returning CallbackRequestResponse.
     */
    @POST("v3/receiveCallBack")
    fun requestCallback(@Header("x-access-token") token: String?, @Body json: JsonObject?): Observable<CallbackRequestResponse>

    /**
     * PATCH to update practice test stats.
     */
    @PATCH("v3/batches/tests/stats/update")
    fun updatePracticeTestStats(@Header("x-access-token") token: String?, @Body json: JsonObject?): Observable<BaseResponseModel>

    /**
     * studentId is optional.
     */
    @GET("students/{batchCode}/announcements")
    fun getStudentAnnouncements(
            @Header("x-access-token") token: String?,
            @Path("batchCode") batchCode: String?,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int,
            @Query("search") search: String?,
            @Query("studentId") studentId: Int?
    ): Observable<NoticeHistoryModel>

    /**
     * A suspend function returning a Response, so a non-2xx reply is returned rather than thrown
     * and the caller checks isSuccessful.
     */
    @POST("v3/verifyDevice")
    suspend fun verifyDevice(
            @Header("x-access-token") token: String?, @Body data: SafetynetData?): Response<DeviceAttestationResponse>

    /**
     * A Call that PATCHes a homework edit.
     */
    @PATCH("v2/homeworks/edit")
    fun editHomeworkCall(
            @Header("x-access-token") token: String?, @Body json: JsonObject?): retrofit2.Call<BaseResponseModel>

    /**
     * Lists landing pages.
     */
    @GET("v2/notifications/landingPages")
    fun getLandingPages(@Header("x-access-token") token: String?): Observable<LandingScreenBaseResponseModel>

    /**
     * Root POST to v2/fees/caretakers, returning AddFacultyContactsModel.
     */
    @POST("/v2/fees/caretakers")
    fun addFeeCaretakerContacts(@Header("x-access-token") token: String?, @Body json: JsonObject?): Observable<AddFacultyContactsModel>

    /**
     * studentId fills the path.
     */
    @Headers("Content-Type: application/json")
    @POST("tutors/students/{studentId}/parents")
    fun addStudentParent(
            @Header("x-access-token") token: String?,
            @Body json: JsonObject?,
            @Path("studentId") studentId: Int
    ): Observable<BaseResponseModel>

    /**
     * The reply is raw JSON.
     */
    @GET("batches/{batchCode}/check")
    @Headers("Content-Type: application/json")
    fun checkBatch(@Header("x-access-token") token: String?, @Path("batchCode") batchCode: String?): Observable<JsonObject>

    /**
     * Same request as updateFeeSettings.
     */
    @PATCH("/fees/settings")
    fun patchFeeSettings(@Header("x-access-token") token: String?, @Body json: JsonObject?, @Query("tutorId") tutorId: Int?): Observable<BaseResponseModel>

    /**
     * Reads the available schemes.
     */
    @GET("v2/fees/ezCred/emi/schemes")
    fun getEzCreditSchemes(@Header("x-access-token") token: String?): Observable<EzCreditSchemesResponse>

    /**
     * enquiryId fills the path, and tutorId is optional.
     */
    @POST("v2/enquiry/{enquiryId}/message")
    fun sendEnquiryMessageById(
            @Header("x-access-token") token: String?,
            @Path("enquiryId") enquiryId: Int,
            @Query("tutorId") tutorId: Int?,
            @Body json: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * Student-specific attendance tab path.
     */
    @GET("v2/attendance/tab/student/{batchId}")
    fun getStudentAttendanceTab(
            @Header("x-access-token") token: String?,
            @Path("batchId") batchId: Int?,
            @Query("studentId") studentId: Int?,
            @Query("month") month: Int?,
            @Query("year") year: Int?,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int
    ): Observable<StudentAttendanceModel>

    /**
     * Returns DynamicCardCommonResponseModel.
     */
    @GET("v2/course/buynowsticky/graphquery")
    fun getBuyNowStickyQuery(@Header("x-access-token") token: String?): Observable<DynamicCardCommonResponseModel>

    /**
     * conversationType=1 is fixed, and participantUserId is required.
     */
    @GET("/v2/chats/conversations/check?conversationType=1")
    fun checkConversation(
            @Header("x-access-token") token: String?,
            @Query("participantUserId") participantUserId: Int
    ): Observable<CreateConversationResponse>

    /**
     * A Call that posts user tracking data.
     */
    @POST("v2/users/userTrack")
    fun trackUserCall(
            @Header("x-access-token") token: String?, @Body json: JsonObject?): retrofit2.Call<BaseResponseModel>

    /**
     * Creates test stats.
     */
    @Headers("Content-Type: application/json")
    @POST("tests/stats")
    fun createTestStats(@Header("x-access-token") token: String?, @Body json: JsonObject?): Observable<BaseResponseModel>

    /**
     * Root POST updating a course feature's status.
     */
    @POST("/v2/course/feature/status/update")
    fun updateCourseFeatureStatus(@Header("x-access-token") token: String?, @Body json: JsonObject?): Observable<BaseResponseModel>

    /**
     * A suspend function returning a Response; fcmId is omitted when null.
     */
    @GET("v3/getStatus")
    suspend fun getDeviceStatus(
            @Header("x-access-token") token: String?, @Query("fcmId") fcmId: String?): Response<DeviceAttestationResponse>

    /**
     * Plain DELETE, with only the token.
     */
    @DELETE("v2/course/buynowsticky/remove")
    fun removeBuyNowSticky(@Header("x-access-token") token: String?): Observable<BaseResponseModel>

    /**
     * Same path as getPaymentGatewaysByOrg, with different optional filters.
     */
    @GET("v2/course/payment/gateways")
    fun getPaymentGatewaysByAddress(
            @Header("x-access-token") token: String?,
            @Query("deliveryAddressId") deliveryAddressId: Int?,
            @Query("state") state: String?): Observable<GatewaysPayloadResponse>

    /**
     * Sets the active instalment.
     */
    @POST("v2/course/installment/active")
    fun setActiveInstallment(@Header("x-access-token") token: String?, @Body json: JsonObject?): Observable<BaseResponseModel>

    /**
     * isBundlingCourse is required and sent as "true" or "false".
     */
    @GET("v2/course/live/upcoming")
    fun getUpcomingLiveSessions(
            @Header("x-access-token") token: String?,
            @Query("courseId") courseId: Int,
            @Query("isBundlingCourse") isBundlingCourse: Boolean,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int
    ): Observable<UpcomingListResponseModel>

    /**
     * Same overview path, with courseId added when non-null.
     */
    @GET("v2/batches/{batchCode}/overview")
    fun getBatchOverviewByCourse(
            @Header("x-access-token") token: String?,
            @Path("batchCode") batchCode: String?, @Query("courseId") courseId: Int?): Observable<BatchDetailResponseModel<BatchList>>

    /**
     * Reads app status.
     */
    @GET("v2/users/appStatus")
    fun getAppStatus(@Header("x-access-token") token: String?): Observable<BaseResponseModel>

    /**
     * A null marketplaceId throws because it fills the path.
     */
    @GET("v2/marketplace/{marketplaceId}")
    fun getMarketplaceItem(
            @Header("x-access-token") token: String?, @Path("marketplaceId") marketplaceId: String?): Observable<BaseResponseModel>
}
