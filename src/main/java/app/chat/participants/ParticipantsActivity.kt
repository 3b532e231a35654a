/*
 * Loads a conversation's participants page by page and lets the user search them, remove them,
 * switch their replies, rename the group and collect people for a new group. The first page is
 * asked for in onCreate and on each search, and further pages are asked for as the list is
 * scrolled to its end. Every page arrives through onParticipantsFetched, which either replaces or
 * extends the participants list that ParticipantAdapter draws. Picked users sit in their own list,
 * and the capsule row at the top is rebuilt from their names after every change, so capsule
 * positions match indexes in picked.
 */
package app.chat.participants

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseActivity
import app.ui.capsule.recipients.RecipientAdapter
import co.classplus.app.R
import co.classplus.app.data.model.chatV2.ChatUser
import co.classplus.app.data.model.chatV2.ParticipantsResponseModel
import kotlinx.android.synthetic.main.activity_participants.*
import kotlinx.android.synthetic.main.item_participant.view.*
import javax.inject.Inject

/**
 * A conversation's participants, a page at a time: search, remove, switch replies, rename the group, and pick
 * people (shown as removable capsules) to create a new group from. Reads [EXTRA_CONVERSATION_ID].
 */
class ParticipantsActivity : BaseActivity(), ParticipantsView, RecipientAdapter.DeleteListener {

    /**
     * Filled by screenComponent.inject in onCreate, and it must be injected before onAttach or any
     * other use of the presenter.
     */
    @Inject
    lateinit var presenter: ParticipantsPresenterImpl<ParticipantsView>

    /**
     * The extra is read with orEmpty, so it is the empty string when the intent lacks it.
     */
    private lateinit var conversationId: String
    /**
     * Created in onCreate; onItemDelete and pick depend on it existing.
     */
    private lateinit var recipientAdapter: RecipientAdapter
    /**
     * Backs ParticipantAdapter. A fetch with isToClear clears it, and any other fetch appends to
     * it.
     */
    private val participants = ArrayList<ChatUser>()
    /**
     * Users picked for a new group, kept in pick order with no userId repeated. Index i here is
     * capsule i in recipientAdapter.
     */
    private val picked = ArrayList<ChatUser>()
    /**
     * The last searched text, empty at start. It is sent with the first page and with every later
     * page, so scrolling keeps the search.
     */
    private var query = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_participants)
        // Injection has to come before onAttach, because presenter is lateinit until then.
        screenComponent.inject(this)
        presenter.onAttach(this)
        conversationId = intent.getStringExtra(EXTRA_CONVERSATION_ID).orEmpty()

        // The activity is passed as the DeleteListener, so a removed capsule reports its position
        // to onItemDelete.
        recipientAdapter = RecipientAdapter(this, ArrayList(), true, this)
        rv_recipients.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rv_recipients.adapter = recipientAdapter
        rv_participants.layoutManager = LinearLayoutManager(this)
        rv_participants.adapter = ParticipantAdapter()
        rv_participants.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // With no rows, the last visible position is RecyclerView.NO_POSITION (-1), which
                // equals participants.size - 1 on an empty list; the isNotEmpty check below stops
                // that from counting as the end.
                val last = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // The next page is asked for only when the last loaded row is visible, the
                // presenter reports more pages and no load is running. For example, with 20 loaded
                // rows the request fires once row 19 shows.
                if (participants.isNotEmpty() && last == participants.size - 1 && presenter.hasMoreItems() && !presenter.isLoadingMore()) {
                    // false means this page is appended, not a replacement.
                    presenter.loadParticipants(false, conversationId, query)
                }
            }
        })
        btn_search.setOnClickListener {
            // The query changes only on this click. Typing alone reloads nothing, and later scroll
            // pages use this value.
            query = et_search.text.toString()
            onParticipantsUpdated()
        }
        // The label changes only when the presenter calls onGroupNameChanged.
        btn_rename.setOnClickListener { presenter.updateGroupName(conversationId, et_group_name.text.toString()) }
        btn_create_group.setOnClickListener {
            // Sends the picked users' ids in pick order, with conversation type
            // GROUP_CONVERSATION.
            presenter.createGroup(GROUP_CONVERSATION, et_new_group.text.toString(), ArrayList(picked.map { it.userId }))
        }
        // The first page, with the still-empty query.
        onParticipantsUpdated()
    }

    override fun onDestroy() {
        // Detach comes before super so that callbacks stop before the views go away.
        presenter.onDetach()
        super.onDestroy()
    }

    override fun onParticipantsFetched(response: ParticipantsResponseModel, isToClear: Boolean, participants: ArrayList<ChatUser>) {
        // A reset fetch drops the old rows first; otherwise the page is added after them.
        if (isToClear) this.participants.clear()
        this.participants.addAll(participants)
        // The whole list is redrawn, because rows may have been replaced rather than added.
        rv_participants.adapter?.notifyDataSetChanged()
        // The title changes only when the response carries a name; otherwise the current title
        // stays.
        response.participantsResponse?.conversationName?.let { tv_group_name.text = it }
        // Clears the flag that the scroll listener checks, so the next page can be asked for.
        presenter.setLoadingMore(false)
    }

    /**
     * Reloads from the first page with the current query. onCreate and the search button use it as
     * well.
     */
    override fun onParticipantsUpdated() = presenter.loadParticipants(true, conversationId, query)

    override fun onGroupNameChanged(name: String) {
        tv_group_name.text = name
    }

    /**
     * A null id is formatted into the message as it stands.
     */
    override fun onGroupCreated(conversationId: String?) {
        tv_created.text = getString(R.string.group_created_x, conversationId)
    }

    /**
     * position comes from the capsule row, which is rebuilt from picked on every change, so the
     * same index removes the right user.
     */
    override fun onItemDelete(position: Int) {
        picked.removeAt(position)
        recipientAdapter.setRecipients(ArrayList(picked.map { it.name }))
    }

    private fun pick(user: ChatUser) {
        // A user already picked, matched by userId, is not added again. The capsules are still
        // rebuilt.
        if (picked.none { it.userId == user.userId }) picked.add(user)
        recipientAdapter.setRecipients(ArrayList(picked.map { it.name }))
    }

    /** One row per participant: its name (and whether replies are off), pick, replies switch and remove. */
    private inner class ParticipantAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = participants.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_participant, parent, false)) {}

        /**
         * Click listeners are set on every bind, so each one captures the user now shown in the
         * reused row.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val user = participants[position]
            val row: View = holder.itemView
            // canReply 0 labels the row as replies off; any other value shows the plain name.
            row.tv_participant.text = if (user.canReply == 0) getString(R.string.x_replies_off, user.name) else user.name
            row.btn_pick.setOnClickListener { pick(user) }
            row.btn_reply.setOnClickListener {
                // Asks for 1 when replies are off (0) and 0 for any other value. The row's user
                // object is not changed here.
                presenter.switchReplyStatus(conversationId, user.userId, if (user.canReply == 0) 1 else 0)
            }
            row.btn_remove.setOnClickListener { presenter.removeParticipant(conversationId, user.userId) }
        }
    }

    companion object {
        /**
         * The intent key that onCreate reads the conversation id from.
         */
        const val EXTRA_CONVERSATION_ID = "PARAM_CONVERSATION_ID"
        /** The conversation type of a group. */
        const val GROUP_CONVERSATION = 2
    }
}
