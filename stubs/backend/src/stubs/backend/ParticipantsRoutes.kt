// Stand-in for the app's server: the chat participants screen's endpoints (see Backend); test code, never part of the app.
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse

/**
 * The chat participants screen's endpoints on the seeded "conversations": a conversation's participants (paged
 * by limit/offset, searched by name), removing participants, switching one's replies, renaming the group and
 * creating a group from user ids.
 */
class ParticipantsRoutes(private val backend: Backend) : Routes {

    private val conversations: JsonArray get() = backend.store.getAsJsonArray("conversations")

    private fun JsonObject.participants() = getAsJsonArray("participants").map { it.asJsonObject }

    override fun answer(call: Call, account: JsonObject): MockResponse? {
        val route = "${call.method} ${call.path}"
        if (route == "POST /v2/chats/conversations/add") return create(call.body!!)
        if (route !in ROUTES) return null
        val id = call.param("_conversationId") ?: call.body?.get("_conversationId")?.asString
        val conversation = conversations.map { it.asJsonObject }.firstOrNull { it.get("conversationId").asString == id }
            ?: return reply(404, message("No such conversation: $id"))
        val body = call.body ?: JsonObject()
        return when (route) {
            "GET /v2/chats/participants/get" -> {
                val search = call.param("search").orEmpty()
                val page = conversation.participants().filter { it.get("name").asString.contains(search, true) }
                    .drop(call.param("offset")!!.toInt()).take(call.param("limit")!!.toInt())
                reply(200, JsonObject().apply {
                    add("participantsResponse", JsonObject().apply {
                        add("conversationName", conversation.get("conversationName"))
                        add("participantList", JsonArray().apply { page.forEach { add(it) } })
                    })
                })
            }
            "POST /v2/chats/participants/update" -> {
                val ids = body.getAsJsonArray("participantIdList").map { it.asInt }
                if (body.get("action")?.asInt == 0) {
                    conversation.getAsJsonArray("participants").removeAll { it.asJsonObject.get("userId").asInt in ids }
                }
                reply(200, message("Participants updated"))
            }
            "POST /v2/chats/permissions/update" -> {
                val userId = body.get("participantId").asInt
                conversation.participants().filter { it.get("userId").asInt == userId }
                    .forEach { it.add("canReply", body.get("canReply")) }
                reply(200, message("Replies updated"))
            }
            else -> {
                body.get("conversationName")?.let { conversation.add("conversationName", it) }
                reply(200, message("Conversation updated"))
            }
        }
    }

    /** A new conversation of the given type and name, with the seeded people whose user ids it lists. */
    private fun create(body: JsonObject): MockResponse {
        val ids = body.getAsJsonArray("participantList").map { it.asInt }
        val people = conversations.flatMap { it.asJsonObject.participants() }.distinctBy { it.get("userId").asInt }
            .filter { it.get("userId").asInt in ids }.map { it.deepCopy().apply { addProperty("canReply", 1) } }
        val id = "conv-${conversations.size() + 1}"
        conversations.add(JsonObject().apply {
            addProperty("conversationId", id)
            add("conversationName", body.get("conversationName"))
            add("conversationType", body.get("conversationType"))
            add("participants", JsonArray().apply { people.forEach { add(it) } })
        })
        return reply(200, JsonObject().apply {
            add("conversationDetail", JsonObject().apply { addProperty("conversationId", id) })
        })
    }

    companion object {
        private val ROUTES = setOf("GET /v2/chats/participants/get", "POST /v2/chats/participants/update",
            "POST /v2/chats/permissions/update", "POST /v2/chats/conversations/update")
    }
}
