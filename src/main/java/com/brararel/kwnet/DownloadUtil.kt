/*
 * Downloads a URL into a file in the app cache directory using an asynchronous OkHttp call, and
 * reports progress, success or failure through a listener. This object holds one shared client and
 * the last context passed in. download queues the request. The callback then copies the body into
 * the file in 2048-byte chunks and reports a percentage after each chunk, then reports success
 * once the stream ends.
 */
package com.brararel.kwnet

import android.content.Context

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object DownloadUtil {

    /**
     * OkHttp calls these from its background thread, so implementations must switch threads before
     * touching views.
     */
    interface OnDownloadListener {
        /**
         * 下载成功时调用
         */
        fun onDownloadSuccess(file: File)

        /**
         * 下载中回调用，可能经常触发
         * @param progress 0~100
         */
        fun onDownloading(progress: Int)

        /**
         * 下载失败
         */
        fun onDownloadFailed()

    }

    private var context: Context? = null
    private val okHttpClient = OkHttpClient()
    private val TAG: String = DownloadUtil::class.java.simpleName

    /**
     *    * 通过okhttp3通过url下载文件
     *    * @param url
     *    * @param listener 下载回调
     */
    fun download(context: Context?, url: String?, newApkName: String? = "cacheApp.apk", listener: OnDownloadListener) {
        this.context = context
        // A null url throws here, before any request is queued, and the listener is not called.
        val request: Request = Request.Builder().url(url!!).build()
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                listener.onDownloadFailed()
            }

            // Any exception while reading or writing, including a null body, is caught below and
            // reported as a failure, and finally closes the streams in every case.
            override fun onResponse(call: Call, response: Response) {
                var inputStream: InputStream? = null
                val buf = ByteArray(2048)
                var len = 0
                var fos: FileOutputStream? = null
                try {
                    // A non-2xx response is closed and reported as a failure before any file is
                    // created.
                    if (!response.isSuccessful) {
                        response.close()
                        listener.onDownloadFailed()
                        return
                    }
                    val body = response.body
                    inputStream = body?.byteStream()
                    val total: Long = body!!.contentLength()
                    var sum = 0L
                    // An existing file with this name is overwritten, because FileOutputStream
                    // opens without append.
                    val file = File(context?.cacheDir, newApkName)
                    fos = FileOutputStream(file)
                    while (inputStream!!.read(buf).also { len = it } != -1) {
                        fos.write(buf, 0, len)
                        sum += len
                        // Progress is bytes received so far over the declared length, so 1024 of
                        // 4096 bytes gives 25.
                        val progress = (sum * 1.0f / total * 100).toInt()
                        // 下载中
                        listener.onDownloading(progress)
                    }
                    fos.flush()
                    // 下载完成
                    listener.onDownloadSuccess(file)
                } catch (e: Exception) {
                    e.printStackTrace()
                    listener.onDownloadFailed()
                } finally {
                    try {
                        inputStream?.close()
                        fos?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }
}
