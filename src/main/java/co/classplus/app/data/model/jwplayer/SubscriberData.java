/*
 * Holds one activity record behind getters only. Every field is a boxed type, so a value that was
 * never set reads as null rather than 0. Callers must check for null before unboxing.
 */
package co.classplus.app.data.model.jwplayer;

/** A content-watching activity of the user, kept as JSON until it is synced. */
public class SubscriberData {

    private Integer courseId;
    private Integer contentId;
    private Integer contentType;
    private String activityType;
    private String sourceType;
    /**
     * duration and lastSeek are Long, so values past the int range fit.
     */
    private Long duration;
    private Long lastSeek;

    public Integer getCourseId() {
        return courseId;
    }

    public Integer getContentId() {
        return contentId;
    }

    public Integer getContentType() {
        return contentType;
    }

    public String getActivityType() {
        return activityType;
    }

    public String getSourceType() {
        return sourceType;
    }

    public Long getDuration() {
        return duration;
    }

    public Long getLastSeek() {
        return lastSeek;
    }
}
