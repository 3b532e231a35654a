/*
 * Presents a conversation's participants and runs the group actions on them: creating a group,
 * paging through members, removing one, switching a member's reply permission and renaming the
 * group. Each public action sends a request through DataManager on the io scheduler, receives the
 * result on the ui scheduler and adds the subscription to the shared CompositeDisposable. Success
 * handlers update the view. Failure handlers put the call's arguments into a Bundle under an API
 * tag and pass them to handleError, and retryCall reads the Bundle back to repeat the same call.
 * The paging fields are shared between loadParticipants and onParticipantsLoaded, so a fresh list
 * must pass isToClear to start again from offset 0.
 */
package app.chat.participants

import android.os.Bundle
import co.alexis.xqcll.R
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.model.chat.CreateConversationResponse
import co.classplus.app.data.model.chatV2.ChatUser
import co.classplus.app.data.model.chatV2.ParticipantsResponseModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import app.data.DataManager
import app.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class ParticipantsPresenterImpl<V : ParticipantsView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), ParticipantsPresenter<V> {

    /**
     * Number of participants already received; sent as the offset of the next page request and
     * advanced only after a full page arrives.
     */
    private var offset: Int = 0
    /**
     * Page size sent with every participants request and also used to decide whether a page was
     * the last one.
     */
    private var pageSize: Int = 20
    /**
     * Starts true and is set again by resetPagination; onParticipantsLoaded clears it when a short
     * page arrives.
     */
    private var hasMore: Boolean = true
    /**
     * Set to true when a participants request starts; within this class only setLoadingMore clears
     * it.
     */
    private var loadingMore: Boolean = false

    override fun isLoadingMore(): Boolean {
        return loadingMore
    }

    override fun hasMoreItems(): Boolean {
        return hasMore
    }

    /**
     * Shows the loading state before the request; onCreateGroupSucceeded hides it and passes the
     * new conversation id to the view.
     */
    override fun createGroup(conversationType: Int, conversationName: String, participantList: ArrayList<Int>) {
        getView().showLoading()
        getCompositeDisposable().add(getDataManager().createConversation(getDataManager().getAccessToken(), buildCreateGroupRequest(conversationType, conversationName, participantList))
            .subscribeOn(getSchedulerProvider().io())
            .observeOn(getSchedulerProvider().ui())
            .subscribe({ response: CreateConversationResponse -> onCreateGroupSucceeded(response) }
                , { throwable -> onCreateGroupFailed(conversationType, conversationName, participantList, throwable) }))
    }

    /**
     * Sends action 0 through buildUpdateRequest: with an empty name and action 0, the body gets
     * participantIdList [participantId] and "action": 0, and canReply -1 is never reached. Unlike
     * the other actions, it does not call showLoading.
     */
    override fun removeParticipant(conversationId: String, participantId: Int) {
        getCompositeDisposable().add(getDataManager().removeParticipants(getDataManager().getAccessToken(), buildUpdateRequest(conversationId, participantId, "", -1, 0))
            .subscribeOn(getSchedulerProvider().io())
            .observeOn(getSchedulerProvider().ui())
            .subscribe({ response -> onParticipantRemoved(response) }
                , { throwable: Throwable -> onRemoveParticipantFailed(conversationId, participantId, throwable) }))
    }

    /**
     * Pagination is reset before the request is built, so a cleared load always asks for offset 0
     * even if earlier pages moved it forward.
     */
    override fun loadParticipants(isToClear: Boolean, conversationId: String, query: String) {
        getView().showLoading()
        loadingMore = true
        if (isToClear) {
            resetPagination()
        }
        getCompositeDisposable().add(getDataManager().getParticipants(getDataManager().getAccessToken(), conversationId, query, pageSize, offset)
            .subscribeOn(getSchedulerProvider().io())
            .observeOn(getSchedulerProvider().ui())
            .subscribe({ response -> onParticipantsLoaded(isToClear, response) }
                , { throwable: Throwable -> onParticipantsLoadFailed(isToClear, conversationId, query, throwable) }))
    }

    /**
     * Uses buildReplyRequest, which sends a single participantId rather than a list. With action
     * -1 and an empty name, canReply is set to replyStatus unless replyStatus is -1, in which case
     * no flag is sent.
     */
    override fun switchReplyStatus(conversationId: String, participantId: Int, replyStatus: Int) {
        getCompositeDisposable().add(getDataManager().updateReplyStatus(getDataManager().getAccessToken(), buildReplyRequest(conversationId, participantId, "", replyStatus, -1))
            .subscribeOn(getSchedulerProvider().io())
            .observeOn(getSchedulerProvider().ui())
            .subscribe({ response -> onReplyStatusSwitched(replyStatus, response) }
                , { throwable: Throwable -> onSwitchReplyStatusFailed(conversationId, participantId, replyStatus, throwable) }))
    }

    /**
     * Passing participantId -1 leaves out any participant list, and a non-empty name makes
     * conversationName the only optional field. An empty name with canReply and action both -1
     * sends only the conversation id.
     */
    override fun updateGroupName(conversationId: String, name: String) {
        getCompositeDisposable().add(getDataManager().updateConversationName(getDataManager().getAccessToken(), buildUpdateRequest(conversationId, -1, name, -1, -1))
            .subscribeOn(getSchedulerProvider().io())
            .observeOn(getSchedulerProvider().ui())
            .subscribe({ response -> onGroupNameUpdated(name, response) }
                , { throwable: Throwable -> onUpdateGroupNameFailed(conversationId, name, throwable) }))
    }

    /**
     * Does nothing if the view has gone. Otherwise the participant list goes into the Bundle as an
     * integer ArrayList, which is how retryCall reads it back.
     */
    private fun onCreateGroupFailed(conversationType: Int, conversationName: String
                                    , participantList: ArrayList<Int>, throwable: Throwable) {
        if (!isViewAttached()) {
            return
        }
        getView().hideLoading()
        // Safe cast: any throwable that is not a RetrofitException reaches handleError as null.
        val exception = throwable as? RetrofitException
        // The bundle holds every argument of the call, keyed by the PARAM constants.
        // retryCall reads the same keys back to repeat the call under the same tag.
        val bundle = Bundle().apply {
            putInt(PARAM_CONVERSATION_TYPE, conversationType)
            putString(PARAM_CONVERSATION_NAME, conversationName)
            putIntegerArrayList(PARAM_CONVERSATION_LIST, participantList)
        }
        handleError(exception, bundle, API_CREATE_GROUP)
    }

    /**
     * Reads conversationDetail.conversationId straight from the response and gives it to the view.
     */
    private fun onCreateGroupSucceeded(createConversationResponse: CreateConversationResponse) {
        getView().hideLoading()
        val conversationId = createConversationResponse.conversationDetail.conversationId
        getView().onGroupCreated(conversationId)
    }

    /**
     * Example with pageSize 20 and offset 0: a page of 20 keeps hasMore true and moves offset to
     * 20; a next page of 7 sets hasMore false and leaves offset at 20. If the list is null, both
     * fields stay as they were.
     */
    private fun onParticipantsLoaded(isToClear: Boolean, participantsResponse: ParticipantsResponseModel) {
        if (!isViewAttached()) {
            return
        }
        // A page shorter than the page size means there is nothing more to load
        participantsResponse.participantsResponse?.participantList?.run {
            if (size < pageSize) {
                setHasMore(false)
            } else {
                setHasMore(true)
                offset += pageSize
            }
        }
        getView().hideLoading()
        // A missing list becomes an empty list, so the view still gets the response and the
        // isToClear flag.
        val participants: MutableList<ChatUser> = participantsResponse.participantsResponse?.participantList?.toMutableList()
                ?: mutableListOf()
        getView().onParticipantsFetched(participantsResponse, isToClear, participants as ArrayList<ChatUser>)
    }

    /**
     * The Bundle stores isToClear as well, so a retried first page resets pagination again instead
     * of appending.
     */
    private fun onParticipantsLoadFailed(isToClear: Boolean, conversationId: String, query: String, throwable: Throwable) {
        if (!isViewAttached()) {
            return
        }
        getView().hideLoading()
        val exception = throwable as? RetrofitException
        val bundle = Bundle().apply {
            putString(PARAM_CONVERSATION_ID, conversationId)
            putString(PARAM_QUERY, query)
            putBoolean(PARAM_TO_CLEAR, isToClear)
        }
        handleError(exception, bundle, API_GET_PARTICIPANTS_LIST)
    }

    /**
     * The response body is not read; success alone triggers the toast and the view's refresh
     * through onParticipantsUpdated.
     */
    private fun onParticipantRemoved(response: BaseResponseModel?) {
        if (!isViewAttached()) {
            return
        }
        getView().showToast(ClassplusApplication.context.getString(R.string.participant_removed))
        getView().onParticipantsUpdated()
        getView().hideLoading()
    }

    private fun onRemoveParticipantFailed(conversationId: String, participantId: Int, throwable: Throwable) {
        if (!isViewAttached()) {
            return
        }
        getView().hideLoading()
        val exception = throwable as? RetrofitException
        val bundle = Bundle().apply {
            putString(PARAM_CONVERSATION_ID, conversationId)
            putInt(PARAM_PARTICIPANT_ID, participantId)
        }
        handleError(exception, bundle, API_REMOVE_PARTICIPANT)
    }

    /**
     * A status of 0 means replies were turned off and uses showMessage; every other value uses a
     * toast. Both paths then ask the view to refresh its participants.
     */
    private fun onReplyStatusSwitched(replyStatus: Int, response: BaseResponseModel?) {
        if (!isViewAttached()) {
            return
        }
        if (replyStatus == 0) {
            getView().showMessage(R.string.replies_are_turned_off)
        } else {
            getView().showToast(ClassplusApplication.context.getString(R.string.replies_are_turned_on))
        }
        getView().onParticipantsUpdated()
        getView().hideLoading()
    }

    private fun onSwitchReplyStatusFailed(conversationId: String, participantId: Int, replyStatus: Int, throwable: Throwable) {
        if (!isViewAttached()) {
            return
        }
        getView().hideLoading()
        val exception = throwable as? RetrofitException
        val bundle = Bundle().apply {
            putString(PARAM_CONVERSATION_ID, conversationId)
            putInt(PARAM_PARTICIPANT_ID, participantId)
            putInt(PARAM_REPLY_STATUS, replyStatus)
        }
        handleError(exception, bundle, API_SWITCH_REPLY_STATUS)
    }

    /**
     * The view receives the name that was sent, not a value from the response.
     */
    private fun onGroupNameUpdated(name: String, response: BaseResponseModel?) {
        if (!isViewAttached()) {
            return
        }
        getView().onGroupNameChanged(name)
        getView().hideLoading()
    }

    private fun onUpdateGroupNameFailed(conversationId: String, name: String, throwable: Throwable) {
        if (!isViewAttached()) {
            return
        }
        getView().hideLoading()
        val exception = throwable as? RetrofitException
        val bundle = Bundle().apply {
            putString(PARAM_CONVERSATION_ID, conversationId)
            putString(PARAM_GROUP_NAME, name)
        }
        handleError(exception, bundle, API_UPDATE_GROUP_NAME)
    }

    /**
     * The participant ids become a JSON array through Gson, using a TypeToken for ArrayList<Int>.
     * conversationSource is added only when shouldSetConversationSource returns true.
     */
    fun buildCreateGroupRequest(conversationType: Int, conversationName: String, participantList: ArrayList<Int>): JsonObject {
        val jsonObject = JsonObject().apply {
            addProperty("conversationType", conversationType)
            addProperty("conversationName", conversationName)
            if (shouldSetConversationSource()) {
                addProperty("conversationSource", 8)
            }
            val type = object : TypeToken<ArrayList<Int>?>() {}.type
            add("participantList", Gson().toJsonTree(participantList, type).asJsonArray)
        }
        return jsonObject
    }

    // Only one of name, action or reply flag is sent, in that order of preference
    fun buildUpdateRequest(conversationId: String, participantId: Int, conversationName: String, canReply: Int, action: Int): JsonObject {
        val jsonObject = JsonObject().apply {
            addProperty("_conversationId", conversationId)
            // -1 means no participant, so the list is left out of the body altogether.
            if (participantId != -1) {
                val type = object : TypeToken<ArrayList<Int>?>() {}.type
                add("participantIdList", Gson().toJsonTree(arrayListOf<Int>(participantId), type).asJsonArray)
            }
            when {
                conversationName.isNotEmpty() -> addProperty("conversationName", conversationName)
                action != -1 -> addProperty("action", action)
                canReply != -1 -> addProperty("canReply", canReply)
            }
        }
        return jsonObject
    }

    /**
     * Same fields and order of preference as buildUpdateRequest, except that the participant is
     * sent as a single participantId number instead of a one-item participantIdList.
     */
    fun buildReplyRequest(conversationId: String, participantId: Int, conversationName: String, canReply: Int, action: Int): JsonObject {
        val jsonObject = JsonObject().apply {
            addProperty("_conversationId", conversationId)
            if (participantId != -1) {
                addProperty("participantId", participantId)
            }
            when {
                conversationName.isNotEmpty() -> addProperty("conversationName", conversationName)
                action != -1 -> addProperty("action", action)
                canReply != -1 -> addProperty("canReply", canReply)
            }
        }
        return jsonObject
    }

    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    override fun setLoadingMore(loadingMore: Boolean) {
        this.loadingMore = loadingMore
    }

    /**
     * Only offset and hasMore are reset here; loadingMore is left as it is.
     */
    fun resetPagination() {
        offset = 0
        setHasMore(true)
    }

    /**
     * A null bundle or an unknown tag does nothing. Missing ints read as 0 unless a default is
     * given, missing ids read as "N/A", and a missing participant list makes the create-group
     * retry throw on the non-null assertion.
     */
    override fun retryCall(bundle: Bundle?, tag: String?) {
        when (tag) {
            API_CREATE_GROUP -> bundle?.let {
                val conversationType = it.getInt(PARAM_CONVERSATION_TYPE)
                val conversationName = it.getString(PARAM_CONVERSATION_NAME, "")
                val participantList = it.getIntegerArrayList(PARAM_CONVERSATION_LIST)
                createGroup(conversationType, conversationName, participantList!!)
            }

            API_REMOVE_PARTICIPANT -> bundle?.let {
                val conversationId = it.getString(PARAM_CONVERSATION_ID, "N/A")
                val participantId = it.getInt(PARAM_PARTICIPANT_ID)
                removeParticipant(conversationId, participantId)
            }

            API_GET_PARTICIPANTS_LIST -> bundle?.let {
                val isToClear = it.getBoolean(PARAM_TO_CLEAR, false)
                val conversationId = it.getString(PARAM_CONVERSATION_ID, "N/A")
                val name = it.getString(PARAM_QUERY, "")
                loadParticipants(isToClear, conversationId, name)
            }

            API_SWITCH_REPLY_STATUS -> bundle?.let {
                val conversationId = it.getString(PARAM_CONVERSATION_ID, "N/A")
                val participantId = it.getInt(PARAM_PARTICIPANT_ID)
                // The -1 default carries into buildReplyRequest, where it drops the canReply field
                // from the body.
                val replyStatus = it.getInt(PARAM_REPLY_STATUS, -1)
                switchReplyStatus(conversationId, participantId, replyStatus)
            }

            API_UPDATE_GROUP_NAME -> bundle?.let {
                val conversationId = it.getString(PARAM_CONVERSATION_ID, "N/A")
                val name = it.getString(PARAM_GROUP_NAME, "N/A")
                updateGroupName(conversationId, name)
            }
        }
    }

    /**
     * The API tags and PARAM keys form the contract between the failure handlers and
     * retryCall. Renaming one side alone breaks retries.
     */
    companion object {
        const val API_CREATE_GROUP = "API_CREATE_GROUP"
        const val API_REMOVE_PARTICIPANT = "API_REMOVE_PARTICIPANT"
        const val API_GET_PARTICIPANTS_LIST = "API_GET_PARTICIPANTS_LIST"
        const val API_SWITCH_REPLY_STATUS = "API_SWITCH_REPLY_STATUS"
        const val API_UPDATE_GROUP_NAME = "API_UPDATE_GROUP_NAME"
        const val PARAM_CONVERSATION_TYPE = "PARAM_CONVERSATION_TYPE"
        const val PARAM_CONVERSATION_NAME = "PARAM_CONVERSATION_NAME"
        const val PARAM_CONVERSATION_LIST = "PARAM_CONVERSATION_LIST"
        const val PARAM_CONVERSATION_ID = "PARAM_CONVERSATION_ID"
        const val PARAM_PARTICIPANT_ID = "PARAM_PARTICIPANT_ID"
        const val PARAM_QUERY = "PARAM_QUERY"
        const val PARAM_GROUP_NAME = "PARAM_GROUP_NAME"
        const val PARAM_REPLY_STATUS = "PARAM_REPLY_STATUS"
        const val PARAM_TO_CLEAR = "PARAM_TO_CLEAR"
    }
}
