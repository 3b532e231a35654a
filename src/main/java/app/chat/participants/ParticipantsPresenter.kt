/*
 * Declares what ParticipantsActivity asks of its presenter: paging state, loading participants for
 * a search, and changes to replies, membership, the group's name and new groups.
 */
package app.chat.participants

import app.ui.base.MvpPresenter

/**
 * Presenter contract for a conversation's participants: paging, group creation and updates.
 */
interface ParticipantsPresenter<V : ParticipantsView> : MvpPresenter<V> {
    fun isLoadingMore(): Boolean
    fun hasMoreItems(): Boolean
    fun setLoadingMore(loadingMore: Boolean)
    fun createGroup(conversationType: Int, conversationName: String, participantList: ArrayList<Int>)
    fun removeParticipant(conversationId: String, participantId: Int)
    /**
     * The activity passes true to start from the first page and false to append the next one.
     */
    fun loadParticipants(isToClear: Boolean, conversationId: String, query: String)
    fun switchReplyStatus(conversationId: String, participantId: Int, replyStatus: Int)
    fun updateGroupName(conversationId: String, name: String)
}
