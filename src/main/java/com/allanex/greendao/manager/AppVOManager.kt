package com.allanex.greendao.manager

import com.blankj.utilcode.util.p_2
import com.allanex.greendao.AppVODao
import com.allanex.greendao.entry.AppVO

class AppVOManager(
    private val dao: AppVODao
) {

    /**
     * Removes whichever row loadAll returns first. It is only called when count exceeds 5, so the
     * list is never empty here.
     */
    private fun deleteOldest() {
        synchronized(dao) {
            p_2.t("delete First Data")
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
            p_2.t("save AppVO: $appVO")
            dao.save(appVO)
        }
    }

    /**
     * Keeps at most one history row per app: earlier rows for the same app are deleted first. The
     * clone, not the argument, gets isHistory set and is saved. The lock is reentrant, so the
     * nested save and deleteOldest calls do not block.
     */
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
}
