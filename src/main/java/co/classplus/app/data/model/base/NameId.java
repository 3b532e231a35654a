package co.classplus.app.data.model.base;

/** An id with its display name, such as a subject, faculty or category. */
public class NameId {

    /**
     * 0 until filled, the Java int default.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
