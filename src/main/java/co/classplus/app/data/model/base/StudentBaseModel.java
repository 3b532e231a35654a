package co.classplus.app.data.model.base;

/** A child of a parent account, as stored in the parent's children list. */
public class StudentBaseModel {

    /**
     * Null until filled; this class has no setter.
     */
    private String name;

    public String getName() {
        return name;
    }
}
