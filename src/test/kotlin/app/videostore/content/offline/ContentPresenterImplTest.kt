package app.videostore.content.offline

import app.dataManager
import app.utils.rx.AppSchedulerProvider
import co.classplus.app.data.model.videostore.content.ContentBaseModel
import com.google.gson.Gson
import io.reactivex.disposables.CompositeDisposable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContentPresenterImplTest {

    @Test
    fun downloadedContentIsStoredUntilRemoved() {
        val presenter = ContentPresenterImpl<ContentListView>(dataManager(), AppSchedulerProvider(), CompositeDisposable())
        val model = Gson().fromJson("""{"id": 42, "name": "Algebra notes", "duration": "bad"}""", ContentBaseModel::class.java)
        assertEquals(-1, presenter.getDownloadStatus("42"))

        model.status = 3
        presenter.downloadContentOffline(model, 5, "/files/algebra.pdf")
        assertEquals(3, presenter.getDownloadStatus("42"))

        model.status = 4
        presenter.downloadContentOffline(model, 5, "/files/algebra.pdf")
        assertEquals(4, presenter.getDownloadStatus("42"))

        presenter.removeContent("42")
        assertEquals(-1, presenter.getDownloadStatus("42"))
    }
}
