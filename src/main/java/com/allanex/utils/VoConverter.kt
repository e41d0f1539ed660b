/*
 * Copies fields between the App and CountryEntity models and the greendao entry classes AppVO and
 * CountryVO, either one object or a whole list at a time. Each method builds a new object and
 * assigns its fields one by one, so a field added to a class must be added here too.
 */
package com.allanex.utils

import com.allanex.been.App
import com.allanex.been.CountryEntity
import com.allanex.greendao.entry.AppVO
import com.allanex.greendao.entry.CountryVO

class VoConverter {

    companion object {

        fun toAppVO(vo: App): AppVO {
            return AppVO().apply {
                app = vo.app
                cnName = vo.cnName
                doc_type = vo.doc_type
                enName = vo.enName
                name = vo.name
                sort = vo.sort
                // isHistory is always set to false when building an AppVO, whatever the source
                // holds; toApp copies the stored value back.
                isHistory = false
            }
        }

        fun toApp(vo: AppVO): App {
            return App().apply {
                app = vo.app
                cnName = vo.cnName
                doc_type = vo.doc_type
                enName = vo.enName
                name = vo.name
                sort = vo.sort
                isHistory = vo.isHistory
            }
        }

        fun toAppList(listOld: List<AppVO>): MutableList<App> {
            // The order is kept, and an empty list gives an empty mutable list.
            return listOld.map { toApp(it) }.toMutableList()
        }

        fun toCountryVO(vo: CountryEntity): CountryVO {
            return CountryVO().apply {
                code = vo.code
                name = vo.name
                telCode = vo.telCode
                // Unlike toAppVO, the country conversions copy isHistory in both directions.
                isHistory = vo.isHistory
            }
        }

        private fun toCountryEntity(vo: CountryVO): CountryEntity {
            return CountryEntity().apply {
                code = vo.code
                name = vo.name
                telCode = vo.telCode
                isHistory = vo.isHistory
            }
        }

        /**
         * toCountryEntity is private, so entries are converted to CountryEntity only through this
         * list method.
         */
        fun toCountryEntityList(listOld: List<CountryVO>): MutableList<CountryEntity> {
            return listOld.map { toCountryEntity(it) }.toMutableList()
        }

    }

}
