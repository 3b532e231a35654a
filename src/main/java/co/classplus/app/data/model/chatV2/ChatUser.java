package co.classplus.app.data.model.chatV2;

/** A participant of a conversation. */
public class ChatUser {
}
