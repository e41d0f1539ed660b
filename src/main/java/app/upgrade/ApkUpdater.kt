/*
 * Downloads an upgrade APK through the system DownloadManager and opens the package installer once
 * the file is present. checkUpgrade either installs a file already sitting in the app's external
 * Downloads folder, or enqueues a download and stores its id in the shared companion field
 * downloadId. A background Observable then polls that download through waitForDownload, reporting
 * byte progress. runDownload emits one item only when the finished file can be located, and
 * DownloadObserver, on the main thread, installs on that item and runs the caller's closure on
 * completion. isUpdateAvailable separately compares a given version number with the installed
 * version code.
 */
package app.upgrade

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.allanex.been.UpgradeVo
import com.allanex.utils.FormatUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File

class ApkUpdater {

    companion object {
        /**
         * A value of -1 means nothing has been enqueued; checkUpgrade sets it before the polling
         * starts, and runDownload and DownloadObserver.onNext read it, so a second download
         * overwrites the id still being tracked for an earlier one.
         */
        private var downloadId: Long = -1L

        private fun cleanup() {
        }

        /**
         * On N and above the APK is passed as a FileProvider content URI with authority
         * packageName + ".fileProvider", because file URIs cannot be handed to other apps there;
         * older versions use a plain file URI.
         */
        private fun installApk(context: Context, file: File) {
            LogUtils.w(file)
            val intent = Intent()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.action = Intent.ACTION_VIEW
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(
                    FileProvider.getUriForFile(context, context.applicationContext.packageName + ".fileProvider", file),
                    "application/vnd.android.package-archive"
                )
                // 授权
                val list: List<ResolveInfo> = context.packageManager.queryIntentActivities(
                    intent,
                    PackageManager.MATCH_DEFAULT_ONLY
                )
                // Besides the intent flag, read access to the content URI is granted explicitly to
                // each package whose activity can handle this view intent.
                for (resolveInfo in list) {
                    context.grantUriPermission(
                        resolveInfo.activityInfo.packageName,
                        FileProvider.getUriForFile(
                            context,
                            context.applicationContext.packageName + ".fileProvider",
                            file
                        ),
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                }
            } else {
                intent.action = Intent.ACTION_VIEW
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(
                    Uri.fromFile(file),
                    "application/vnd.android.package-archive"
                )
            }
            // If no installer activity resolves, the exception is only printed, so the caller gets
            // no signal that installation did not start.
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Queries the download by id, restricted to successful status, and turns its local URI
         * into a File. It returns null when the id is -1, the cursor is null, the local-URI column
         * is absent, no row matches, or the URI string is empty.
         */
        @SuppressLint("Range")
        private fun findDownloadedFile(context: Context, requestId: Long): File? {
            val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            var file: File? = null
            if (requestId != -1L) {
                val query = DownloadManager.Query().setFilterById(requestId)
                query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL)
                val cursor = dm.query(query) ?: return null
                if (cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI) == -1) return null
                if (cursor.moveToFirst()) {
                    val uriString =
                        cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                    if (!TextUtils.isEmpty(uriString)) {
                        val path = Uri.parse(uriString).path
                        file = path?.let { File(it) }
                    }
                }
                cursor.close()
            }
            return file
        }

        /**
         * Runs on the background thread. On failure it deletes any partial file and removes the
         * download entry. On success it emits 1 only if findDownloadedFile resolves a file.
         * onComplete is sent in both cases, so the closure runs whether or not installation is
         * started, and after onNext when it is.
         */
        private fun runDownload(
            dm: DownloadManager,
            progress: (Long, Long) -> Unit,
            file: File,
            context: Context,
            emitter: ObservableEmitter<Int>
        ) {
            if (!waitForDownload(dm, downloadId, progress, file)) {
                if (file.exists()) {
                    file.delete()
                }
                dm.remove(downloadId)
            } else {
                val apkFile: File? = findDownloadedFile(context, downloadId)
                if (apkFile != null) {
                    emitter.onNext(1)
                }
            }
            emitter.onComplete()
        }

        /**
         * 查看下载状态是否成功
         */
        @SuppressLint("Range")
        fun waitForDownload(
            manager: DownloadManager,
            downloadId: Long,
            progress: (Long, Long) -> Unit,
            file: File
        ): Boolean {
            // Polls the download once per second, passing (bytes so far, total bytes) to progress
            // on each pass, for example (512000, 2048000). DownloadManager reports a total of -1
            // while the size is unknown. An exception, including interruption of the sleep or a
            // non-numeric total, is logged and yields false without deleting the file or removing
            // the download.
            try {
                while (true) {
                    val query = DownloadManager.Query().setFilterById(downloadId)
                    manager.query(query).use { cursor ->
                        if (cursor.moveToFirst()) {
                            var so_far = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                            val total = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                            progress.invoke(so_far, total.toLong())
                            val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                            // Pending and running keep the loop going. Successful returns true.
                            // Any other status, including paused, deletes the file, removes the
                            // download and returns false.
                            when (status) {
                                DownloadManager.STATUS_PENDING, DownloadManager.STATUS_RUNNING -> {
                                    Thread.sleep(1000)
                                }
                                DownloadManager.STATUS_SUCCESSFUL -> {
                                    return true
                                }
                                else -> {
                                    if (file.exists()) {
                                        file.delete()
                                    }
                                    manager.remove(downloadId)
                                    return false
                                }
                            }
                        } else {
                            if (file.exists()) {
                                file.delete()
                            }
                            manager.remove(downloadId)
                            return false
                        }
                    }
                }
            } catch (e: Exception) {
                LogUtils.e("waitForDownload $e")
            }
            return false
        }

        /**
         * 检查是否可以升级
         */
        fun isUpdateAvailable(currentVersion: Long): Boolean {
            // True only when currentVersion is strictly greater than the installed versionCode: 12
            // against 11 gives true, 11 against 11 gives false. Missing app info also gives false.
            val localVersion = AppUtils.getAppInfo()
            if (localVersion != null && currentVersion > localVersion.versionCode) {
                return true
            }
            return false
        }

        /**
         * Returns immediately, without calling the closure, when external storage offers no files
         * directory. The file name is latestVersion plus ".apk", so "2.1.0" becomes "2.1.0.apk".
         * Any existing file with that name is installed directly, without checking its contents.
         */
        fun checkUpgrade(context: Context, upgradeInfo: UpgradeVo, progress: (Long, Long) -> Unit, closure: () -> Unit) {
            // 通过DownloadManager下载
            val downloadFolder: File = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: return

            val fileName: String = upgradeInfo.latestVersion + ".apk"
            val file = File(downloadFolder, fileName)
            LogUtils.w(file)
            val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

            // 先判断本地文件是否存在
            if (file.exists()) {
                // 直接安装
                FileProvider.getUriForFile(context, context.applicationContext.packageName + ".fileProvider", file)
                closure.invoke()
                installApk(context, file)
            } else {
                val url = upgradeInfo.downloadUrl
                // The text from FormatUtils.queryString() is appended to the download URL after a
                // "?".
                val uri = Uri.parse("$url?${FormatUtils.queryString()}")
                val request = DownloadManager.Request(uri)
                // The destination is the same folder and name that the existence check above looks
                // at, so a download that completed earlier is installed directly on the next call.
                request.setDestinationInExternalFilesDir(
                    context,
                    Environment.DIRECTORY_DOWNLOADS,
                    fileName
                )
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                request.setMimeType("application/vnd.android.package-archive")

                // 放入download manager中下载
                downloadId = dm.enqueue(request)
                val observable = Observable.create(ObservableOnSubscribe<Int> { emitter ->
                    runDownload(dm, progress, file, context, emitter)
                })
                // Polling blocks a newly created thread, while results are delivered on the main
                // thread, where installApk starts the installer activity.
                observable.subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(DownloadObserver(dm, context, file, closure))
            }
            cleanup()
        }

        /**
         * Observer只对数据进行消费
         */
        class DownloadObserver(
            private val dm: DownloadManager,
            private val context: Context,
            private val file: File,
            private val closure: () -> Unit
        ) : Observer<Int> {

            override fun onComplete() {
                LogUtils.i("onComplete")
                closure.invoke()
            }

            override fun onSubscribe(d: Disposable) {
                LogUtils.i("onSubscribe")
            }

            override fun onNext(t: Int) {
                LogUtils.i("onNext $t")
                dm.getUriForDownloadedFile(downloadId)
                installApk(context, file)
            }

            override fun onError(e: Throwable) {
                LogUtils.e("onError $e")
            }
        }
    }
}
