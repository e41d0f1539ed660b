/*
 * Supplies the language picker list: a leading entry labelled with R.string.A, then a few
 * preferred languages, then every language read from a raw resource. Display names are chosen by
 * whether the locale is Chinese when the data is loaded. getPreferredItems searches the full list
 * by name or code.
 */
package com.allanex.utils

import app.contacts.LocaleUtils
import com.allanex.R
import com.allanex.been.LanguageInfo
import com.allanex.been.ZipVO
import java.util.Locale

class LanguageLists {
    companion object {

        /**
         * Both lists fill on the first getLanguageItems call and stay for the life of the process.
         * Names follow the locale at load time only.
         */
        private val languageItems: MutableList<ZipVO> = mutableListOf()

        private val preferredItems: MutableList<ZipVO> = mutableListOf()

        private fun fillPreferredItems() {
            // Preferred entries follow this array's order, and codes missing from the loaded data
            // are skipped. Each preferred entry also stays in the full list, so it appears twice
            // in getLanguageItems.
            val preferLanguages = arrayOf("en-US", "fr-FR", "zh", "yue-Hant-HK")
            for (temp in preferLanguages) {
                languageItems.find { it.tag2 == temp }?.let { preferredItems.add(it) }
            }
        }

        private fun loadLanguages() {
            val isChinese = LocaleUtils.isChineseLocale()
            ResourceUtils.readLanguagesFromXls(R.raw.b).forEach { it: LanguageInfo ->
                languageItems.add(ZipVO().apply {
                    // tag1 holds the display name and tag2 the language code that the preferred
                    // lookup and the search match against.
                    tag1 = if (isChinese) it.zhName else it.usName
                    tag2 = it.code
                })
            }
        }

        fun getLanguageItems(): MutableList<ZipVO> {
            val result = mutableListOf<ZipVO>()
            result.add(ZipVO().apply {
                tag1 = ResourceUtils.getStringById(R.string.A)
            })
            // Loading depends on the list being empty, so if the resource yields nothing, loading
            // runs again on every call.
            if (languageItems.isEmpty()) {
                loadLanguages()
            }
            // This has to run after loading, because it looks up entries in languageItems.
            if (preferredItems.isEmpty()) {
                fillPreferredItems()
            }
            // Each call returns a new list, but it holds the same cached ZipVO objects, so
            // changing one changes the cache.
            result.addAll(preferredItems)
            result.addAll(languageItems)
            return result
        }

        /**
         * The search covers languageItems only, so it returns an empty list until getLanguageItems
         * has loaded them. Matching ignores case.
         */
        fun getPreferredItems(q: String): MutableList<ZipVO> {
            val result = mutableListOf<ZipVO>()
            // Example: q "fr" matches tag2 "fr-FR" as well as any name containing "FR" in any
            // case.
            languageItems.forEach { item ->
                if (item.tag1.uppercase(Locale.getDefault()).contains(q.uppercase(Locale.getDefault())) ||
                    item.tag2.uppercase(Locale.getDefault()).contains(q.uppercase(Locale.getDefault()))
                ) {
                    result.add(item)
                }
            }
            return result
        }
    }
}
