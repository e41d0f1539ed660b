/*
 * Keeps a history of chosen countries, keyed by country code. replaceHistory deletes rows with the
 * same code, saves a clone marked as history, then drops one row once more than five remain. All
 * access locks on the dao, which the nested save call re-enters.
 */
package com.allanex.greendao.manager

import com.blankj.utilcode.util.LogUtils
import com.allanex.greendao.CountryVODao
import com.allanex.greendao.entry.CountryVO

class CountryVOManager(
    private val dao: CountryVODao
) {

    private fun deleteOldest() {
        synchronized(dao) {
            LogUtils.i("delete First Data")
            val all: MutableList<CountryVO> = dao.loadAll()
            val appVO = all[0]
            dao.delete(appVO)
        }
    }

    fun loadAll(): MutableList<CountryVO> {
        synchronized(dao) {
            return dao.loadAll()
        }
    }

    fun save(appVO: CountryVO) {
        synchronized(dao) {
            LogUtils.i("save AppVO: $appVO")
            dao.save(appVO)
        }
    }

    fun replaceHistory(countryVO: CountryVO) {
        synchronized(dao) {
            val queryBuilder = dao.queryBuilder()
            queryBuilder.where(CountryVODao.Properties.Code.eq(countryVO.code))
            for (tempCountryVO in queryBuilder.build().list()) {
                dao.delete(tempCountryVO)
            }
            val newCountryVO = countryVO.clone()
            newCountryVO.isHistory = true
            save(newCountryVO)
            // Adding a sixth distinct code raises the count to 6, so the first row that loadAll
            // returns is deleted, leaving 5.
            if (dao.count() > 5) {
                deleteOldest()
            }
        }
    }

    val allCountries: MutableList<CountryVO> get() = loadAll()
}
