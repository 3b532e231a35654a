package app.data.db.entity

/**
 * A course video or document stored for offline use. Numeric placeholders are -1 and text
 * placeholders "-1" until a download fills them in.
 */
class ContentItem(
    var contentId: String = "",
    var name: String? = null,
    var description: String? = null,
    var downloadStatus: Int = -1,
    var type: String = "",
    var url: String? = null,
    var folderId: Int = -1,
    var vidKey: String? = null,
    var durationMilliSec: Long = 0L,
    var courseName: String? = null,
    var host: String? = null,
    var lastSeek: Long? = null,
    var videoCountAvailable: Int = -1,
    var videoDurationAvailable: Long? = null,
    var videoMaxDuration: Long? = null,
    var videoMaxCount: Int? = null,
    /** 1 when the number of plays is limited, else 0. */
    var maxCountFlag: Int = 0,
    /** 1 when the playing time is limited, else 0. */
    var maxDurationFlag: Int = 0,
    var securedDownloads: Int? = null,
    var progress: Int = -1,
    var seekPosition: Long = -1L,
    var awsKey: String? = null,
    var encryptionKey: String? = null,
    var mimeType: String? = null,
    var checksum: String? = null,
    /** Where a document is; set only for documents. */
    var documentUrl: String? = null,
    var allowOutsideAppDownload: Boolean = false
)
