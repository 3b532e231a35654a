/*
 * Presents a paged content list and its related actions. Each network call runs on the io
 * scheduler and its result is handled on the ui scheduler, with the subscription held in the
 * shared composite disposable. fetchContent sends the current offset, page size and search query,
 * and the success handler sets hasMore and advances the offset, so pages load in order. Each
 * failed call packs its arguments into a Bundle tagged with an API name, and retryCall unpacks
 * that Bundle to repeat the same call. Offline download records are built from a content model and
 * read, written or deleted through the data manager.
 */
package app.videostore.content.offline

import android.os.Bundle

import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.model.videostore.content.ContentBaseModel
import co.classplus.app.data.model.videostore.content.GetBatchContentModel
import co.classplus.app.data.model.videostore.overview.SubscribeCartResponseModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter

import app.data.DataManager
import app.data.db.entity.ContentItem
import app.utils.AppConstants
import app.utils.rx.SchedulerProvider
import app.utils.toMillis

import com.google.gson.JsonObject

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

class ContentPresenterImpl<V : ContentListView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), ContentPresenter<V> {

    /**
     * The start index of the next page. It grows by pageSize only after a full page, and only
     * resetOffset sets it back to 0.
     */
    private var offset = 0
    private var searchQuery: String? = null
    /**
     * Set true when fetchContent starts and back to false in its success or error handler.
     */
    private var isLoading = false
    private val pageSize = 20
    /**
     * Starts true so the first page can be requested, then is set from each successful page's
     * size.
     */
    private var hasMore = true

    /**
     * The API tags tell retryCall which call failed, and the PARAM keys name the Bundle entries
     * that hold that call's arguments.
     */
    companion object {
        private const val API_POST_COURSE_EVENT = "API_POST_COURSE_EVENT"
        private const val API_GET_CONTENT = "API_GET_CONTENT"
        private const val API_PURCHASE_COURSE = "API_PURCHASE_COURSE"
        private const val PARAM_FOLDER_ID = "PARAM_FOLDER_ID"
        private const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        private const val PARAM_CONTENT_ID = "PARAM_CONTENT_ID"
        private const val PARAM_CONTENT_TYPE = "PARAM_CONTENT_TYPE"
        private const val PARAM_ORDER_ID = "PARAM_ORDER_ID"
        private const val PARAM_TRANSACTION_ID = "PARAM_TRANSACTION_ID"
        private const val PARAM_AMOUNT = "PARAM_AMOUNT"
        private const val PARAM_SELECTED_STATE_NAME = "PARAM_SELECTED_STATE_NAME"
        private const val PARAM_SELECTED_STATE_KEY = "PARAM_SELECTED_STATE_KEY"
        private const val PARAM_SET_DEF = "PARAM_SET_DEF"
        private const val PARAM_IS_FREE_CONTENT = "PARAM_IS_FREE_CONTENT"
    }


    /**
     * Posts the folder, content and type ids as a JSON body for the given course. Errors go to
     * onCourseEventError with all four ids, so the same event can be posted again.
     */
    override fun postCourseEvent(courseId: Int, contentId: Int, contentType: Int, folderId: Int) {
        compositeDisposable.add(
            dataManager.postCourseEvent(
                accessToken, courseId, buildContentEventBody(folderId, contentId, contentType)
            ).subscribeOn(
                schedulerProvider.io()
            ).observeOn(schedulerProvider.ui())
                .subscribe({ onCourseEventPosted(it) }, {
                    onCourseEventError(
                        courseId, folderId, contentId, contentType, it
                    )
                })
        )
    }

    private fun onCourseEventPosted(model: BaseResponseModel?) {
        if (!isViewAttached()) {
            return
        }
    }

    private fun onCourseEventError(
        courseId: Int,
        folderId: Int,
        contentId: Int,
        contentType: Int,
        throwable: Throwable,
    ) {
        if (!isViewAttached()) {
            return
        }
        val bundle = Bundle()
        bundle.putInt(PARAM_COURSE_ID, courseId)
        bundle.putInt(PARAM_FOLDER_ID, folderId)
        bundle.putInt(PARAM_CONTENT_ID, contentId)
        bundle.putInt(PARAM_CONTENT_TYPE, contentType)
        // The four ids are kept so retryCall can replay the same event.
        handleError(throwable as? RetrofitException, bundle, API_POST_COURSE_EVENT)
    }

    /**
     * Loads one page at the current offset. A folderId of -1 is sent as null, and isFreeContent is
     * sent only when it equals 1, otherwise as null. For example, fetchContent(-1, 7, 0) asks for
     * course 7 with no folder and no free filter.
     */
    override fun fetchContent(folderId: Int, courseId: Int?, isFreeContent: Int?) {
        isLoading = true
        mvpView.showProgress()
        compositeDisposable.add(
            dataManager.fetchContentList(
                accessToken,
                if (folderId == -1) null else folderId,
                pageSize,
                offset,
                searchQuery,
                courseId,
                isFreeContent.takeIf { it == 1 }
            ).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe(
                { onContentFetched(it) },
                { onContentError(folderId, courseId, isFreeContent, it) }
            )
        )
    }

    private fun onContentFetched(getBatchContentModel: GetBatchContentModel) {
        if (!isViewAttached()) return
        isLoading = false
        mvpView.hideProgress()
        // The page is full only when a complete pageSize batch came back; a shorter batch, or a
        // missing model or list, ends paging.
        hasMore = (getBatchContentModel.batchContentModel?.contentList?.size ?: 0) >= pageSize
        // With pageSize 20, offset 0 and a batch of 20 moves offset to 20 with hasMore true. A
        // later batch of 7 sets hasMore false and leaves offset at 20.
        if (hasMore) {
            offset += pageSize
        }
        mvpView.showContentList(getBatchContentModel.batchContentModel)
    }

    private fun onContentError(
        folderId: Int,
        courseId: Int?,
        isFreeContent: Int?,
        throwable: Throwable,
    ) {
        if (!isViewAttached()) {
            return
        }
        isLoading = false
        mvpView.hideProgress()
        (throwable as? RetrofitException)?.let {
            // A 406 response shows the server's message directly and skips handleError, so no
            // retry Bundle is built for it.
            if (it.statusCode == 406) {
                mvpView.showError(it.errorMessage)
                return
            }
        }

        val bundle = Bundle()
        bundle.putInt(PARAM_FOLDER_ID, folderId)
        // Course and free-content ids go in only when present, so retryCall can use containsKey to
        // restore null.
        courseId?.let { bundle.putInt(PARAM_COURSE_ID, it) }
        isFreeContent?.let { bundle.putInt(PARAM_IS_FREE_CONTENT, it) }

        // A throwable that is not a RetrofitException reaches handleError as null.
        handleError(throwable as? RetrofitException, bundle, API_GET_CONTENT)
    }

    /**
     * The body carries only folderId, contentId and contentType; the course id is passed
     * separately to the request.
     */
    private fun buildContentEventBody(
        folderId: Int,
        contentId: Int,
        contentType: Int
    ): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("folderId", folderId)
        jsonObject.addProperty("contentId", contentId)
        jsonObject.addProperty("contentType", contentType)
        return jsonObject
    }

    /**
     * Submits a completed payment for the course. Only the state name goes into the request body;
     * isSetDefault and the state key are used only after success, to save the default state.
     */
    fun purchaseCourse(
        orderId: String,
        razorpayTransactionId: String,
        amount: Long,
        isSetDefault: Boolean,
        selectedState: String,
        selectedStateKey: String?,
    ) {
        mvpView.showProgress()
        compositeDisposable.add(
            dataManager.purchaseCourse(
                accessToken, buildPaymentParams(
                    orderId, razorpayTransactionId, amount, selectedState
                )
            ).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe(
                { onOrderPurchased(isSetDefault, selectedStateKey, selectedState, it) },
                {
                    onPurchaseError(
                        orderId,
                        razorpayTransactionId,
                        amount,
                        isSetDefault,
                        selectedState,
                        selectedStateKey,
                        it
                    )
                })
        )
    }

    /**
     * Saves the selected state only when the caller asked to make it the default, then reports
     * success to the view. The response model is not read.
     */
    private fun onOrderPurchased(
        isSetDefault: Boolean,
        selectedStateKey: String?,
        selectedState: String,
        model: SubscribeCartResponseModel,
    ) {
        if (!isViewAttached()) {
            return
        }
        mvpView.hideProgress()
        if (isSetDefault) {
            dataManager.saveSelectedState(selectedStateKey, selectedState)
        }
        mvpView.onPurchaseSuccess()
    }

    /**
     * Stores all six purchase arguments, including a state key that may be null, so retryCall can
     * resend the same payment.
     */
    private fun onPurchaseError(
        orderId: String,
        razorpayTransactionId: String,
        amount: Long,
        isSetDefault: Boolean,
        selectedState: String,
        selectedStateKey: String?,
        throwable: Throwable,
    ) {
        if (!isViewAttached()) {
            return
        }
        mvpView.hideProgress()
        val bundle = Bundle()
        bundle.putString(PARAM_ORDER_ID, orderId)
        bundle.putString(PARAM_TRANSACTION_ID, razorpayTransactionId)
        bundle.putLong(PARAM_AMOUNT, amount)
        bundle.putBoolean(PARAM_SET_DEF, isSetDefault)
        bundle.putString(PARAM_SELECTED_STATE_NAME, selectedState)
        bundle.putString(PARAM_SELECTED_STATE_KEY, selectedStateKey)
        handleError(throwable as? RetrofitException, bundle, API_PURCHASE_COURSE)
    }

    /**
     * Builds the purchase body; isCouponApplied is always sent as 0 here.
     */
    private fun buildPaymentParams(
        orderId: String?,
        transactionId: String?,
        amount: Long,
        selectedState: String?
    ): JsonObject {
        val paymentParams = JsonObject()
        paymentParams.addProperty("orderId", orderId)
        paymentParams.addProperty("paymentTransactionId", transactionId)
        paymentParams.addProperty("totalAmount", amount)
        paymentParams.addProperty("state", selectedState)
        paymentParams.addProperty("isCouponApplied", 0)
        return paymentParams
    }


    /**
     * Converts the model into a stored record and inserts it. A non-null attachmentUrl makes it a
     * document record instead of a video record.
     */
    override fun downloadContentOffline(
        model: ContentBaseModel,
        folderId: Int,
        attachmentUrl: String?
    ) {
        dataManager.insertContent(toDownloadItem(model, folderId, attachmentUrl))
    }

    /**
     * Get Download Status of Content
     **/
    override fun getDownloadStatus(contentId: String): Int {
        return dataManager.getContentDownloadStatus(contentId)
    }

    private fun toDownloadItem(
        model: ContentBaseModel,
        folderId: Int,
        attachmentUrl: String?
    ): ContentItem {
        var durationInMilliSecond = 0L
        // Duration first comes from parsing model.duration. If that parse throws, the model's own
        // millisecond value is used instead.
        try {
            durationInMilliSecond = model.duration.toMillis()
        } catch (exception: Exception) {
            durationInMilliSecond = model.durationInMiliSecond
        }

        // Every record starts typed as a video, and a null model status is stored as -1.
        val contentItem = ContentItem(
            contentId = model.id.toString(),
            name = model.name,
            description = model.description,
            downloadStatus = model.status ?: -1,
            type = AppConstants.ContentType.VIDEO.value.toString(),
            url = model.url,
            folderId = folderId,
            vidKey = model.vidKey,
            durationMilliSec = durationInMilliSecond,
            courseName = model.courseName
        )

        contentItem.apply {
            host = model.host
            lastSeek = model.lastSeek
            videoCountAvailable = model.videoCountAvailable ?: -1
            videoDurationAvailable = model.videoDurationAvailable
            videoMaxDuration = model.videoMaxDuration
            videoMaxCount = model.videoMaxCount
            // Each flag is 0 when its limit is -1 and 1 otherwise. For example, videoMaxCount 5
            // gives maxCountFlag 1.
            maxCountFlag = if (model.videoMaxCount == -1) 0 else 1
            maxDurationFlag =
                if (model.videoMaxDuration == -1L) 0 else 1
            securedDownloads = model.securedDownloads
            // Every new record gets -1 for progress and seek position, and the text "-1" for the
            // key, type and checksum fields.
            progress = -1
            seekPosition = -1
            awsKey = "-1"
            encryptionKey = "-1"
            mimeType = "-1"
            checksum = "-1"
        }
        // Only for an attachment: the record takes the URL as its document URL, switches its type
        // to document and copies the outside-app PDF download permission.
        attachmentUrl?.let {
            contentItem.documentUrl = it
            contentItem.type = AppConstants.ContentType.DOCUMENT.value.toString()
            contentItem.allowOutsideAppDownload = model.isAllowOutSideAppPdfDownload
        }
        return contentItem
    }

    override fun getSearchQuery(): String? {
        return searchQuery
    }

    override fun setSearchQuery(searchQuery: String?) {
        this.searchQuery = searchQuery
    }

    override fun hasMore(): Boolean {
        return hasMore
    }

    override fun isLoading(): Boolean {
        return isLoading
    }

    /**
     * Clears only the page offset; hasMore and searchQuery keep their values.
     */
    override fun resetOffset() {
        offset = 0
    }

    /**
     * Deletes the stored offline record for this content id through the data manager.
     */
    override fun removeContent(contentId: String) {
        dataManager.deleteContent(contentId)
    }

    /**
     * Replays a failed call using the tag and Bundle saved by its error handler. A tag that
     * matches no branch does nothing.
     */
    override fun retryCall(bundle: Bundle?, tag: String?) {
        when (tag) {
            // A null Bundle skips the retry for this tag.
            API_POST_COURSE_EVENT -> bundle?.run {
                postCourseEvent(
                    getInt(PARAM_COURSE_ID),
                    getInt(PARAM_CONTENT_ID),
                    getInt(PARAM_CONTENT_TYPE),
                    getInt(PARAM_FOLDER_ID)
                )
            }

            // A retried fetch starts from the current offset, because failed fetches never advance
            // it.
            API_GET_CONTENT -> bundle!!.run {
                fetchContent(
                    getInt(PARAM_FOLDER_ID),
                    if (containsKey(PARAM_COURSE_ID)) getInt(PARAM_COURSE_ID) else null,
                    if (containsKey(PARAM_IS_FREE_CONTENT)) getInt(PARAM_IS_FREE_CONTENT) else null
                )
            }

            API_PURCHASE_COURSE -> {
                if (bundle != null) {
                    // Missing strings fall back to empty text, while the state key comes back null
                    // if it was stored that way.
                    val orderId = bundle.getString(PARAM_ORDER_ID, "")
                    val transactionId = bundle.getString(PARAM_TRANSACTION_ID, "")
                    val amount = bundle.getLong(PARAM_AMOUNT)
                    val isDefault = bundle.getBoolean(PARAM_SET_DEF)
                    val selectedStateName =
                        bundle.getString(PARAM_SELECTED_STATE_NAME, "")
                    purchaseCourse(
                        orderId,
                        transactionId,
                        amount,
                        isDefault,
                        selectedStateName,
                        bundle.getString(PARAM_SELECTED_STATE_KEY)
                    )
                }
            }

        }


    }
}
