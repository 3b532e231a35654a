package co.classplus.app.ui.common.appSharability.data;

/** An app-sharing prompt of the organization; its id marks it as already shown. */
public class AppSharingData {

    /**
     * Null when absent; the id, not the title, identifies the prompt.
     */
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
