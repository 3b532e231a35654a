/*
 * Drives a course's coupon screen through CouponOverviewPresenter. onCreate requests the overview,
 * the claimed-coupon label, the best coupon for students and the first coupon page. Each view
 * callback then writes its result into a TextView. The fields redeemId and appliedCode hold the
 * claimed coupon between the apply and remove buttons, liked holds the like state, and content
 * holds the first content item. List callbacks either replace their text or append lines to it.
 * Paging depends on the presenter's loading flag, which the list and error callbacks clear.
 */
package app.course.coupon.overview

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import app.ui.base.BaseActivity
import co.classplus.app.R
import co.classplus.app.data.model.liveClasses.CreateLiveSessionResponseModel
import co.classplus.app.data.model.videostore.content.ContentBaseModel
import co.classplus.app.data.model.videostore.course.CourseListModel
import co.classplus.app.data.model.videostore.overview.CourseCouponsModel
import co.classplus.app.data.model.videostore.overview.CourseMaxDiscountCouponModel
import co.classplus.app.data.model.videostore.overview.GetOverviewModel
import co.classplus.app.data.model.videostore.overview.live.UpcomingListResponseModel
import javax.inject.Inject

/**
 * A course's coupons (started with [EXTRA_COURSE_ID]): the overview, the price with the claimed coupon, the best
 * coupon (students), the user's coupon list page by page, applying and removing a coupon; and the course's like,
 * library, upcoming live classes, a live class, a course list URL and downloading its first content item.
 */
class CouponOverviewActivity : BaseActivity(), CouponOverviewView {

    @Inject
    lateinit var presenter: CouponOverviewPresenter<CouponOverviewView>

    /**
     * Stays 0 when the intent lacks the extra.
     */
    private var courseId = 0
    /**
     * Set by onCouponApplied, and by showCourseCoupons only while a redeemId exists.
     * onCouponRemoved clears it.
     */
    private var appliedCode: String? = null
    /**
     * Comes from the price label. While it is null, the remove button does nothing and applyCoupon
     * receives null.
     */
    private var redeemId: String? = null
    /**
     * The last reported like status. The like button sends 1 - liked, so 0 becomes 1 and 1 becomes
     * 0.
     */
    private var liked = 0
    /**
     * The overview's first content item. It stays null until the overview arrives, and the
     * download and select buttons do nothing while it is null.
     */
    private var content: ContentBaseModel? = null

    /**
     * Looks the view up again on every call; no view references are kept.
     */
    private fun text(id: Int) = findViewById<TextView>(id)

    /**
     * Typed as TextView so that it serves buttons too, since Button extends TextView.
     */
    private fun onClick(id: Int, action: () -> Unit) = findViewById<TextView>(id).setOnClickListener { action() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_overview)
        screenComponent.inject(this)
        presenter.onAttach(this)
        courseId = intent.getIntExtra(EXTRA_COURSE_ID, 0)

        val code = findViewById<EditText>(R.id.et_coupon_code)
        // A further page is asked for only when the presenter reports more and no load is running.
        onClick(R.id.btn_more_coupons) { if (presenter.getHasMore() && !presenter.getLoading()) presenter.fetchCoupons(false, courseId) }
        onClick(R.id.btn_apply) { presenter.applyCoupon(code.text.toString(), courseId, redeemId) }
        // Runs only while a redeemId is held, and passes the code stored with it.
        onClick(R.id.btn_remove) { redeemId?.let { presenter.reverseCoupon(appliedCode!!, it) } }
        onClick(R.id.btn_like) { presenter.updateCourseStatus(courseId, 1 - liked) }
        onClick(R.id.btn_library) { presenter.addCourseToLibrary(courseId) }
        onClick(R.id.btn_lives) {
            // An empty lives list means the first page, with reset. Otherwise a next page is
            // fetched only while getHasMore is true.
            val reset = text(R.id.tv_lives).text.isEmpty()
            if (reset || presenter.getHasMore()) presenter.fetchUpcomingLives(reset, courseId, false)
        }
        // Text that is not a number is sent as id 0.
        onClick(R.id.btn_live_session) { presenter.fetchAgoraSession(text(R.id.et_live_id).text.toString().toIntOrNull() ?: 0, false) }
        onClick(R.id.btn_course_list) { presenter.fetchCourseList(courseId, text(R.id.et_list_url).text.toString()) }
        // The content line is redrawn right away so it shows the download status the data manager
        // now reports.
        onClick(R.id.btn_download) { content?.let { presenter.downloadContent(it, courseId, null); showContent() } }
        onClick(R.id.btn_select) { content?.let { presenter.selectItem(it.id.toString()); showContent() } }

        // The optimum coupon is asked for only when presenter.isStudent is true.
        presenter.fetchOverview(courseId, false)
        presenter.fetchCourseCoupons(courseId)
        if (presenter.isStudent) presenter.fetchOptimumCoupon(courseId)
        presenter.fetchCoupons(true, courseId)
    }

    override fun showOverview(model: GetOverviewModel.OverViewModel?, states: GetOverviewModel.States) {
        // A null model shows price 0, and trim drops surrounding whitespace when the state name is
        // empty.
        text(R.id.tv_overview).text =
            getString(R.string.course_coupons_overview_x, model?.name, model?.price ?: 0, states.selectedStateName.orEmpty()).trim()
        content = model?.contents?.firstOrNull()
        showContent()
    }

    override fun onNotAcceptable(message: String?) {
        text(R.id.tv_overview).text = message
    }

    override fun showCourseCoupons(model: CourseCouponsModel?) {
        // Without a label, nothing changes and earlier values remain.
        val label = model?.data?.label ?: return
        text(R.id.tv_price_label).text = label.text
        redeemId = label.redeemId
        // The first listed coupon's code is kept only when the label carries a redeemId. For
        // example, label redeemId "r1" with first coupon "SAVE10" gives appliedCode "SAVE10"; a
        // null redeemId gives null.
        appliedCode = model.data.couponsList?.firstOrNull()?.coupon?.code?.takeIf { redeemId != null }
    }

    override fun showMaxDiscountCoupon(model: CourseMaxDiscountCouponModel?) {
        val best = model?.data?.optimumCoupon
        text(R.id.tv_optimum).text = if (best?.isHasCoupon == true) getString(R.string.course_coupons_best_x, best.coupon.code, best.maxDiscount)
        else getString(R.string.course_coupons_none)
    }

    override fun showCoupons(reset: Boolean, model: CourseCouponsModel?) {
        // The loading flag is cleared before drawing, so the more button works again.
        presenter.setLoading(false)
        // Each row is the code, name and discount, then a used count when totalRedeem is present,
        // then a claimed note when the coupon has a redeemId.
        val rows = model?.data?.couponsList.orEmpty().map {
            getString(R.string.course_coupons_line, it.coupon.code, it.coupon.name, it.discount) +
                (it.coupon.totalRedeem?.let { used -> getString(R.string.course_coupons_used_x, used) } ?: "") +
                (if (it.coupon.redeemId != null) getString(R.string.course_coupons_claimed) else "")
        }
        val list = text(R.id.tv_coupons)
        // A reset replaces the text. Otherwise the new rows follow the existing non-empty lines;
        // for example, "A\nB" plus row C becomes "A\nB\nC".
        list.text = (if (reset) rows else list.text.lines().filter { it.isNotEmpty() } + rows).joinToString("\n")
        // Shows the drawn line count against the server's totalCount, for example 2 of 10. A
        // missing total shows 0.
        text(R.id.tv_coupon_count).text =
            getString(R.string.course_coupons_x_of_y, list.text.lines().count { it.isNotEmpty() }, model?.data?.totalCount ?: 0)
    }

    override fun onCouponApplied(code: String, redeemId: String?) {
        appliedCode = code
        this.redeemId = redeemId
        text(R.id.tv_applied).text = getString(R.string.course_coupons_applied_x, code)
        // Refetches so that the price label and redeemId match the server.
        presenter.fetchCourseCoupons(courseId)
    }

    override fun onCouponRemoved(code: String, redeemId: String?) {
        // The held state is cleared before the refetch, so the remove button does nothing until a
        // new redeemId arrives.
        appliedCode = null
        this.redeemId = null
        text(R.id.tv_applied).text = getString(R.string.course_coupons_removed_x, code)
        presenter.fetchCourseCoupons(courseId)
    }

    override fun showError(error: String) {
        // Clears loading so that a failed page does not block later paging.
        presenter.setLoading(false)
        showMessage(error)
    }

    override fun onLikeStatusUpdated(status: Int) {
        liked = status
        text(R.id.tv_course_status).setText(if (status == 1) R.string.course_coupons_liked else R.string.course_coupons_not_liked)
    }

    override fun onCourseAddedToLibrary() = text(R.id.tv_course_status).setText(R.string.course_coupons_in_library)

    override fun showUpcomingLives(reset: Boolean, lives: ArrayList<UpcomingListResponseModel.UpcomingLiveModel>) {
        presenter.setLoading(false)
        val rows = lives.map { "${it.title} ${it.startTime}" }
        val list = text(R.id.tv_lives)
        // Blank lines are not filtered here: the lives button resets whenever this text is empty,
        // so an append always starts from filled text.
        list.text = (if (reset) rows else list.text.lines() + rows).joinToString("\n")
    }

    override fun onLiveSessionLoaded(data: CreateLiveSessionResponseModel.LiveSessionData, isScreenRecord: Boolean) {
        text(R.id.tv_live_session).text = getString(R.string.course_coupons_session_x, data.sessionId, data.title)
    }

    override fun showCourseList(courseId: Int, courseList: ArrayList<CourseListModel.CourseModel>?) {
        // A null list leaves the text empty.
        text(R.id.tv_course_list).text = courseList.orEmpty().joinToString("\n") { "${it.name} ₹${it.price}" }
    }

    private fun showContent() {
        // Does nothing until the overview has supplied an item.
        val item = content ?: return
        val id = item.id.toString()
        // The download status comes from dataManager and the index from the presenter, both keyed
        // by the id as a string.
        text(R.id.tv_content).text =
            getString(R.string.course_coupons_content_x, item.name, dataManager.getContentDownloadStatus(id), presenter.getIndex(id))
    }

    override fun onDestroy() {
        // Detach comes before super so that callbacks stop before the views go away.
        presenter.onDetach()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_COURSE_ID = "PARAM_COURSE_ID"
    }
}
