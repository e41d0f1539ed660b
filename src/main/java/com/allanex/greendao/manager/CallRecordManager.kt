/*
 * Keeps call recordings in a greenDAO table, one row per file on disk, scoped by hostId to the
 * current user's callpin from UserSessionManager, with display names looked up through
 * ContactSessionManager. Building an instance starts a background copy of recordings from an older
 * external folder, and each copied file is entered through saveRecord. getRecordBriefList folds
 * the rows into one summary per roomId, and getRecordsByRoom returns the rows behind one summary.
 */
package com.allanex.greendao.manager

import android.Manifest
import android.content.pm.PackageManager
import android.os.Environment
import androidx.core.content.ContextCompat
import io.reactivex.schedulers.Schedulers
import com.blankj.utilcode.util.LogUtils
import com.allanex.been.RecordBriefVO
import com.allanex.greendao.RecordVODao
import com.allanex.greendao.entry.RecordVO
import com.allanex.init.PingMeApplication
import com.allanex.utils.FormatUtils
import io.reactivex.Observable
import logging.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import media.DurationCalculator
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * Each new instance starts the migration at once, so it repeats the permission, callpin and folder
 * checks on an IO thread.
 */
class CallRecordManager(private val dao: RecordVODao,
                        private val contactSessionDao: ContactSessionManager,
                        private val userSessionManager: UserSessionManager) {
    init {
        startOldVersionMigration()
    }

    /**
     * Only the fileName column changes: every occurrence of the app storage directory in a stored
     * path is replaced by the external files directory plus a separator, and the files themselves
     * stay where they are.
     */
    fun updateRecordFilePaths() {
        val records = dao.queryBuilder().where(RecordVODao.Properties.FileName.like("%" + FormatUtils.getAppStorageDirectory() + "%")).build().list()
        records.forEach {
            LogUtils.i("item $it")
            it.fileName = it.fileName.replace(FormatUtils.getAppStorageDirectory(), FormatUtils.getExternalFilesDirectory().path + File.separator, false)
            dao.update(it)
        }
    }

    fun reassignHostId(from: String, to: String) {
        dao.queryBuilder().where(RecordVODao.Properties.HostId.eq(from)).build().list().forEach {
            it.hostId = to
            dao.update(it)
        }
    }

    /**
     * Deletes the row first, then the file if it still exists; a file that is already gone is
     * skipped.
     */
    fun deleteRecord(r: RecordVO?) {
        dao.deleteByKey(r?.id)
        val file = File(r?.fileName)
        if (file.exists()) file.delete()
    }

    // moves recordings from the old external records folder into the app's record directory
    fun startOldVersionMigration() {
        // The work runs on an IO thread, and any exception inside it, including the missing-folder
        // throw, goes to the error callback on the main thread and never to the caller.
        Observable.create<Any> {
            if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(PingMeApplication.instance,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && userSessionManager.hasCallPin()) {
                val dirPath = Environment.getExternalStorageDirectory().path + File.separator +
                        "AllaNex" + File.separator + "records" + File.separator
                val dir: File = File(dirPath)
                if (!dir.exists()) throw IllegalStateException("no found record dir")
                val newRecordDir = File(FormatUtils.getExternalFilesDirectory(), "record")
                if (!newRecordDir.exists()) newRecordDir.mkdir()
                val targetDirPath = newRecordDir.path + File.separator
                LogUtils.i("name $targetDirPath")
                // Names are read as time_from_to: for t1_111_222.amr the time is t1, from is 111
                // and to is 222.amr with its extension. A name with fewer than two underscores
                // throws after its copy is made, which leaves the original in place and ends the
                // run.
                dir.listFiles().forEach {
                    val arr = it.name.split("_")
                    FileInputStream(it.path).use { fis ->
                        FileOutputStream(targetDirPath + it.name).use { fos ->
                            val buffer = ByteArray(1024)
                            var read = fis.read(buffer)
                            while (-1 != read) {
                                fos.write(buffer, 0, read)
                                read = fis.read(buffer)
                            }
                            fos.flush()
                        }
                    }
                    // saveRecord keeps a non-empty time as the creation time; the tel codes stay
                    // empty.
                    saveRecord(targetDirPath + it.name, "", arr[1], "", arr[2], false, arr[0])
                    Logger.debug("getOldVersionRecord save record: " + targetDirPath + it.name)
                    // The source goes only after both its copy and its row exist.
                    it.delete()
                    Logger.debug("getOldVersionRecord delete record: " + targetDirPath + it.name)
                }
                // Deleting a directory succeeds only when it is empty, so any file left behind
                // keeps the folder.
                dir.delete()
            }
            // This is emitted even when the permission or callpin check failed, so a skipped run
            // also logs the success message.
            it.onNext(Any())
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Logger.info("旧版录音迁移成功")
                }, {
                    Logger.warn("旧版录音迁移失败，${it.message}")
                })
    }

    /**
     * Sorting by roomId, then createTime, both descending, puts each room's rows together, newest
     * first; the first row of a room seeds a brief and later rows only add to its count. Example:
     * rows A(t3), A(t1), B(t2) come back as B(t2), A(t3), A(t1) and give B with count 1 and time
     * t2 and A with count 2 and time t3, which the final sort by time turns into A, then B.
     */
    fun getRecordBriefList(): MutableList<RecordBriefVO> {
        val recordList = dao.queryBuilder()
                .where(RecordVODao.Properties.HostId.eq(userSessionManager.getCurrentUser().callpin))
                .orderDesc(RecordVODao.Properties.RoomId, RecordVODao.Properties.CreateTime).build().list()
        val briefList = ArrayList<RecordBriefVO>()
        for (i in recordList.indices) {
            val item = recordList[i]
            if (i == 0 || item.roomId != recordList[i - 1].roomId) {
                val brief = RecordBriefVO()
                brief.count = 1
                brief.name =
                        contactSessionDao.findNameByPhone(item.toTelCode, item.toNumber)
                // This sets the name on the record object only; it reaches the table just when the
                // duration update below saves this row.
                item.toName = brief.name
                brief.roomId = item.roomId
                brief.time = item.createTime
                brief.number = item.toNumber
                brief.telCode = item.toTelCode
                brief.tag = item.tag
                briefList.add(brief)
            } else {
                val last = briefList[briefList.size - 1]
                last.count = last.count + 1
                if (FormatUtils.isEmptyText(last.telCode) && !FormatUtils.isEmptyText(item.toTelCode)) {
                    last.telCode = item.toTelCode
                }
            }
            // a record length of -1 is filled in from the file's duration
            if (item.recordLong?.toLong() == -1L) {
                // The row is saved right away, so later calls no longer see -1 and skip the file
                // lookup.
                item.recordLong = Math.abs(
                        DurationCalculator.durationOf(item.fileName))
                dao.update(item)
            }
            LogUtils.w(briefList)
        }
        // Times are compared as strings, newest first.
        briefList.sortWith(kotlin.Comparator { o1, o2 -> o2.time.compareTo(o1.time) })
        return briefList
    }

    fun getRecordsByRoom(roomId: String): MutableList<RecordVO> {
        return dao.queryBuilder().where(RecordVODao.Properties.RoomId.eq(roomId),
                RecordVODao.Properties.HostId.eq(userSessionManager.getCurrentUser().callpin))
                .orderDesc(RecordVODao.Properties.CreateTime).build().list()
    }

    fun saveRecord(fileName: String, fromTel: String, from: String, toTel: String, to: String, isInCall: Boolean, time: String) {
        val recordVO = RecordVO()
        recordVO.hostId = userSessionManager.getCurrentUser().callpin
        recordVO.roomId = "@" + toTel + to
        recordVO.fromTelCode = fromTel
        recordVO.toTelCode = toTel
        recordVO.fromNumber = from
        recordVO.toNumber = to
        recordVO.toName = contactSessionDao.findNameByPhone(toTel, to)
        recordVO.fileName = fileName
        if (FormatUtils.isEmptyText(time)) {
            recordVO.createTime = FormatUtils.utcToLocal(FormatUtils.utcNowString)
        } else recordVO.createTime = time
        recordVO.isInCall = isInCall
        LogUtils.i(recordVO.toString())
        dao.insert(recordVO)
    }

    // The names other callers use for the members above.
    fun queryRecordBriefs() = getRecordBriefList()
    fun getHistory(roomId: String) = getRecordsByRoom(roomId)
    fun delete(r: RecordVO?) = deleteRecord(r)

    /** Drops every stored record, as when another account logs in. */
    fun clear() = dao.deleteAll()
}
