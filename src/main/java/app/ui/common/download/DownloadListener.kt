package app.ui.common.download

/**
 * Outcome of a file download.
 */
interface DownloadListener {
    fun onError(errorMessage: String)
    fun onDownloadError(errorMessage: String)
    fun onDownloadSuccess(downloadFilePath: String)
}
