/*
 * The presenter contract for a paged, searchable content list. It covers fetching pages, posting
 * events and storing, reading or deleting offline records. Fetches continue from a kept offset, so
 * resetOffset is the way back to the first page.
 */
package app.videostore.content.offline

import co.classplus.app.data.model.videostore.content.ContentBaseModel

import app.ui.base.MvpPresenter
import app.ui.base.MvpView

interface ContentPresenter<V : MvpView> : MvpPresenter<V> {

    fun getSearchQuery(): String?
    fun setSearchQuery(searchQuery: String?)
    fun hasMore(): Boolean
    fun isLoading(): Boolean
    fun getDownloadStatus(contentId: String): Int
    fun fetchContent(folderId: Int, courseId: Int?, isFreeContent: Int?)
    fun postCourseEvent(courseId: Int, contentId: Int, contentType: Int, folderId: Int)
    fun removeContent(contentId: String)
    fun downloadContentOffline(model: ContentBaseModel, folderId: Int, url: String? = null)
    fun resetOffset()
}
