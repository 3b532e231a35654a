package co.classplus.app.data.model.chatV2;

import java.util.ArrayList;

/** One page of a conversation's participants. */
public class ParticipantsResponseModel {

    private ParticipantsResponse participantsResponse;

    public ParticipantsResponse getParticipantsResponse() {
        return participantsResponse;
    }

    public static class ParticipantsResponse {

        private ArrayList<ChatUser> participantList;

        public ArrayList<ChatUser> getParticipantList() {
            return participantList;
        }
    }
}
