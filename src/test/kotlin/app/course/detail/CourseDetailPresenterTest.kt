package app.course.detail

import android.content.Context
import org.robolectric.RuntimeEnvironment
import app.awaitUntil
import app.dataManager
import app.signIn
import app.utils.rx.AppSchedulerProvider
import co.classplus.app.data.model.videostore.course.CourseDetailModel
import co.classplus.app.data.network.retrofit.RetrofitException
import io.reactivex.disposables.CompositeDisposable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class CourseDetailPresenterTest {
    private val backend = Backend()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aFailedCallArrivesAsRetrofitExceptionWithTheServersStatusAndMessage() {
        signIn(backend.start(), "not-a-seeded-token")

        val error = runCatching { dataManager().getCourseDetail("not-a-seeded-token", 7).blockingFirst() }
            .exceptionOrNull()

        assertTrue(error is RetrofitException)
        error as RetrofitException
        assertEquals(401, error.statusCode)
        assertTrue(error.isHttpCode)
        assertEquals("Your session has expired, please sign in again", error.errorMessage)
    }

    @Test
    fun aFailedCallIsShownWithARetryThatRepeatsIt() {
        signIn(backend.start(), "not-a-seeded-token")
        val view = RecordingView()
        val presenter = CourseDetailPresenterImpl<CourseDetailView>(dataManager(), AppSchedulerProvider(), CompositeDisposable())
        presenter.onAttach(view)

        presenter.getCourseDetail(7)
        awaitUntil { view.retries.isNotEmpty() }

        assertEquals(listOf("Your session has expired, please sign in again"), view.messages)
        view.retries.single().run()
        awaitUntil { view.retries.size == 2 }
        assertEquals(2, view.loadings)
    }

    private class RecordingView : CourseDetailView {
        val messages = ArrayList<String?>()
        val retries = ArrayList<Runnable>()
        var loadings = 0

        override fun showRetry(message: String?, retry: Runnable) {
            messages.add(message)
            retries.add(retry)
        }

        override fun showLoading() { loadings++ }
        override fun hideLoading() {}
        override fun showProgress() {}
        override fun hideProgress() {}
        override fun showLoader() {}
        override fun hideLoader() {}
        override fun showMessage(message: String?) { messages.add(message) }
        override fun showMessage(resId: Int) {}
        override fun showToast(message: String?) { messages.add(message) }
        override fun getContext(): Context = RuntimeEnvironment.getApplication()
        override fun showCourseDetail(courseDetailModel: CourseDetailModel) {}
        override fun showError(errorMessage: String) { messages.add(errorMessage) }
        override fun showPurchaseSuccess() {}
    }
}
