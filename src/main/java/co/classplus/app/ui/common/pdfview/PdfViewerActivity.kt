/*
 * Opens a document from a path or url. If the PARAM_DOC_URL extra names an existing file,
 * PdfRenderer draws it into a vertical scroll of page images. Otherwise the string goes to another
 * app as an ACTION_VIEW intent and this activity finishes. A missing extra, or a file that cannot
 * be opened or rendered, shows a toast and finishes.
 */
package co.classplus.app.ui.common.pdfview

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import co.classplus.app.R
import java.io.File
import java.io.IOException

/**
 * Shows the document named by the "PARAM_DOC_URL" extra: a local PDF is drawn page by page, a
 * remote url is handed to an app that can open it.
 */
class PdfViewerActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val docUrl = intent.getStringExtra(PARAM_DOC_URL)
        if (docUrl.isNullOrEmpty()) {
            showErrorAndFinish()
            return
        }
        val file = File(docUrl)
        // isFile is false for directories and for paths that do not exist, so those also go to
        // openRemote.
        if (file.isFile) {
            showPages(file)
        } else {
            openRemote(docUrl)
        }
    }

    private fun showPages(file: File) {
        val pages = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        try {
            // use closes the descriptor even when rendering throws. The renderer and each page are
            // closed in their own finally blocks, since PdfRenderer allows only one open page at a
            // time.
            ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor ->
                val renderer = PdfRenderer(descriptor)
                try {
                    val width = resources.displayMetrics.widthPixels
                    for (index in 0 until renderer.pageCount) {
                        val page = renderer.openPage(index)
                        try {
                            // Scales the page to screen width and keeps its aspect ratio. A
                            // 612x792 page on a 1080 px wide screen gets a height of 1080*792/612
                            // = 1397 px after integer division.
                            val height = width * page.height / page.width
                            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                            // Rendering does not fill transparent areas, so the bitmap is painted
                            // white first.
                            bitmap.eraseColor(Color.WHITE)
                            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                            pages.addView(ImageView(this).apply {
                                adjustViewBounds = true
                                setImageBitmap(bitmap)
                            })
                        } finally {
                            page.close()
                        }
                    }
                } finally {
                    renderer.close()
                }
            }
        } catch (e: IOException) {
            // A failure on any page drops the whole view, including pages already drawn.
            showErrorAndFinish()
            return
        } catch (e: SecurityException) {
            showErrorAndFinish()
            return
        }
        // A PDF with zero pages shows the file name instead of an empty screen.
        if (pages.childCount == 0) {
            pages.addView(TextView(this).apply { text = file.name })
        }
        setContentView(ScrollView(this).apply { addView(pages) })
    }

    private fun openRemote(docUrl: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(docUrl)))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, R.string.some_error, Toast.LENGTH_SHORT).show()
        }
        // Finishes whether or not an app took the intent.
        finish()
    }

    private fun showErrorAndFinish() {
        Toast.makeText(this, R.string.some_error, Toast.LENGTH_SHORT).show()
        finish()
    }

    private companion object {
        const val PARAM_DOC_URL = "PARAM_DOC_URL"
    }
}
