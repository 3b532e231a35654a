package app.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.core.content.FileProvider
import co.classplus.app.R
import co.classplus.app.ui.common.pdfview.PdfViewerActivity
import java.io.File
import java.util.Locale

/**
 * Opens downloaded files.
 */
object FileUtils {

    /**
     * A PDF opens in the app's viewer; any other file goes to an app that can view its type,
     * shared through the "<package>.fileprovider" FileProvider.
     */
    fun openFile(context: Context, file: File) {
        // Lowercased so "PDF" also opens in the viewer and the MIME lookup finds the type.
        val extension = file.extension.lowercase(Locale.ROOT)
        if (extension == "pdf") {
            val intent = Intent(context, PdfViewerActivity::class.java)
            intent.putExtra("PARAM_DOC_URL", file.absolutePath)
            // A context that is not an Activity needs NEW_TASK, or startActivity throws.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            return
        }
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "*/*"
        try {
            // The authority must match the provider declared in the manifest.
            val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
            val intent = Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, mimeType)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No installed app can view this type.
            Toast.makeText(context, R.string.some_error, Toast.LENGTH_SHORT).show()
        } catch (e: IllegalArgumentException) {
            // No FileProvider is declared for this file's folder.
            Toast.makeText(context, R.string.some_error, Toast.LENGTH_SHORT).show()
        }
    }
}
