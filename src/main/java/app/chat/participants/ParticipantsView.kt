/*
 * Callbacks that ParticipantsActivity implements. onParticipantsUpdated is also called by the
 * activity itself to reload the first page.
 */
package app.chat.participants

import app.ui.base.MvpView
import co.classplus.app.data.model.chatV2.ChatUser
import co.classplus.app.data.model.chatV2.ParticipantsResponseModel

/**
 * View contract for the participants screen.
 */
interface ParticipantsView : MvpView {
    fun onGroupCreated(conversationId: String?)
    fun onParticipantsFetched(response: ParticipantsResponseModel, isToClear: Boolean, participants: ArrayList<ChatUser>)
    fun onParticipantsUpdated()
    fun onGroupNameChanged(name: String)
}
