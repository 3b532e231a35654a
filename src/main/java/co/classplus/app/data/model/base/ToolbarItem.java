package co.classplus.app.data.model.base;

/** An item the organization puts on the home toolbar. */
public class ToolbarItem {

    /**
     * Null until filled; this class has no setter.
     */
    private String title;

    public String getTitle() {
        return title;
    }
}
