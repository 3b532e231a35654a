/*
 * Sends a GET request for the URL through OkHttp's asynchronous enqueue, adding the token as an
 * x-access-token header when one is given, and streams a successful body into the target file.
 * Transport failures, non-2xx codes and write errors each end as a message. Every listener call is
 * posted to a main-looper Handler, so the listener never runs on OkHttp's worker thread.
 */
package app.ui.common.download

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException

/**
 * Fetches a file from the app's server into [File] storage over OkHttp, off the main thread, and reports the
 * outcome to a [DownloadListener] on the main thread.
 */
class FileDownloader(private val client: OkHttpClient = OkHttpClient()) {

    fun download(url: String, token: String?, target: File, listener: DownloadListener) {
        val request = Request.Builder().url(url).apply { token?.let { header("x-access-token", it) } }.build()
        val main = Handler(Looper.getMainLooper())
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { listener.onError(e.message ?: url) }
            }

            override fun onResponse(call: Call, response: Response) {
                val failure = try {
                    response.use {
                        // A non-2xx reply becomes an IOException, so the catch below reports it
                        // the same way as a write error, for example "HTTP 404 for <url>".
                        if (!it.isSuccessful) throw IOException("HTTP ${it.code()} for $url")
                        target.parentFile?.mkdirs()
                        target.outputStream().use { out -> it.body()!!.byteStream().copyTo(out) }
                    }
                    null
                } catch (e: IOException) {
                    e.message ?: url
                }
                main.post { if (failure == null) listener.onDownloadSuccess(target.path) else listener.onDownloadError(failure) }
            }
        })
    }
}
