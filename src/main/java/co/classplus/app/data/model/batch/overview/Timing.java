/*
 * Carries one class event's details behind getters only, with no setters and no constructor beyond
 * the default, so callers can read the values but never change them.
 */
package co.classplus.app.data.model.batch.overview;

/** One class event of a batch, as listed on the class events screen. */
public class Timing {

    private int classId;
    private String subjectName;
    private String facultyName;
    private String facultyImageUrl;
    /**
     * date, start and end are plain strings; nothing here parses them or checks that start comes
     * before end.
     */
    private String date;
    private String start;
    private String end;
    /**
     * canTakeAttendance and marked are stored as ints rather than booleans, and their values are
     * passed on unchanged.
     */
    private int canTakeAttendance;
    private int marked;
    /**
     * Nothing here keeps presentStudents at or below totalStudents.
     */
    private int presentStudents;
    private int totalStudents;

    public int getClassId() {
        return classId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getFacultyName() {
        return facultyName;
    }

    public String getFacultyImageUrl() {
        return facultyImageUrl;
    }

    public String getDate() {
        return date;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public int getCanTakeAttendance() {
        return canTakeAttendance;
    }

    public int getMarked() {
        return marked;
    }

    public int getPresentStudents() {
        return presentStudents;
    }

    public int getTotalStudents() {
        return totalStudents;
    }
}
