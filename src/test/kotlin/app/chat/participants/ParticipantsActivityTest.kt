/*
 * Drives ParticipantsActivity under Robolectric against the in-process Backend, whose JSON store
 * the tests read and edit directly. Each test signs in as a tutor against a freshly started
 * Backend and opens the activity on a conversation. It waits on the main looper with awaitUntil
 * for the list to fill, then acts through the views and checks both the screen and the store.
 * Changing the store mid-test lets a test make the server fail or change under the open screen.
 */
package app.chat.participants

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.TUTOR_TOKEN
import app.awaitUntil
import app.signIn
import co.classplus.app.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class ParticipantsActivityTest {
    private val backend = Backend()
    private lateinit var activity: ParticipantsActivity
    /**
     * Getters rather than stored values, so each read sees the current activity and the current
     * store.
     */
    private val list get() = activity.findViewById<RecyclerView>(R.id.rv_participants)
    /**
     * The first stored conversation, which the tests treat as the one open() shows by default.
     */
    private val seeded get() = backend.store.getAsJsonArray("conversations")[0].asJsonObject

    /**
     * Starts the Backend and points the app's base URL setting at it before any activity is built.
     */
    @Before
    fun setUp() = signIn(backend.start(), TUTOR_TOKEN)

    @After
    fun tearDown() = backend.stop()

    private fun open(conversationId: String = "conv-physics-a") {
        val intent = Intent(RuntimeEnvironment.getApplication(), ParticipantsActivity::class.java)
            .putExtra(ParticipantsActivity.EXTRA_CONVERSATION_ID, conversationId)
        activity = Robolectric.buildActivity(ParticipantsActivity::class.java, intent).setup().get()
    }

    /**
     * Scrolls first because RecyclerView binds only rows near the viewport, and an unbound
     * position has no view holder.
     */
    private fun row(position: Int): android.view.View {
        list.scrollToPosition(position)
        awaitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun rowText(position: Int) = row(position).findViewById<TextView>(R.id.tv_participant).text.toString()

    private fun click(id: Int) = activity.findViewById<Button>(id).performClick()

    private fun type(id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    @Test
    fun theEndOfTheListLoadsTheNextPageAndSearchNarrowsIt() {
        open()
        // The first page holds 20 rows.
        awaitUntil { list.adapter!!.itemCount == 20 }
        assertEquals("Aarav Shah", rowText(0))

        // Reaching the last row of the first page loads the next one. The list grows to 23, so the
        // second page holds 3 rows.
        list.scrollToPosition(19)
        awaitUntil { list.adapter!!.itemCount == 23 }
        assertEquals("Farhan Qureshi", rowText(22))

        type(R.id.et_search, "shah")
        click(R.id.btn_search)
        // A search replaces the list rather than appending to it, so the count drops to 2.
        awaitUntil { list.adapter!!.itemCount == 2 }
        assertEquals(listOf("Aarav Shah", "Neha Shah"), listOf(rowText(0), rowText(1)))
    }

    @Test
    fun removingAndRenamingShowInTheReloadedList() {
        open()
        awaitUntil { list.adapter!!.itemCount == 20 }
        assertEquals("Physics Batch A", activity.findViewById<TextView>(R.id.tv_group_name).text.toString())

        // Removing the first row moves the second into position 0. The store shrinks from 23 to 22
        // participants.
        row(0).findViewById<Button>(R.id.btn_remove).performClick()
        awaitUntil { rowText(0) == "Diya Patel" }
        assertEquals("Participant removed", ShadowToast.getTextOfLatestToast())
        assertEquals(22, seeded.getAsJsonArray("participants").size())

        type(R.id.et_group_name, "Physics Toppers")
        click(R.id.btn_rename)
        awaitUntil { activity.findViewById<TextView>(R.id.tv_group_name).text.toString() == "Physics Toppers" }
        assertEquals("Physics Toppers", seeded.get("conversationName").asString)
        // The name changes only in the store before the search. This checks that a reload takes
        // the group name from the server instead of keeping the local one.
        seeded.addProperty("conversationName", "Physics Toppers 2025")
        click(R.id.btn_search)
        awaitUntil { activity.findViewById<TextView>(R.id.tv_group_name).text.toString() == "Physics Toppers 2025" }
    }

    @Test
    fun turningRepliesOffShowsTheOffMessage() {
        open()
        awaitUntil { list.adapter!!.itemCount == 20 }

        // Turning replies off shows in the row's text and sets that participant's canReply to 0 in
        // the store.
        row(1).findViewById<Button>(R.id.btn_reply).performClick()
        awaitUntil { rowText(1) == "Diya Patel (replies off)" }
        assertEquals("Replies are turned off", ShadowToast.getTextOfLatestToast())
        assertEquals(0, seeded.getAsJsonArray("participants")[1].asJsonObject.get("canReply").asInt)
    }

    @Test
    fun aGroupIsCreatedFromTheCapsulesLeft() {
        open()
        awaitUntil { list.adapter!!.itemCount == 20 }
        (0..2).forEach { row(it).findViewById<Button>(R.id.btn_pick).performClick() }
        val capsules = activity.findViewById<RecyclerView>(R.id.rv_recipients)
        // Picking three rows adds three capsules; removing the middle one leaves the first and the
        // third.
        awaitUntil { capsules.childCount == 3 }
        capsules.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.iv_remove).performClick()
        awaitUntil { capsules.childCount == 2 }
        assertEquals(listOf("Aarav Shah", "Kabir Singh"),
            (0..1).map { capsules.getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString() })

        type(R.id.et_new_group, "Toppers")
        click(R.id.btn_create_group)
        awaitUntil { activity.findViewById<TextView>(R.id.tv_created).text.isNotEmpty() }

        assertEquals("Group created: conv-2", activity.findViewById<TextView>(R.id.tv_created).text.toString())
        val created = backend.store.getAsJsonArray("conversations")[1].asJsonObject
        assertEquals("Toppers", created.get("conversationName").asString)
        // Only the two capsules still left become participants of the new group, identified by
        // user id.
        assertEquals(listOf(201, 203), created.getAsJsonArray("participants").map { it.asJsonObject.get("userId").asInt })
    }

    @Test
    fun aFailedSearchIsRetriedAsTheSameSearch() {
        open()
        awaitUntil { list.adapter!!.itemCount == 20 }
        // Changing the stored conversation's id makes the search fail, and the error names the id
        // the screen asked for.
        seeded.addProperty("conversationId", "conv-gone")
        type(R.id.et_search, "shah")
        click(R.id.btn_search)
        // The progress dialog is also an AlertDialog, so the wait skips it until the error dialog
        // appears.
        awaitUntil { ShadowAlertDialog.getLatestAlertDialog().let { it != null && it !is ProgressDialog } }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("No such conversation: conv-physics-a", shadowOf(dialog).message.toString())

        // The id is restored before retry is pressed, so getting the 2 "shah" rows back shows that
        // retry repeats the same search.
        seeded.addProperty("conversationId", "conv-physics-a")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        awaitUntil { list.adapter!!.itemCount == 2 }
        assertEquals("Neha Shah", rowText(1))
    }
}
