/*
 * Stores downloaded content in one SQLite table, one row per ContentItem keyed by contentId.
 * insert writes every ContentItem field into a column of the same name and replaces any row with
 * that id, downloadStatus reads only the status back, and delete removes a row by id. Raising
 * DB_VERSION makes onUpgrade drop the table and recreate it empty.
 */
package app.data.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.data.db.entity.ContentItem
import javax.inject.Inject

/** The table of content downloaded for offline use, one row per [ContentItem], keyed by contentId. */
class ContentDbHelper @Inject constructor(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    /**
     * Column names here must match the keys put in insert, and a put under an unlisted name makes
     * the insert fail. contentId is the primary key, which is what lets CONFLICT_REPLACE in insert
     * find the old row.
     */
    override fun onCreate(db: SQLiteDatabase) = db.execSQL(
        "CREATE TABLE $TABLE ($CONTENT_ID TEXT PRIMARY KEY, name TEXT, description TEXT, $DOWNLOAD_STATUS INTEGER, " +
            "type TEXT, url TEXT, folderId INTEGER, vidKey TEXT, durationMilliSec INTEGER, courseName TEXT, " +
            "host TEXT, lastSeek INTEGER, videoCountAvailable INTEGER, videoDurationAvailable INTEGER, " +
            "videoMaxDuration INTEGER, videoMaxCount INTEGER, maxCountFlag INTEGER, maxDurationFlag INTEGER, " +
            "securedDownloads INTEGER, progress INTEGER, seekPosition INTEGER, awsKey TEXT, encryptionKey TEXT, " +
            "mimeType TEXT, checksum TEXT, documentUrl TEXT, allowOutsideAppDownload INTEGER)"
    )

    /**
     * Drops and recreates the table rather than migrating it, so every stored row is gone after
     * any version change, whatever oldVersion and newVersion are.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS $TABLE")
        onCreate(db)
    }

    /**
     * Each ContentItem field goes to the column of the same name. Nullable fields such as lastSeek
     * are stored as SQL NULL when unset.
     */
    fun insert(item: ContentItem) {
        val values = ContentValues().apply {
            put(CONTENT_ID, item.contentId)
            put("name", item.name)
            put("description", item.description)
            put(DOWNLOAD_STATUS, item.downloadStatus)
            put("type", item.type)
            put("url", item.url)
            put("folderId", item.folderId)
            put("vidKey", item.vidKey)
            put("durationMilliSec", item.durationMilliSec)
            put("courseName", item.courseName)
            put("host", item.host)
            put("lastSeek", item.lastSeek)
            put("videoCountAvailable", item.videoCountAvailable)
            put("videoDurationAvailable", item.videoDurationAvailable)
            put("videoMaxDuration", item.videoMaxDuration)
            put("videoMaxCount", item.videoMaxCount)
            put("maxCountFlag", item.maxCountFlag)
            put("maxDurationFlag", item.maxDurationFlag)
            put("securedDownloads", item.securedDownloads)
            put("progress", item.progress)
            put("seekPosition", item.seekPosition)
            put("awsKey", item.awsKey)
            put("encryptionKey", item.encryptionKey)
            put("mimeType", item.mimeType)
            put("checksum", item.checksum)
            put("documentUrl", item.documentUrl)
            put("allowOutsideAppDownload", item.allowOutsideAppDownload)
        }
        // CONFLICT_REPLACE deletes the existing row with the same contentId and inserts the new
        // one. Inserting item "a" twice therefore leaves one row holding the second call's values.
        // The returned row id, -1 on failure, is ignored.
        writableDatabase.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /** The stored download status of [contentId], [NOT_DOWNLOADED] when it has no row. */
    fun downloadStatus(contentId: String): Int =
        readableDatabase.query(TABLE, arrayOf(DOWNLOAD_STATUS), "$CONTENT_ID = ?", arrayOf(contentId), null, null, null)
            .use { if (it.moveToFirst()) it.getInt(0) else NOT_DOWNLOADED }

    /**
     * Deleting an id that has no row changes nothing and raises no error.
     */
    fun delete(contentId: String) {
        writableDatabase.delete(TABLE, "$CONTENT_ID = ?", arrayOf(contentId))
    }

    companion object {
        /** ContentItem's placeholder status, also answered for content never stored. */
        const val NOT_DOWNLOADED = -1
        private const val DB_NAME = "content.db"
        /**
         * Bumping this runs onUpgrade on the next open, which wipes the table.
         */
        private const val DB_VERSION = 1
        private const val TABLE = "content"
        /**
         * These column names are shared by onCreate, insert, downloadStatus and delete, so they
         * must stay in step.
         */
        private const val CONTENT_ID = "contentId"
        private const val DOWNLOAD_STATUS = "downloadStatus"
    }
}
