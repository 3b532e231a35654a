/*
 * Holds one participant's id, name and reply permission, which callers can only read.
 */
package co.classplus.app.data.model.chatV2;

/** A participant of a conversation. */
public class ChatUser {

    private int userId;
    private String name;
    /**
     * Stored as an int rather than a boolean.
     */
    private int canReply;

    public int getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public int getCanReply() {
        return canReply;
    }
}
