/*
 * Nests a conversation's name and its participants under one holder. Callers call
 * getParticipantsResponse() first, then read the name or the ChatUser list.
 */
package co.classplus.app.data.model.chatV2;

import java.util.ArrayList;

/** One page of a conversation's participants. */
public class ParticipantsResponseModel {

    private ParticipantsResponse participantsResponse;

    public ParticipantsResponse getParticipantsResponse() {
        return participantsResponse;
    }

    public static class ParticipantsResponse {

        private String conversationName;
        /**
         * The getter returns this list itself, so changes a caller makes to it show through this
         * object.
         */
        private ArrayList<ChatUser> participantList;

        public String getConversationName() {
            return conversationName;
        }

        public ArrayList<ChatUser> getParticipantList() {
            return participantList;
        }
    }
}
