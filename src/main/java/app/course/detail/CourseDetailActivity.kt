/*
 * Shows one course's title and its batches, loaded through the injected presenter, and writes
 * errors and purchase success to a single status line. onCreate injects before attaching the
 * presenter, because the presenter field is set only by that injection, and asks for the course
 * only after attaching; onDestroy detaches it again. The price kept from the latest detail is what
 * a payment success sends along with the course id and transaction id.
 */
package app.course.detail

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseActivity
import co.classplus.app.R
import co.classplus.app.data.model.videostore.course.CourseDetailModel
import javax.inject.Inject

/**
 * A course and its batches, opened with the course id (extra [CourseDetailPresenterImpl.PARAM_COURSE_ID]);
 * the payment gateway reports a payment through [onPaymentSuccess], which buys the course.
 */
class CourseDetailActivity : BaseActivity(), CourseDetailView, CourseBatchAdapter.OnBatchClickListener {

    @Inject
    lateinit var presenter: CourseDetailPresenterImpl<CourseDetailView>

    private lateinit var adapter: CourseBatchAdapter
    private lateinit var status: TextView
    private var courseId = 0
    /**
     * Zero until showCourseDetail runs, so a payment reported before the detail arrives sends a
     * price of 0.
     */
    private var price = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_detail)
        screenComponent.inject(this)
        presenter.onAttach(this)

        // A missing extra gives course id 0, which is still sent to getCourseDetail.
        courseId = intent.getIntExtra(CourseDetailPresenterImpl.PARAM_COURSE_ID, 0)
        status = findViewById(R.id.tv_purchase_status)
        // The list starts empty; showCourseDetail fills it.
        adapter = CourseBatchAdapter(this, ArrayList(), courseBatchListener = this)
        findViewById<RecyclerView>(R.id.rv_batches).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        // The order status is read once here and is not refreshed after a purchase.
        findViewById<TextView>(R.id.tv_order_status).text = getString(R.string.order_status_x, presenter.getOrderStatus())
        presenter.getCourseDetail(courseId)
    }

    override fun showCourseDetail(courseDetailModel: CourseDetailModel) {
        findViewById<TextView>(R.id.tv_course_title).text = courseDetailModel.name
        price = courseDetailModel.price
        // Clearing first makes a repeated detail load replace the batch list instead of appending
        // to it; null batches become an empty list.
        adapter.clearBatches()
        adapter.addBatches(courseDetailModel.batches ?: ArrayList())
    }

    override fun onBatchClick(batch: CourseDetailModel.CourseDetailBatchModel) = showToast(batch.name)

    /** What the payment gateway calls with its transaction id once the user has paid the course's price. */
    fun onPaymentSuccess(transactionId: String) = presenter.purchaseCourse(courseId, transactionId, price)

    override fun showError(errorMessage: String) {
        status.text = errorMessage
    }

    override fun showPurchaseSuccess() {
        status.text = getString(R.string.course_bought)
    }

    override fun onDestroy() {
        // Detaches before super.onDestroy, undoing the attach made in onCreate.
        presenter.onDetach()
        super.onDestroy()
    }
}
