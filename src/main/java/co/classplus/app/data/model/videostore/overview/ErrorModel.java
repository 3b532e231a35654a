package co.classplus.app.data.model.videostore.overview;

/** One entry of a graph-api response's "errors" list. */
public class ErrorModel {

    /**
     * Null when the error entry has no message.
     */
    private String message;

    public String getMessage() {
        return message;
    }
}
