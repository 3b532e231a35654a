package co.classplus.app.data.model.liveClasses;

/** Reply to creating, updating or joining a live session. */
public class CreateLiveSessionResponseModel {

    private LiveSessionData data;

    public LiveSessionData getData() {
        return data;
    }

    /** The session handed to the view; the app reads none of its fields. */
    public static class LiveSessionData {
    }
}
