package co.classplus.app.data.model.liveClasses;

/** Reply to creating, updating or joining a live session. */
public class CreateLiveSessionResponseModel {

    /**
     * Null when the reply has no data object; check it before reading the session id or title.
     */
    private LiveSessionData data;

    public LiveSessionData getData() {
        return data;
    }

    /** The session handed to the view. */
    public static class LiveSessionData {

        private String sessionId;
        private String title;

        public String getSessionId() {
            return sessionId;
        }

        public String getTitle() {
            return title;
        }
    }
}
