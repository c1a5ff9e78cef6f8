/*
 * Downloads an image URL into the directory given by FileSaver.getExplicitFilePath() under a new
 * random ".png" name, then shows a toast on the main thread. longClickForTransferee returns a
 * listener that opens a dialog. Choosing its first item calls requestAndDownload, which asks for
 * storage write permission. Only a granted request reaches downloadImage; a rejection shows a
 * toast instead.
 */
package com.norleto.kdietitian.ralnolia.util

import android.Manifest
import android.support.v7.app.AlertDialog
import com.ralnolia.mediator.Mediator
import com.hitomi.tilibrary.transfer.Transferee
import com.norleto.kdietitian.ralnolia.KDApplication
import com.norleto.kdietitian.ralnolia.R
import com.norleto.kdietitian.ralnolia.global.DownloadService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.verbose
import java.io.File
import java.io.FileOutputStream
import java.util.Random

/**
 * 使用 Rx 的拓展操作来简化并下载文件。
 */
object DownloadHelper : AnkoLogger {
    /**
     * Obtained lazily, so the service is only fetched when the first download starts.
     */
    private val service: DownloadService by lazy { DownloadService.getInstance() }
    private val random: Random by lazy { Random() }

    /**
     * Builds 12 characters, each drawn on its own from a 62 character pool, so there are 62^12
     * possible names.
     */
    private fun randomString(): String {
        val sb = StringBuilder(12)
        for (i in 0 until 12) {
            sb.append(randomChar())
        }

        return sb.toString()
    }

    private fun randomChar() : Char {
        val stringPool = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
        return stringPool[random.nextInt(stringPool.length)]
    }

    /**
     * Gives a 16 character name such as twelve random characters plus ".png"; the suffix is fixed
     * and never taken from the response.
     */
    fun randomImageFileName() : String {
        return randomString() + ".png"
    }

    /**
     * File writing runs on an io thread and the toasts run on the main thread; each emitted item
     * shows the success toast only after its file is written and closed.
     */
    fun downloadImage(url : String) {
        val observable = service.download(url)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnNext { t ->
                val dir = File(FileSaver.getExplicitFilePath())

                /* 如果路径不存在，先创建该路径 */
                if (!dir.exists()) {
                    dir.mkdirs()
                }

                var file : File
                // Keeps drawing names until one does not exist yet, so an existing file is never
                // overwritten.
                do {
                    file = File(dir, randomImageFileName())
                } while (file.exists())

                val buffer = ByteArray(1024)
                var len : Int
                var sum = 0

                // Used only in the progress log line below.
                val fileSize = t.contentLength()

                val inputStream = t.byteStream()
                val outputStream = FileOutputStream(file)

                // Reads ahead before each check; a 2500 byte body is read as 1024, 1024 and 452
                // bytes, then -1 ends the loop.
                len = inputStream.read(buffer)
                while (len != -1) {
                    outputStream.write(buffer, 0, len)
                    sum += len
                    len = inputStream.read(buffer)

                    // Logged after the next read, so the final line reports the full total, e.g.
                    // 2500.
                    verbose("downloaded $sum of $fileSize (bytes)")
                }

                outputStream.flush()
                inputStream.close()
                outputStream.close()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
            }
        // Nothing is downloaded until this subscription; an error from any step ends in the error
        // toast, and the success toast names the directory, not the file.
        observable.subscribeBy(
            onError = {
                WbToastFactory.create(R.string.error_while_downloading_image).show()
                it.printStackTrace()
            },
            onNext = {
                WbToastFactory.create(
                    String.format(
                        KDApplication.getInstance().getString(R.string.msg_save_success_2),
                        FileSaver.getExplicitFilePath())).show()
            }
        )
    }

    /**
     * downloadImage runs only from onPerform, after the write permission is granted.
     */
    fun requestAndDownload(url: String) {
        Mediator.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .onPerform {
                downloadImage(url)
            }
            .onRejected { WbToastFactory.create(R.string.permission_has_been_rejected).show() }
            .delegate()
    }

    /**
     * 这是一个专门用于下载图片的长按选项监听器，选择第一项后会请求权限并下载相应的图片。
     *
     * @param urls 指定图片对应的 Url。
     */
    fun longClickForTransferee(urls: List<String>) : Transferee.OnTransfereeLongClickListener {
        // pos indexes urls directly, so the list must match the order of the images shown and
        // cover every position.
        return Transferee.OnTransfereeLongClickListener { imageView, pos ->
            val context = imageView.context
            AlertDialog.Builder(context)
                .setItems(R.array.image_long_click_item_list) { dialog, which ->
                    if (which == 0) {
                        requestAndDownload(urls[pos])
                    }

                    dialog.dismiss()
                }
                .create()
                .show()
        }
    }
}
