/*
 * Pages one folder's content into a plain ListView built in code. Loaded items pile up in items,
 * and contentNames holds one display string per item, rebuilt by showRows from the presenter's
 * stored download status. The two lists must stay index-aligned, because clicks look up items by
 * list position. Scrolling to the end fetches the next page while the presenter reports more and
 * is not loading. A search or a successful purchase clears both lists, resets the presenter's
 * offset and fetches again.
 */
package app.videostore.content.offline

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.ui.base.BaseActivity
import app.ui.base.MvpView
import app.ui.common.download.FileDownloader
import app.utils.AppConstants
import co.classplus.app.R
import co.classplus.app.data.model.videostore.content.ContentBaseModel
import co.classplus.app.data.model.videostore.content.GetBatchContentModel
import java.io.File
import javax.inject.Inject

/**
 * Lists the content of one folder, a page at a time. Reads "PARAM_FOLDER_ID" and the optional
 * "PARAM_COURSE_ID" and "PARAM_IS_FREE_CONTENT" from its arguments. A tap opens an item (posts the course
 * event; a document is downloaded and opened); a long press stores a video for offline use, or removes a
 * stored item. Each row shows the item's stored download status.
 */
class ContentFragment : Fragment(), ContentListView {

    @Inject
    lateinit var presenter: ContentPresenterImpl<ContentListView>

    private lateinit var progressBar: ProgressBar
    private lateinit var contentNames: ArrayAdapter<String>
    /**
     * Every item loaded so far, in page order; row i of the list shows items[i].
     */
    private val items = ArrayList<ContentBaseModel>()

    override fun onAttach(context: Context) {
        // The host must be a BaseActivity; the cast below throws ClassCastException for any other
        // host.
        super.onAttach(context)
        (context as BaseActivity).screenComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        progressBar = ProgressBar(ctx).apply { visibility = View.GONE }
        contentNames = ArrayAdapter(ctx, android.R.layout.simple_list_item_1, ArrayList<String>())
        val list = ListView(ctx).apply {
            id = android.R.id.list
            adapter = contentNames
            // position indexes items directly, which holds because showRows builds contentNames
            // from items in the same order.
            setOnItemClickListener { _, _, position, _ -> open(items[position]) }
            // Returning true consumes the long press, so no click follows it.
            setOnItemLongClickListener { _, _, position, _ -> toggleDownload(items[position]); true }
            setOnScrollListener(object : AbsListView.OnScrollListener {
                override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}

                override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                    // The list counts as at its end once the last visible row reaches the total,
                    // e.g. first row 10, 8 visible, 18 in all. An empty list never counts, so the
                    // first page comes from onViewCreated.
                    val atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                    // onScroll fires many times while the end stays on screen; isLoading keeps a
                    // page that is still loading from being requested again.
                    if (atEnd && presenter.hasMore() && !presenter.isLoading()) {
                        fetchContent()
                    }
                }
            })
        }
        return LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            addView(progressBar)
            addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is attached in onViewCreated and detached in onDestroyView, matching the
        // life of the view.
        presenter.onAttach(this)
        fetchContent()
    }

    override fun onResume() {
        super.onResume()
        // Download statuses may have changed while the screen was away, so the row texts are
        // rebuilt.
        showRows()
    }

    override fun onDestroyView() {
        presenter.onDetach()
        super.onDestroyView()
    }

    fun getFolderId(): Int = arguments?.getInt(PARAM_FOLDER_ID, -1) ?: -1

    private fun fetchContent() {
        val args = arguments
        // containsKey tells a missing key apart from a stored 0, so a missing key passes null
        // instead of Bundle's default of 0.
        val courseId = if (args?.containsKey(PARAM_COURSE_ID) == true) args.getInt(PARAM_COURSE_ID) else null
        val isFreeContent = if (args?.containsKey(PARAM_IS_FREE_CONTENT) == true) args.getInt(PARAM_IS_FREE_CONTENT) else null
        presenter.fetchContent(getFolderId(), courseId, isFreeContent)
    }

    override fun showContentList(batchContentModel: GetBatchContentModel.BatchContentModel?) {
        // Each page is appended; a null model or list adds nothing, but the rows are still
        // redrawn.
        batchContentModel?.contentList?.let { items.addAll(it) }
        showRows()
    }

    private fun showRows() {
        contentNames.clear()
        contentNames.addAll(items.map {
            val status = presenter.getDownloadStatus(it.id.toString())
            // -1 means the item has no stored record; any other status is put into the row text
            // next to the name.
            if (status == -1) it.name ?: "" else getString(R.string.content_download_status, it.name, status)
        })
    }

    /** A new search starts again from the first page. */
    fun search(query: String) {
        // An empty query is passed on as null.
        presenter.setSearchQuery(query.ifEmpty { null })
        reload()
    }

    private fun open(model: ContentBaseModel) {
        // The course event is posted only when a course id was given.
        arguments?.takeIf { it.containsKey(PARAM_COURSE_ID) }?.let {
            presenter.postCourseEvent(it.getInt(PARAM_COURSE_ID), model.id, model.contentType, getFolderId())
        }
        val attachment = model.attachment
        if (model.contentType == AppConstants.ContentType.DOCUMENT.value && attachment != null) {
            // The document is saved in filesDir/documents under the last path segment of its url.
            val file = File(getContext().filesDir, "documents/" + Uri.parse(attachment.url).lastPathSegment)
            FileDownloader().download(attachment.url, presenter.accessToken, file,
                ContentDownloadCallback(getContext(), model, this, attachment))
        }
    }

    /** The video file itself is fetched by the player's downloader; its record is stored here as started. */
    private fun toggleDownload(model: ContentBaseModel) {
        val contentId = model.id.toString()
        // Any stored record, whatever its status, makes the long press a removal; an item that is
        // not a video and has no record is left alone.
        if (presenter.getDownloadStatus(contentId) != -1) {
            presenter.removeContent(contentId)
        } else if (model.contentType == AppConstants.ContentType.VIDEO.value) {
            model.status = DOWNLOAD_STARTED
            presenter.downloadContentOffline(model, getFolderId())
        }
        showRows()
    }

    override fun showError(errorMessage: String?) {
        showToast(errorMessage)
    }

    /** Purchased content becomes available, so the list is loaded again from the first page. */
    override fun onPurchaseSuccess() = reload()

    private fun reload() {
        // Both lists are cleared together so they stay aligned, and resetting the offset makes the
        // next fetch start at the first page.
        items.clear()
        contentNames.clear()
        presenter.resetOffset()
        fetchContent()
    }

    override fun showLoading() {
        progressBar.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        progressBar.visibility = View.GONE
    }

    override fun showProgress() = showLoading()

    override fun hideProgress() = hideLoading()

    override fun showLoader() = showLoading()

    override fun hideLoader() = hideLoading()

    override fun showMessage(message: String?) = showToast(message)

    override fun showMessage(resId: Int) = showToast(getString(resId))

    override fun showToast(message: String?) {
        // Uses the parent's nullable context, so a message that arrives after detach is dropped,
        // where the overridden getContext would throw.
        val ctx = super.getContext() ?: return
        if (!message.isNullOrEmpty()) Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show()
    }

    /** Throws when the fragment is not attached, as requireContext does. */
    override fun getContext(): Context =
        super.getContext() ?: throw IllegalStateException("ContentFragment is not attached to a context")

    /** The host screen offers the retry; a host that is not an MvpView only shows the message. */
    override fun showRetry(message: String?, retry: Runnable) {
        val host = activity
        if (host is MvpView) host.showRetry(message, retry) else showToast(message)
    }

    private companion object {
        const val PARAM_FOLDER_ID = "PARAM_FOLDER_ID"
        const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        const val PARAM_IS_FREE_CONTENT = "PARAM_IS_FREE_CONTENT"
        /**
         * The status value stored on a video when its offline record is created.
         */
        const val DOWNLOAD_STARTED = 1
    }
}
