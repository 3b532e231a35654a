/*
 * Drives a course overview screen. It loads the course overview, paged coupon lists, the claimed
 * coupon, the best-discount coupon, upcoming live sessions and live-session details, and it
 * applies or reverses coupons, likes courses and adds them to the library. Each public call builds
 * a JSON body, often a GraphQL query string plus a variables object, and sends it through the
 * DataManager on the io scheduler. The result is handled on the ui scheduler by a private
 * on-handler, which usually returns early when no view is attached. Coupon paging and
 * upcoming-live paging share one offset, hasMore and loading state, so a page or reset in one list
 * moves the offset the other list sees. Some failures store their arguments in a Bundle under a
 * key that retryCall later uses to replay the same request.
 */
package app.course.coupon.overview

import android.os.Bundle

import co.alexis.xqcll.R
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.model.liveClasses.CreateLiveSessionResponseModel
import co.classplus.app.data.model.videostore.content.ContentBaseModel
import co.classplus.app.data.model.videostore.course.CourseListModel
import co.classplus.app.data.model.videostore.overview.CourseCouponApplyModel
import co.classplus.app.data.model.videostore.overview.CourseCouponsModel
import co.classplus.app.data.model.videostore.overview.CourseMaxDiscountCouponModel
import co.classplus.app.data.model.videostore.overview.GetOverviewModel
import co.classplus.app.data.model.videostore.overview.LikeResponseModel
import co.classplus.app.data.model.videostore.overview.live.UpcomingListResponseModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter

import app.data.DataManager
import app.data.db.entity.ContentItem
import app.ui.common.utils.CommonUtils
import app.utils.AppConstants
import app.utils.toMillis
import app.utils.rx.SchedulerProvider

import com.google.gson.JsonArray
import com.google.gson.JsonObject

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

/**
 * Generic over the view type, so any CouponOverviewView can be attached. Each request's Disposable
 * is added to the CompositeDisposable handed to BasePresenter and read back through
 * getCompositeDisposable().
 */
class CouponOverviewPresenter<V : CouponOverviewView> @Inject constructor(
        dataManager: DataManager,
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CouponPresenter<V> {
    /*Pagination params*/
    private var pageSize = 20
    /**
     * offset is the index of the next page to request. It starts at 0 and moves forward by
     * pageSize (20, never changed in this class) only after a full page arrives. resetPagination
     * sets it back to 0. buildCouponsVariables and fetchUpcomingLives read both values at the
     * moment a request is built.
     */
    private var offset = 0
    /*Loading params*/
    private var loading = false
    /**
     * hasMore starts true and turns false once a page shorter than pageSize arrives. loading,
     * above, is set to true when a paged fetch starts, and nothing in this class sets it back to
     * false, so it stays true until setLoading(false) is called.
     */
    private var hasMore = true

    /*Queries */
    private var tutorCouponsQuery = "query (\$token: String!, \$limit: Int, \$offset: Int ,\$courseId:String!) {\n" +
            " withAuth(token:\$token) {\n" +
            "user {\n" +
            "   region\n" +
            "   language\n" +
            "  coursePrice(courseIds : [\$courseId], primaryCourseId:\"\", isBundlingCourse: false){\n" +
            "   name\n" +
            "   id\n" +
            "   ifFeeHandledByTutor\n" +
            "   handlingFactor\n" +
            "   redeemableAmount\n" +
            "   discount\n" +
            "   price\n" +
            "   taxGSTValue\n" +
            "   igst\n" +
            "   isTaxEnabled\n" +
            "  }\n" +
            "  tutor {\n" +
            "   id\n" +
            "   hashCoupons : coupons(limit:1, offset:0){\n" +
            "    id \n" +
            "   }\n" +
            "   coupons(limit:\$limit, offset:\$offset, courseIds:[\$courseId]) {\n" +
            "     id\n" +
            "     code\n" +
            "     name\n" +
            "     amount\n" +
            "     discountType\n" +
            "     couponType\n" +
            "     maxAmount\n" +
            "     totalLimit\n" +
            "     userLimit\n" +
            "     startDateTime\n" +
            "     endDateTime\n" +
            "     courseIds\n" +
            "     isApplicableToAllCourses\n" +
            "      totalRedeem: redeemCount(notInState: REVERSED,isTotalCount: true)\n" +
            "      redeemCount(notInState: REVERSED,isTotalCount: false)\n" +
            "}}}}}\n" +
            "mapper<safejs-  \n" +
            "if (data) {\n" +
            "const hashCoupon = data.withAuth.user.tutor.hashCoupons.length > 0;\n" +
            "const totalCount = data[\"tutor_\"+data.withAuth.user.tutor.id+\"_coupons_total\"]\n" +
            "data = courseOverview(data.withAuth.user.tutor.coupons, data.withAuth.user.coursePrice, totalCount, false, hashCoupon,\"primaryCourseId\", 0, data.withAuth.user.region, data.withAuth.user.language);\n" +
            "if (data) {\n" +
            "data.totalCount = totalCount; }}\n" +
            "-js>\n"
    /**
     * Student version of the paged coupon query. The dollar signs are escaped so Kotlin leaves
     * $token, $limit and $offset in the text for GraphQL. Here courseId is optional, while the
     * tutor query above requires it; the tutor query also fetches one coupon as hashCoupons only
     * to test whether any exist. The mapper section between mapper<safejs- and -js> keeps the
     * first CLAIMED redeem, or an object with null coupon and id when there is none. It then
     * copies totalCount and inVisibleCouponCount onto the mapped data.
     */
    private var studentCouponsQuery = "query (\$token: String!, \$limit: Int, \$offset: Int ,\$courseId:String) {\n" +
            " withAuth(token:\$token) {\n" +
            "user {\n" +
            "   region\n" +
            "   language\n" +
            "  id\n" +
            "  student {\n" +
            "   id\n" +
            "   inVisibleCouponCount(courseId: \$courseId)\n" +
            "   coupons(limit:\$limit, offset:\$offset, courseIds:[\$courseId]) {\n" +
            "     id\n" +
            "     code\n" +
            "     name\n" +
            "     amount\n" +
            "     discountType\n" +
            "     couponType\n" +
            "     maxAmount\n" +
            "     totalLimit\n" +
            "     startDateTime\n" +
            "     endDateTime\n" +
            "     courseIds\n" +
            "     isApplicableToAllCourses\n" +
            "}}\n" +
            "  redeems(courseIds:[\$courseId], state: CLAIMED){ \n" +
            "   id\n" +
            "   coupon{\n" +
            "     id\n" +
            "     code\n" +
            "     name\n" +
            "     amount\n" +
            "     discountType\n" +
            "     couponType\n" +
            "     maxAmount\n" +
            "     totalLimit\n" +
            "     startDateTime\n" +
            "     endDateTime\n" +
            "     courseIds\n" +
            "     isApplicableToAllCourses\n" +
            "    }\n" +
            "}}}}\n" +
            "mapper<safejs-  \n" +
            "const inVisibleCouponCount = data.withAuth.user.student.inVisibleCouponCount;\n" +
            "const redeems = data.withAuth.user.redeems &&  data.withAuth.user.redeems.length ? data.withAuth.user.redeems[0] : {coupon: null, id: null};\n" +
            "const totalCount = data[\"student_\"+data.withAuth.user.student.id+\"_coupons_total\"];\n" +
            "data = couponApplyAndRemove(data.withAuth.user.student.coupons, redeems.coupon, redeems.id, totalCount, data.withAuth.user.region, 0, data.withAuth.user.language);\n" +
            "if (data) {\n" +
            "data.totalCount = totalCount;data.inVisibleCouponCount = inVisibleCouponCount; }\n" +
            "-js>\n"

    /**
     * Fetches one course's price, whether the student has any coupon, the hidden-coupon count and
     * the claimed redeem, with no paging. The mapper wraps the first claimed coupon in a
     * one-element list, or passes null when there is none. When a redeem id exists, it writes the
     * id to both data.label.redeemId and data.coupons[0].coupon.redeemId.
     * buildCourseOverviewVariables fills primaryCourseId with the same id as courseId.
     */
    private var courseOverviewQuery = "query (\$token: String!, \$courseId:String!, \$primaryCourseId: String, \$isBundlingCourse: Boolean) {\n" +
            " withAuth(token:\$token) {\n" +
            "user {\n" +
            "   region\n" +
            "   language\n" +
            "  coursePrice(courseIds: [\$courseId], primaryCourseId: \$primaryCourseId, isBundlingCourse: \$isBundlingCourse){\n" +
            "   id\n" +
            "   handlingFactor\n" +
            "   ifFeeHandledByTutor\n" +
            "   redeemableAmount\n" +
            "   discount\n" +
            "   price\n" +
            "   name\n" +
            "   taxGSTValue\n" +
            "   igst\n" +
            "   isTaxEnabled\n" +
            "  }\n" +
            "  student{\n" +
            "     hashCoupons : coupons(limit:1,offset: 0){\n" +
            "       id\n" +
            "      }\n" +
            "      inVisibleCouponCount(courseId: \$courseId)\n" +
            "   }\n" +
            "  redeems(courseIds: [\$courseId], state: CLAIMED){ \n" +
            "    id\n" +
            "   coupon{\n" +
            "     id\n" +
            "     code\n" +
            "     name\n" +
            "     amount\n" +
            "     discountType\n" +
            "     couponType\n" +
            "     maxAmount\n" +
            "     totalLimit\n" +
            "     userLimit\n" +
            "     startDateTime\n" +
            "     endDateTime\n" +
            "     courseIds\n" +
            "      totalRedeem: redeemCount(notInState: REVERSED,isTotalCount: true)\n" +
            "      redeemCount(notInState: REVERSED,isTotalCount: false)\n" +
            "     isApplicableToAllCourses\n" +
            "    }\n" +
            "   }\n" +
            " }}}\n" +
            "mapper<safejs-  \n" +
            "const hashCoupon = data.withAuth.user.student.hashCoupons.length > 0;\n" +
            "const inVisibleCouponCount = data.withAuth.user.student.inVisibleCouponCount;\n" +
            "const coupon = data.withAuth.user.redeems && data.withAuth.user.redeems.length ? [data.withAuth.user.redeems[0].coupon] : null;\n" +
            "const redeemId = data.withAuth.user.redeems && data.withAuth.user.redeems.length ? data.withAuth.user.redeems[0].id : null;\n" +
            "data = courseOverview(coupon, data.withAuth.user.coursePrice, 0, true, hashCoupon, null, inVisibleCouponCount, data.withAuth.user.region, data.withAuth.user.language);\n" +
            "if (redeemId) {\n" +
            "data.label.redeemId = redeemId ;\n" +
            "data.coupons[0].coupon.redeemId = redeemId }\n" +
            "-js>\n"

    /**
     * Redeems a coupon code for one course. $redeemId is sent as redemptionId, and
     * buildApplyCouponVariables leaves it out when it is null or blank. The mapper returns the
     * redeem object, whose id reaches onCouponApplied, or null when no coupon matched the code.
     */
    private var redeemCouponMutation = "mutation(\$token: String!,\$code: String!, \$courseId: String, \$redeemId: String){\n" +
            "  mutationWithAuth(token:\$token){\n" +
            "    update{\n" +
            "      coupon(code:\$code){\n" +
            "        redeem(courseIds:[\$courseId],redemptionId: \$redeemId, isBundlingCourse: false){\n" +
            "        id\n" +
            "      }\n" +
            "    }\n" +
            "  }\n" +
            "}}\n" +
            "mapper<safejs-\n" +
            "data = data.mutationWithAuth.update.coupon ? data.mutationWithAuth.update.coupon.redeem : null  ;\n" +
            "-js>"

    /**
     * Reverses one redemption of a coupon code, always with the same fixed reason text. The mapper
     * returns the reversed redemption's id and state, or null when the code resolves to no coupon.
     * onRedeemCouponSuccess passes that id on to onCouponRemoved.
     */
    private var reverseRedeemMutation = "mutation(\$token: String!,\$code: String!,\$redemptionId: String){\n" +
            "  mutationWithAuth(token:\$token){\n" +
            "    update {\n" +
            "      coupon(code:\$code){\n" +
            "        reverse(reason: \"Reverse by Android user\", redemptionId :\$redemptionId) {\n" +
            "        id\n" +
            "        state\n" +
            "      }\n" +
            "    }\n" +
            "  }\n" +
            "}}\n" +
            "mapper<safejs-\n" +
            "data = data.mutationWithAuth.update.coupon ? data.mutationWithAuth.update.coupon.reverse : null  ;\n" +
            "-js>"

    /**
     * Asks for the best-discount coupon across the given course ids. If any link from data down to
     * student.optimumCoupon is missing, the mapper returns {data:null}. Otherwise it lifts
     * optimumCoupon to the top of data and deletes withAuth, so the coupons list selected
     * alongside is dropped and only optimumCoupon remains.
     */
    private var optimumCouponQuery = "query (\$token: String!, \$courseIds: [String]!) {\n" +
            "  withAuth(token: \$token) {\n" +
            "    user {\n" +
            "      id\n" +
            "      student {\n" +
            "        id\n" +
            "        coupons(courseIds: \$courseIds) {\n" +
            "          name\n" +
            "          code\n" +
            "        }\n" +
            "        optimumCoupon(courseIds: \$courseIds) {\n" +
            "          coupon {\n" +
            "            code\n" +
            "            name\n" +
            "          }\n" +
            "          maxDiscount\n" +
            "          hasCoupon\n" +
            "        }\n" +
            "      }\n" +
            "    }\n" +
            "  }\n" +
            "}\n" +
            "mapper<safejs-\n" +
            "if(!(data && data.withAuth && data.withAuth.user && data.withAuth.user.student\n" +
            "&& data.withAuth.user.student.optimumCoupon)){\n" +
            "  return {data:null};\n" +
            "}\n" +
            "data.optimumCoupon = data.withAuth.user.student.optimumCoupon;\n" +
            "delete data.withAuth\n" +
            "-js>"

    /**
     * Shows a loader and sends the redeem mutation. onApplyCouponSuccess and onApplyCouponError
     * both hide the loader. A GraphQL error inside a successful response is shown as a toast and
     * is not treated as applied.
     */
    override fun applyCoupon(code: String, courseId: Int, redeemId: String?) {
        if (!isViewAttached)
            return
        getMvpView().showLoading()
        getCompositeDisposable().add(
                getDataManager().postCouponMutation(
                        buildApplyCouponBody(courseId, code, redeemId))
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(
                                { model -> onApplyCouponSuccess(code, model) },
                                { error -> onApplyCouponError(error) }
                        )
        )
    }

    /**
     * Same flow as applyCoupon but with the reverse mutation. buildReverseBody takes the
     * redemption id first and the code second, the opposite of this method's parameter order.
     * Success goes to onCouponRemoved rather than onCouponApplied.
     */
    override fun reverseCoupon(code: String, redeemId: String) {
        if (!isViewAttached)
            return
        getMvpView().showLoading()
        getCompositeDisposable().add(
                getDataManager().postCouponMutation(
                        buildReverseBody(redeemId, code)
                )
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(
                                { model -> onRedeemCouponSuccess(code, model) },
                                { error -> onRedeemCouponError(error) }
                        )
        )
    }

    /**
     * Always sends status YES with the numeric course id and shows no loader. A failure stores the
     * course id under PARAM_COURSE_ID for retryCall's API_ADD_COURSE_TO_LIBRARY branch.
     */
    override fun addCourseToLibrary(courseId: Int) {
        getCompositeDisposable().add(
                getDataManager().addCourseToLibrary(getDataManager().getAccessToken(), buildCourseStatusParams(courseId))
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(
                                { response: BaseResponseModel -> onAddToLibrarySuccess(response) },
                                { throwable: Throwable -> onAddToLibraryError(courseId, throwable) })
        )
    }

    override fun downloadContent(
            contentBaseModel: ContentBaseModel,
            courseId: Int,
            localFileName: String?
    ) {
        // Maps the content to a ContentItem and hands it straight to the DataManager. There is no
        // scheduler chain and no result callback here.
        getDataManager().saveContentItem(
                mapToContentItem(contentBaseModel, courseId, localFileName)
        )
    }

    /**
     * Only the url is sent. courseId is just carried through so onCourseListLoaded can pass it to
     * showCourseList along with the result.
     */
    override fun fetchCourseList(courseId: Int, url: String) {
        getCompositeDisposable().add(
                getDataManager().getCourseList(getDataManager().getAccessToken(), url)
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(
                                { response: CourseListModel -> onCourseListLoaded(courseId, response) },
                                { error -> onCourseListError(error) }
                        )
        )
    }

    /**
     * Starts a coupon page request. resetPagination runs before buildCouponsQueryBody, so a reset
     * request is built with offset 0; in the other order, the first page after a reset would start
     * at the old offset. Example: after two full pages offset is 40, so fetchCoupons(true, id)
     * sends offset 0 while fetchCoupons(false, id) sends 40.
     */
    override fun fetchCoupons(reset: Boolean, courseId: Int) {
        if (!isViewAttached)
            return
        setLoading(true)
        if (reset)
            resetPagination()
        getCompositeDisposable().add(
                getDataManager().getCourseCoupons(buildCouponsQueryBody(courseId))
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(
                                { model -> onCouponsPageLoaded(reset, model) },
                                { error -> onCouponsPageError(error) }
                        )
        )
    }

    /**
     * Loads the single-course coupon summary from courseOverviewQuery. It neither reads nor
     * changes the shared paging state.
     */
    override fun fetchCourseCoupons(courseId: Int) {
        if (!isViewAttached)
            return
        getCompositeDisposable().add(
                getDataManager().getCourseCoupons(buildCourseOverviewBody(courseId))
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(
                                { response: CourseCouponsModel? -> onCouponListLoaded(response) },
                                { error -> onCouponListError(error) }
                        )
        )
    }

    /**
     * Requests the best-discount coupon. Failures go to ignoreError, which has an empty body, so
     * the view hears nothing when this call fails. For users who are not students,
     * buildOptimumCouponBody leaves out the query field and sends variables only.
     */
    override fun fetchOptimumCoupon(courseId: Int) {
        if (!isViewAttached)
            return
        getCompositeDisposable().add(
                getDataManager().getMaxDiscountCoupon(buildOptimumCouponBody(courseId))
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(
                                { model -> onMaxDiscountLoaded(model) },
                                { error -> ignoreError(error) }
                        )
        )
    }

    /**
     * Sends whatever like status the caller gives, unlike addCourseToLibrary, which always sends
     * YES. onLikeSuccess shows the server message and then the returned status.
     */
    override fun updateCourseStatus(courseId: Int, status: Int) {
        if (!isViewAttached)
            return
        getCompositeDisposable().add(
                getDataManager().updateCourseLikeStatus(getDataManager().getAccessToken(), buildStatusVariables(courseId, status))
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(
                                { baseModel: LikeResponseModel -> onLikeSuccess(baseModel) },
                                { error -> onLikeError(error) }
                        )
        )
    }

    /**
     * Pages upcoming live sessions with the same offset and hasMore that coupon paging uses. The
     * reset happens before pageSize and offset are read into the request. CommonUtils.toBoolean
     * turns the nullable isBundlingCourse into the plain Boolean the data call takes.
     */
    override fun fetchUpcomingLives(reset: Boolean, courseId: Int, isBundlingCourse: Boolean?) {
        if (!isViewAttached)
            return
        setLoading(true)
        if (reset)
            resetPagination()
        getCompositeDisposable().add(
                getDataManager().getUpcomingLiveSessions(getDataManager().getAccessToken(), courseId, CommonUtils.toBoolean(isBundlingCourse), pageSize, offset)
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(
                                { response: UpcomingListResponseModel? -> onUpcomingLivesLoaded(reset, response) },
                                { error -> onUpcomingLivesError(error) }
                        )
        )
    }

    /**
     * Shows a loader that onOverviewLoaded and onOverviewError both hide. courseId and storeEvent
     * are kept for the retry bundle but extra is not, so a replay through retryCall calls
     * fetchOverview without it.
     */
    override fun fetchOverview(courseId: Int, storeEvent: Boolean, extra: Int?) {
        if (!isViewAttached)
            return
        getMvpView().showLoading()
        getCompositeDisposable().add(
                getDataManager().getCourseOverview(getDataManager().getAccessToken(), courseId, storeEvent, extra)
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(
                                { model -> onOverviewLoaded(model) },
                                { error -> onOverviewError(courseId, storeEvent, error) }
                        )
        )
    }

    /**
     * selectItem and getIndex only delegate to the DataManager; this presenter keeps no selection
     * state of its own.
     */
    override fun selectItem(id: String) {
        getDataManager().selectItem(id)
    }

    override fun getIndex(id: String): Int {
        return getDataManager().getIndex(id)
    }

    /**
     * Replays a failed request from the Bundle that a failure handler stored. Any key other than
     * the three handled strings, including null, does nothing. For a handled key, bundle!! throws
     * if the bundle is null. Each branch reads back the same names its matching handler wrote, so
     * renaming a key on one side stops the retry from finding it.
     */
    override fun retryCall(bundle: Bundle?, key: String?) {
        when (key) {
            "API_GET_OVERVIEW" -> {
                // Reads storeEvent with a default of false if the bundle lacks it.
                fetchOverview(
                        bundle!!.getInt("PARAM_COURSE_ID"),
                        bundle.getBoolean("PARAM_TO_STORE_EVENT", false)
                )
            }
            "API_ADD_COURSE_TO_LIBRARY" -> {
                addCourseToLibrary(bundle!!.getInt("PARAM_COURSE_ID"))
            }
            "GET_AGORA_SESSION" -> {
                // Calling fetchAgoraSession again re-chooses the student or tutor endpoint from
                // the current role, not from the role at the time of the failure.
                fetchAgoraSession(bundle!!.getInt("PARAM_SESSION_ID"), bundle.getBoolean("PARAM_SESSION_SCD"))
            }
        }
    }

    override fun getLoading(): Boolean {
        return loading
    }

    override fun getHasMore(): Boolean {
        return hasMore
    }

    /**
     * This is the only way loading returns to false, since fetchCoupons and fetchUpcomingLives
     * only ever set it to true.
     */
    override fun setLoading(value: Boolean) {
        loading = value
    }

    /**
     * Not an override. The paging handlers and resetPagination call it to record whether another
     * page is expected.
     */
    fun setHasMore(value: Boolean) {
        hasMore = value
    }

    /**
     * A reply can arrive through the success path and still carry GraphQL errors; in that case
     * only the first error's message is shown. Only when errors is null does the view receive the
     * applied code and the redemption id, and that id may itself be null.
     */
    private fun onApplyCouponSuccess(code: String, response: CourseCouponApplyModel?) {
        if (!isViewAttached)
            return
        getMvpView().hideLoading()
        if (response?.errors != null) {
            val errors = response.errors
            getMvpView().showToast(errors?.get(0)?.getMessage())
        } else {
            getMvpView().onCouponApplied(code, response?.data?.id)
        }
    }

    /**
     * A throwable that is not a RetrofitException casts to null, so the toast then receives a null
     * message.
     */
    private fun onApplyCouponError(error: Throwable) {
        if (!isViewAttached)
            return
        getMvpView().hideLoading()
        val retrofitException = error as? RetrofitException?
        getMvpView().showToast(retrofitException?.getErrorMessage())
    }


    /**
     * The response body is not inspected; any successful reply counts as the course being added.
     */
    private fun onAddToLibrarySuccess(response: BaseResponseModel) {
        if (!isViewAttached)
            return
        getMvpView().onCourseAddedToLibrary()
    }

    /**
     * The course id goes into the bundle so retryCall can resend the same request after
     * handleError.
     */
    private fun onAddToLibraryError(courseId: Int, throwable: Throwable) {
        if (!isViewAttached)
            return
        getMvpView().hideLoading()
        val bundle = Bundle()
        bundle.putInt("PARAM_COURSE_ID", courseId)
        handleError(
                throwable as? RetrofitException,
                bundle,
                "API_ADD_COURSE_TO_LIBRARY"
        )
    }

    /**
     * Passes the model to the view unchanged, including when it is null.
     */
    private fun onMaxDiscountLoaded(model: CourseMaxDiscountCouponModel?) {
        getMvpView().showMaxDiscountCoupon(model)
    }

    /**
     * A null message and the literal text null, in any letter case, both count as no message, so
     * no toast appears; for example, a message of NULL is dropped. Without errors, the page size
     * drives paging: 20 coupons set hasMore and advance offset by 20, while 7 coupons clear
     * hasMore and leave offset where it was. A null list changes neither, but showCoupons is still
     * called.
     */
    private fun onCouponsPageLoaded(reset: Boolean, response: CourseCouponsModel?) {
        if (!isViewAttached)
            return
        if (response?.errors != null) {
            val errorString = response.errors?.get(0)?.getMessage() ?: "null"
            if (!errorString.equals("null", true))
                getMvpView().showToast(errorString)
        } else {
            val couponsList = response?.data?.couponsList
            if (couponsList != null) {
                if (couponsList.size < pageSize)
                    setHasMore(false)
                else {
                    setHasMore(true)
                    offset += pageSize
                }
            }
            getMvpView().showCoupons(reset, response)
        }
    }

    /**
     * The thrown error is not shown to the user; the view always gets the generic
     * something_went_wrong string from the application context.
     */
    private fun onCouponsPageError(error: Throwable) {
        if (!isViewAttached)
            return
        getMvpView().showError(ClassplusApplication.context.getString(R.string.something_went_wrong))
    }

    /**
     * Uses the same page rule as the coupons: a full page of 20 advances offset by 20, and a
     * shorter page clears hasMore. When the response or its list is null, nothing reaches the view
     * and the paging state stays as it was.
     */
    private fun onUpcomingLivesLoaded(reset: Boolean, response: UpcomingListResponseModel?) {
        if (!isViewAttached)
            return
        response?.upcomingDataModel?.upcomingLiveModelList?.also {
            if (it.size < pageSize)
                setHasMore(false)
            else {
                setHasMore(true)
                offset += pageSize
            }
            getMvpView().showUpcomingLives(reset, it)
        }
    }

    /**
     * A throwable that is not a RetrofitException, or a null message, produces an empty error
     * string.
     */
    private fun onUpcomingLivesError(error: Throwable) {
        if (!isViewAttached)
            return
        val retrofitException = error as? RetrofitException
        getMvpView().showError(retrofitException?.getErrorMessage() ?: "")
    }

    /**
     * The message toast is shown even when data is null. The status is forwarded only when data
     * exists.
     */
    private fun onLikeSuccess(baseModel: LikeResponseModel) {
        if (!isViewAttached)
            return
        getMvpView().showToast(baseModel.message)
        baseModel.data?.apply {
            getMvpView().onLikeStatusUpdated(status)
        }
    }

    /**
     * handleError gets no bundle and no key, so a failed like has no retryCall branch to replay
     * it.
     */
    private fun onLikeError(throwable: Throwable) {
        if (!isViewAttached)
            return
        handleError(throwable as? RetrofitException, null)
    }

    /**
     * Same null-message rule as onCouponsPageLoaded, with no paging bookkeeping. A null response
     * has no errors, so it is passed on to showCourseCoupons as null.
     */
    private fun onCouponListLoaded(response: CourseCouponsModel?) {
        if (!isViewAttached)
            return
        if (response?.errors != null) {
            val errorString = response.errors?.get(0)?.getMessage() ?: "null"
            if (!errorString.equals("null", true))
                getMvpView().showToast(errorString)
        } else
            getMvpView().showCourseCoupons(response)
    }

    private fun onCouponListError(error: Throwable) {
        if (!isViewAttached)
            return
        val retrofitException = error as? RetrofitException?
        getMvpView().showToast(retrofitException?.getErrorMessage())
    }

    /**
     * Combines the network overview with the states the DataManager holds, read at the moment the
     * response arrives.
     */
    private fun onOverviewLoaded(response: GetOverviewModel) {
        if (!isViewAttached)
            return
        getMvpView().hideLoading()
        val states: GetOverviewModel.States = getDataManager().getOverviewStates()
        getMvpView().showOverview(response.overviewModel, states)
    }

    private fun onOverviewError(courseId: Int, storeEvent: Boolean, error: Throwable) {
        if (!isViewAttached)
            return
        getMvpView().hideLoading()
        // A 406 status goes straight to onNotAcceptable with the server's message and is not
        // offered for retry. Any other failure goes to handleError with the API_GET_OVERVIEW key,
        // including a non-Retrofit one, which is passed as null.
        val retrofitException = error as? RetrofitException?
        if (retrofitException?.getCode() == 406) {
            // The hard cast succeeds because the 406 comparison can only match after the as? cast
            // above returned a RetrofitException.
            getMvpView().onNotAcceptable((error as RetrofitException).getErrorMessage())
        } else {
            // These names must match the ones retryCall reads in its API_GET_OVERVIEW branch.
            val bundle = Bundle()
            bundle.putInt("PARAM_COURSE_ID", courseId)
            bundle.putBoolean("PARAM_TO_STORE_EVENT", storeEvent)
            handleError(
                    retrofitException,
                    bundle,
                    "API_GET_OVERVIEW"
            )
        }
    }

    private fun onCourseListLoaded(courseId: Int, response: CourseListModel) {
        if (!isViewAttached)
            return
        // Only the courseList part of the response reaches the view, paired with the course id the
        // request carried.
        getMvpView().showCourseList(courseId, response.courseList)
    }

    private fun onCourseListError(error: Throwable) {
        if (!isViewAttached)
            return
        // handleError gets no bundle or key, so a failed course-list load cannot be replayed
        // through retryCall.
        handleError(error as? RetrofitException, null)
    }

    /**
     * The session id is stored in the retry bundle under PARAM_SESSION_ID.
     */
    private fun onAgoraSessionError(sessionId: Int, screenRecordData: Boolean, error: Throwable) {
        if (!isViewAttached)
            return
        // Handles failures of the student live-session request the same way onSessionError handles
        // tutors: a 406 status goes to onNotAcceptable, and anything else gets the
        // GET_AGORA_SESSION retry key.
        val retrofitException = error as? RetrofitException
        if (retrofitException?.getCode() == 406) {
            getMvpView().onNotAcceptable((error as RetrofitException).getErrorMessage())
        } else {
            val bundle = Bundle()
            bundle.putInt("PARAM_SESSION_ID", sessionId)
            bundle.putBoolean("PARAM_SESSION_SCD", screenRecordData)
            handleError(
                    retrofitException,
                    bundle,
                    "GET_AGORA_SESSION"
            )
        }
    }

    /**
     * Chooses the endpoint by role. Students get getStudentLiveSession with the onAgoraSession
     * handlers, and everyone else gets getTutorLiveSession with the onSession handlers. Both send
     * the same body holding only liveSessionId, and both success paths call onLiveSessionLoaded
     * only when data is present. No attached-view check happens before sending; the handlers do
     * that check when results arrive.
     */
    fun fetchAgoraSession(sessionId: Int, screenRecordData: Boolean) {
        if (isStudent) {
            getCompositeDisposable().add(getDataManager().getStudentLiveSession(getDataManager().getAccessToken(), buildLiveSessionParams(sessionId))
                    .subscribeOn(getSchedulerProvider().io())
                    .observeOn(getSchedulerProvider().ui())
                    .subscribe(
                            { model -> onAgoraSessionSuccess(screenRecordData, model) },
                            { error -> onAgoraSessionError(sessionId, screenRecordData, error) }
                    ))
        } else {
            getCompositeDisposable().add(getDataManager().getTutorLiveSession(getDataManager().getAccessToken(), buildLiveSessionParams(sessionId))
                    .subscribeOn(getSchedulerProvider().io())
                    .observeOn(getSchedulerProvider().ui())
                    .subscribe(
                            { model -> onSessionSuccess(screenRecordData, model) },
                            { error -> onSessionError(sessionId, screenRecordData, error) }
                    )
            )
        }
    }

    /**
     * Tutor-side twin of onAgoraSessionError. Both write PARAM_SESSION_ID and PARAM_SESSION_SCD,
     * the names retryCall reads back for GET_AGORA_SESSION.
     */
    private fun onSessionError(sessionId: Int, screenRecordData: Boolean, error: Throwable) {
        if (!isViewAttached)
            return
        val retrofitException = error as? RetrofitException
        if (retrofitException?.getCode() == 406) {
            getMvpView().onNotAcceptable((error as RetrofitException).getErrorMessage())
        } else {
            val bundle = Bundle()
            bundle.putInt("PARAM_SESSION_ID", sessionId)
            bundle.putBoolean("PARAM_SESSION_SCD", screenRecordData)
            handleError(
                    retrofitException,
                    bundle,
                    "GET_AGORA_SESSION"
            )
        }
    }

    private fun onSessionSuccess(screenRecordData: Boolean, sessionModel: CreateLiveSessionResponseModel) {
        if (!isViewAttached)
            return
        // A reply without data is dropped without telling the view.
        sessionModel.data?.also {
            getMvpView().onLiveSessionLoaded(it, screenRecordData)
        }
    }

    private fun onAgoraSessionSuccess(screenRecordData: Boolean, sessionModel: CreateLiveSessionResponseModel) {
        if (!isViewAttached)
            return
        sessionModel.data?.also {
            getMvpView().onLiveSessionLoaded(it, screenRecordData)
        }
    }

    private fun onRedeemCouponError(error: Throwable) {
        if (!isViewAttached)
            return
        // Mirrors onApplyCouponError for the reverse mutation: hides the loader, then toasts the
        // Retrofit message or null.
        getMvpView().hideLoading()
        val retrofitException = error as? RetrofitException?
        getMvpView().showToast(retrofitException?.getErrorMessage())
    }

    /**
     * Mirrors onApplyCouponSuccess but reports the code as removed. The id passed on is the
     * reversed redemption's id returned by the mapper.
     */
    private fun onRedeemCouponSuccess(code: String, response: CourseCouponApplyModel?) {
        if (!isViewAttached)
            return
        getMvpView().hideLoading()
        if (response?.errors != null) {
            val errors = response.errors
            getMvpView().showToast(errors?.get(0)?.getMessage())
        } else {
            getMvpView().onCouponRemoved(code, response?.data?.id)
        }
    }

    fun buildLiveSessionParams(sessionId: Int): JsonObject {
        val params = JsonObject()
        // liveSessionId is the only property both live-session endpoints receive, added as a
        // number.
        params.addProperty("liveSessionId", sessionId)
        return params
    }

    fun buildOptimumCouponBody(courseId: Int): JsonObject {
        val params = JsonObject()
        // Only students get the query string; for other roles the body holds variables alone.
        if (isStudent)
            params.addProperty("query", optimumCouponQuery)
        params.add("variables", buildOptimumCouponVariables(courseId))
        return params
    }

    fun buildOptimumCouponVariables(courseId: Int): JsonObject {
        val params = JsonObject()
        params.addProperty("token", getDataManager().getAccessToken())
        val courseIds = JsonArray()
        // courseIds is a JSON array of strings to fit the [String]! type; for example, course 42
        // becomes ["42"].
        courseIds.add(courseId.toString())
        params.add("courseIds", courseIds)
        return params
    }

    fun buildReverseBody(redemptionId: String, code: String): JsonObject {
        val params = JsonObject()
        // Like the other bodies, this follows the {query, variables} shape that postCouponMutation
        // sends.
        params.addProperty("query", reverseRedeemMutation)
        params.add("variables", buildReverseVariables(redemptionId, code))
        return params
    }

    fun buildReverseVariables(redemptionId: String, code: String): JsonObject {
        val params = JsonObject()
        params.addProperty("token", getDataManager().getAccessToken())
        params.addProperty("redemptionId", redemptionId)
        params.addProperty("code", code)
        return params
    }

    fun buildApplyCouponBody(courseId: Int, code: String, reedemId: String?): JsonObject {
        val params = JsonObject()
        params.addProperty("query", redeemCouponMutation)
        params.add("variables", buildApplyCouponVariables(courseId, code, reedemId))
        return params
    }

    fun buildCouponsQueryBody(courseId: Int): JsonObject {
        val params = JsonObject()
        when {
            // isTutor is checked first, so a user flagged as both gets the tutor query. A user
            // with neither role gets a body with variables only.
            isTutor -> params.addProperty("query", tutorCouponsQuery)
            isStudent -> params.addProperty("query", studentCouponsQuery)
        }
        params.add("variables", buildCouponsVariables(courseId))
        return params
    }

    fun buildCourseOverviewBody(courseId: Int): JsonObject {
        val params = JsonObject()
        params.addProperty("query", courseOverviewQuery)
        params.add("variables", buildCourseOverviewVariables(courseId))
        return params
    }

    /**
     * Reads offset at build time, which is why fetchCoupons resets before calling this. courseId
     * is sent as a string because both coupon queries declare it as String.
     */
    fun buildCouponsVariables(courseId: Int): JsonObject {
        val params = JsonObject()
        params.addProperty("token", getDataManager().getAccessToken())
        params.addProperty("limit", pageSize)
        params.addProperty("offset", offset)
        params.addProperty("courseId", courseId.toString())
        return params
    }

    fun buildCourseOverviewVariables(courseId: Int): JsonObject {
        val params = JsonObject()
        params.addProperty("token", getDataManager().getAccessToken())
        params.addProperty("courseId", courseId.toString())
        // primaryCourseId repeats the course id, and isBundlingCourse is fixed to false, to fill
        // the optional variables of courseOverviewQuery.
        params.addProperty("primaryCourseId", courseId.toString())
        params.addProperty("isBundlingCourse", false)
        return params
    }

    fun buildApplyCouponVariables(courseId: Int, code: String?, redeemId: String?): JsonObject {
        val params = JsonObject()
        params.addProperty("token", getDataManager().getAccessToken())
        params.addProperty("courseId", courseId.toString())
        params.addProperty("code", code)
        // The redeem id is added only when it has non-whitespace text. For example, null, an empty
        // string or three spaces leave the redeemId key out of the variables entirely.
        if (redeemId != null && !redeemId.trim().isBlank())
            params.addProperty("redeemId", redeemId)
        return params
    }

    /**
     * Unlike buildStatusVariables, status here is always the YES value. courseId is added as a
     * number, not a string.
     */
    fun buildCourseStatusParams(courseId: Int): JsonObject {
        val params = JsonObject()
        params.addProperty("courseId", courseId)
        params.addProperty("status", AppConstants.YesNo.YES.getValue())
        return params
    }

    fun buildStatusVariables(courseId: Int, status: Int): JsonObject {
        val params = JsonObject()
        params.addProperty("courseId", courseId)
        params.addProperty("status", status)
        return params
    }

    /**
     * Resets only offset and hasMore and leaves loading as it is. fetchCoupons and
     * fetchUpcomingLives call it on reset, before the request is built.
     */
    fun resetPagination() {
        offset = 0
        setHasMore(true)
    }

    fun mapToContentItem(
            model: ContentBaseModel,
            courseId: Int,
            localFilePath: String?
    ): ContentItem {
        // Duration comes from model.duration through toMillis. If that throws for any reason,
        // durationInMiliSecond is used instead.
        var duration = 0L
        try {
            duration = model.duration.toMillis()
        } catch (e: Exception) {
            duration = model.durationInMiliSecond
        }

        // The item starts typed as VIDEO, with status -1 when the model has none.
        val contentItem = ContentItem(
                model.id.toString(),
                model.name,
                model.description,
                model.status ?: -1,
                AppConstants.ContentType.VIDEO.getValue().toString(),
                model.url,
                courseId,
                model.vidKey,
                duration,
                model.courseName
        )
        contentItem.host = model.host
        contentItem.lastSeek = model.lastSeek
        // A null videoCountAvailable is stored as -1.
        contentItem.videoCountAvailable = model.videoCountAvailable ?: -1
        contentItem.videoDurationAvailable = model.videoDurationAvailable
        contentItem.videoMaxDuration = model.videoMaxDuration
        contentItem.videoMaxCount = model.videoMaxCount
        // Each flag is 1 unless the limit is exactly -1. For example, videoMaxCount 5 or null
        // gives 1, and -1 gives 0. videoMaxDuration is compared with -1L as a Long in the same
        // way.
        contentItem.maxCountFlag = if (model.videoMaxCount == null || model.videoMaxCount != -1) 1 else 0
        contentItem.maxDurationFlag = if (model.videoMaxDuration == null || model.videoMaxDuration != -1L) 1 else 0
        contentItem.securedDownloads = model.securedDownloads
        // Progress, seek position, and the key, mime-type and checksum strings all start at -1 or
        // "-1" on a newly mapped item.
        contentItem.progress = -1
        contentItem.seekPosition = -1
        contentItem.awsKey = "-1"
        contentItem.encryptionKey = "-1"
        contentItem.mimeType = "-1"
        contentItem.checksum = "-1"
        // A local path turns the item into a DOCUMENT: documentUrl takes the path and the
        // outside-app PDF download flag is copied. Without a path the item stays a VIDEO.
        if (localFilePath != null) {
            contentItem.documentUrl = localFilePath
            contentItem.type = AppConstants.ContentType.DOCUMENT.getValue().toString()
            contentItem.allowOutsideAppDownload = model.isAllowOutSideAppPdfDownload
        }
        return contentItem
    }

    companion object {
        /**
         * ignoreError has an empty body. fetchOptimumCoupon uses it as its error handler, so a
         * failed best-discount lookup ends without any view call.
         */
        @JvmStatic
        private fun ignoreError(throwable: Throwable) {
        }
    }
}
