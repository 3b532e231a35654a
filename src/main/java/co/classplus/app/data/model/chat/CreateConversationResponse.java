/*
 * Wraps the new conversation's id one level deep: callers call getConversationDetail() and then
 * getConversationId(), and the first call can return null.
 */
package co.classplus.app.data.model.chat;

/** Reply to creating a conversation. */
public class CreateConversationResponse {

    private ConversationDetail conversationDetail;

    public ConversationDetail getConversationDetail() {
        return conversationDetail;
    }

    public static class ConversationDetail {

        private String conversationId;

        public String getConversationId() {
            return conversationId;
        }
    }
}
