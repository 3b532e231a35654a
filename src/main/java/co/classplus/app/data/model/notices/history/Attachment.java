package co.classplus.app.data.model.notices.history;

/** A file attached to a notice or content item. */
public class Attachment {

    /**
     * Null when the reply omits it; nothing here checks the value.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
