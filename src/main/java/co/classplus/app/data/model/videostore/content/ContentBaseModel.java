/*
 * Holds one course content item: its identity, texts, playback values, per-item video quotas,
 * download flags and an attachment. Status is the one field with a setter; every other field keeps
 * the value it was built or read with.
 */
package co.classplus.app.data.model.videostore.content;

import co.classplus.app.data.model.notices.history.Attachment;

/** One content item (video or document) of a course, as listed and stored for offline use. */
public class ContentBaseModel {

    private int id;
    private String name;
    private String description;
    /**
     * Boxed, like the seek and quota fields, so an absent value is null rather than 0; setStatus
     * changes it in place.
     */
    private Integer status;
    private String url;
    private String vidKey;
    /**
     * The length is kept twice, as text and as a millisecond count, and nothing here keeps the two
     * in agreement.
     */
    private String duration;
    private long durationInMiliSecond;
    private String courseName;
    private String host;
    /**
     * Null when no seek position is known, which is distinct from a seek of 0.
     */
    private Long lastSeek;
    /**
     * The available count and duration pair with the maximums below; this class only stores them
     * and enforces no limit.
     */
    private Integer videoCountAvailable;
    private Long videoDurationAvailable;
    private Long videoMaxDuration;
    private Integer videoMaxCount;
    private Integer securedDownloads;
    private boolean isAllowOutSideAppPdfDownload;
    private int contentType;
    private Attachment attachment;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public String getVidKey() {
        return vidKey;
    }

    public String getDuration() {
        return duration;
    }

    public long getDurationInMiliSecond() {
        return durationInMiliSecond;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getHost() {
        return host;
    }

    public Long getLastSeek() {
        return lastSeek;
    }

    public Integer getVideoCountAvailable() {
        return videoCountAvailable;
    }

    public Long getVideoDurationAvailable() {
        return videoDurationAvailable;
    }

    public Long getVideoMaxDuration() {
        return videoMaxDuration;
    }

    public Integer getVideoMaxCount() {
        return videoMaxCount;
    }

    public Integer getSecuredDownloads() {
        return securedDownloads;
    }

    public boolean isAllowOutSideAppPdfDownload() {
        return isAllowOutSideAppPdfDownload;
    }

    public int getContentType() {
        return contentType;
    }

    public Attachment getAttachment() {
        return attachment;
    }
}
