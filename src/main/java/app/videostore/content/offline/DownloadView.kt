/*
 * The callback contract for a download screen. It reports progress and completion per content and
 * folder, offers storage, connectivity and offline-enabled checks, and shows messages, status text
 * or closes the screen.
 */
package app.videostore.content.offline

import co.classplus.app.data.model.videostore.content.ContentBaseModel

interface DownloadView {

    fun onDownloadComplete()

    fun isStoragePermitted(): Boolean

    fun updateDownloadStatus(contentId: Int, folderId: Long, progress: Int, seekPosition: String)

    fun hideProgress()

    fun showMessage(message: String?, isSuccess: Boolean)

    fun onContentReady(contentId: Int, model: ContentBaseModel?, folderId: Long, url: String)

    fun getCurrentContentId(): Long?

    fun isConnected(): Boolean

    fun showStatus(status: String, isVisible: Boolean)

    fun closeActivity()

    fun isOfflineEnabled(): Boolean
}
