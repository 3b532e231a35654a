package co.classplus.app.data.model.base;

/** Plain API reply carrying the server's message; richer replies extend it. */
public class BaseResponseModel {

    /**
     * Null until set or filled from a reply.
     */
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
