package co.classplus.app.data.model.base;

/** One GST option offered for a course price. */
public class TaxGstModel {

    /**
     * Null until filled; this class has no setter.
     */
    private String name;

    public String getName() {
        return name;
    }
}
