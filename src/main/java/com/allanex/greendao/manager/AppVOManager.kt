/*
 * Keeps a short history of apps in the database. replaceHistory deletes the rows for the same app,
 * saves a copy flagged as history, and trims the table to five rows. Every method locks on the
 * dao, and the nested save and deleteOldest calls re-enter that lock.
 */
package com.allanex.greendao.manager

import com.blankj.utilcode.util.LogUtils
import com.allanex.greendao.AppVODao
import com.allanex.greendao.entry.AppVO

class AppVOManager(
    private val dao: AppVODao
) {

    /**
     * Removes the first row that loadAll returns; it is called only when the count is above five.
     */
    private fun deleteOldest() {
        synchronized(dao) {
            LogUtils.i("delete First Data")
            val all: MutableList<AppVO> = dao.loadAll()
            val appVO = all[0]
            dao.delete(appVO)
        }
    }

    fun loadAll(): MutableList<AppVO> {
        synchronized(dao) {
            return dao.loadAll()
        }
    }

    fun save(appVO: AppVO) {
        synchronized(dao) {
            LogUtils.i("save AppVO: $appVO")
            dao.save(appVO)
        }
    }

    fun replaceHistory(appVO: AppVO) {
        synchronized(dao) {
            val sameApps = dao.queryBuilder().where(AppVODao.Properties.App.eq(appVO.app)).build().list()
            for (tempAppVO in sameApps) {
                dao.delete(tempAppVO)
            }
            val newAppVO = appVO.clone()
            newAppVO.isHistory = true
            save(newAppVO)
            if (dao.count() > 5) {
                deleteOldest()
            }
        }
    }

    val allApps: MutableList<AppVO> get() = loadAll()
}
