/*
 * Handles the end of one attachment download for a content model shown in a fragment. On failure
 * it shows a toast and opens the attachment's remote URL in the PDF viewer instead. On success it
 * sets the model's status to 3 and asks the fragment's presenter to store the content for offline
 * use, under the fragment's folder with the local file path. It then opens the downloaded file.
 */
package app.videostore.content.offline

import android.content.Context
import android.content.Intent
import android.widget.Toast

import co.alexis.xqcll.R
import co.classplus.app.data.model.notices.history.Attachment
import co.classplus.app.data.model.videostore.content.ContentBaseModel
import co.classplus.app.ui.common.pdfview.PdfViewerActivity

import app.ui.common.download.DownloadListener
import app.utils.FileUtils

import java.io.File

// Callback for content file download
class ContentDownloadCallback(
    private val context: Context,
    private val model: ContentBaseModel,
    private val fragment: ContentFragment,
    private val attachment: Attachment
) : DownloadListener {

    /**
     * Generic errors take the same path as download errors.
     */
    override fun onError(errorMessage: String) {
        onDownloadError(errorMessage)
    }

    override fun onDownloadError(errorMessage: String) {
        Toast.makeText(context, context.getString(R.string.downloading_failed_try_again), Toast.LENGTH_SHORT).show()
        val intent = Intent(context, PdfViewerActivity::class.java)
        intent.putExtra("PARAM_DOC_URL", attachment.getUrl())
        context.startActivity(intent)
    }

    override fun onDownloadSuccess(downloadFilePath: String) {
        Toast.makeText(context, context.getString(R.string.file_successfully_downloaded_msg), Toast.LENGTH_SHORT).show()
        // The status must be set before the presenter call, because that call copies model.status
        // into the stored record's download status.
        model.status = 3
        fragment.presenter.downloadContentOffline(
            model,
            fragment.getFolderId(),
            downloadFilePath
        )
        FileUtils.openFile(context, File(downloadFilePath))
    }
}
