package app.contacts

import java.util.Locale
import java.util.regex.Pattern
import pinyin.PinyinUtils

/**
 * 区域配置帮助类
 */
class LocaleUtils {

    companion object {

        fun isChineseChar(c: Char): Boolean {
            // Matches exactly one character in the range U+4E00 to U+9FA5; the regex is rebuilt on
            // every call.
            return c.toString().matches(Regex("[\\u4E00-\\u9FA5]+"))
        }

        fun isLatinLetter(c: Char): Boolean {
            return (c in 'a'..'z') || (c in 'A'..'Z')
        }

        fun getLocaleLanguage(): String {
            val locale = Locale.getDefault()
            var lang = locale.language
            val country = locale.country.lowercase()

            // Only zh and pt get a region suffix; for example zh with HK gives "zh-TW", while zh
            // with SG stays "zh".
            when (lang) {
                "zh" -> if ("cn" == country) lang = "zh-CN" else if ("tw" == country || "hk" == country || "mo" == country) lang = "zh-TW"
                "pt" -> if ("br" == country) lang = "pt-BR" else if ("pt" == country) lang = "pt-PT"
            }
            return lang
        }

        fun toPinyin2(inputString: String): String {
            return PinyinUtils.toPinyin(inputString, "")
        }

        // The names the country list uses: the language tag, the name a country sorts by, and
        // readiness. The locale is read on each call, so there is nothing to set up first.
        fun getLanguage() = getLocaleLanguage()

        fun getSortName(name: String) = toPinyin2(name)

        fun isInitialized() = true

        fun isChineseLocale(): Boolean {
            val lang = getLocaleLanguage().trim { it <= ' ' }
            // A bare "zh" returns false, because only the two suffixed forms count.
            return lang == "zh-CN" || lang == "zh-TW"
        }

        fun isNotEnglishLocale(): Boolean {
            return Locale.getDefault().language != "en"
        }

        /**
         * True unless the app runs in English, so English-only endings such as a plural "s" are
         * added only there.
         */
        fun isDefaultLocale(): Boolean {
            return isNotEnglishLocale()
        }

        /**
         * Languages written without spaces between words.
         */
        fun isNoSpaceLanguage(): Boolean {
            return Locale.getDefault().language in listOf("zh", "ja", "th", "lo", "km", "my")
        }

        /**
         * A phone number: digits only, after an optional leading "+". Empty text and sender names
         * are not.
         */
        fun isValidNumber(number: String?): Boolean {
            val digits = number?.removePrefix("+") ?: return false
            return digits.isNotEmpty() && digits.all { it in '0'..'9' }
        }

        fun isValidPhone(phone: String?) = isValidNumber(phone)

        fun isContactNumber(number: String?) = isValidNumber(number)

        /**
         * A caller id that is no phone number, such as a name, and is shown as it is.
         */
        fun isSpecialNumber(number: String?) = !isValidNumber(number)

        fun containsLatinLetter(s: String): Boolean {
            return s.any { isLatinLetter(it) }
        }

        fun isInteger(str: String): Boolean {
            // matches() needs the whole string to fit, so "-12" passes and "1.5" or "" fail;
            // length is not limited.
            val matcher = Pattern.compile("^-?[0-9]+").matcher(str)
            return matcher.matches()
        }
    }
}
