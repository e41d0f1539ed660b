/*
 * Formats and parses dates, numbers, durations and phone numbers for display, builds
 * underscore-joined codes for placing calls, and resolves storage directories and cached policy
 * links. All helpers live on the companion and share no state except the five DecimalFormat
 * fields. Most date helpers create a fresh SimpleDateFormat per call and work in the device's
 * default time zone unless they set UTC themselves. The link, call-code and directory helpers read
 * from the application instance, its session and cache managers, or the settings prefs, so they
 * depend on the application being initialized, and buildCallerCode can write a caller ID back to
 * settings.
 */
package com.allanex.utils

import android.os.Environment
import android.text.TextUtils
import com.allanex.R
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.greendao.manager.UserSystemPrefs
import com.allanex.init.PingMeApplication
import com.allanex.network.SignInterceptor
import java.io.File
import java.math.RoundingMode
import java.net.URLDecoder
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil

class FormatUtils {
    companion object {
        /**
         * Fixed-width number formats with US symbols, so the decimal separator is always "."
         * whatever the device locale; "##0" keeps at least one integer digit (0.5 prints "0.5",
         * not ".5") and the default HALF_EVEN rounding applies, e.g. formatTwoDecimals(2.5f) gives
         * "2.50".
         */
        private val oneDecimalFormat = DecimalFormat("##0.0", DecimalFormatSymbols(Locale.US))
        private val twoDecimalFormat = DecimalFormat("##0.00", DecimalFormatSymbols(Locale.US))
        private val fiveDecimalFormat = DecimalFormat("##0.00000", DecimalFormatSymbols(Locale.US))
        private val fourDecimalFormat = DecimalFormat("##0.0000", DecimalFormatSymbols(Locale.US))
        private val threeDecimalFormat = DecimalFormat("##0.000", DecimalFormatSymbols(Locale.US))

        /**
         * 当前时间是否在同一年
         */
        private fun isInCurrentYear(lastModifiedTime: Long): Boolean {
            // Formatting only the year and parsing it back yields midnight on January 1 of the
            // current year in the default time zone; any timestamp at or after that counts as this
            // year.
            val formatter = SimpleDateFormat("yyyy", Locale.US)
            val currentYearString = formatter.format(Date())
            val d = formatter.parse(currentYearString)
            val currentYearlong = d.time
            return lastModifiedTime >= currentYearlong
        }

        /**
         * 当前时间是否在同一天
         */
        private fun isToday(lastModifiedTime: Long): Boolean {
            // Same round-trip trick at day precision: parsing the formatted date gives today's
            // local midnight, so the check is true for any time from midnight onward, including
            // future timestamps.
            val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            val curDate = formatter.format(Date())
            val d = formatter.parse(curDate)
            val curDatelong = d.time
            return lastModifiedTime >= curDatelong
        }

        /**
         * 某一个月的上一个月
         */
        fun getPreviousMonth(strDate: String): String {
            return shiftMonth(strDate, 1)
        }

        /**
         * 某一个月逆移
         */
        fun shiftMonth(strDate: String, months: Int): String {
            // Positive months move backward and negative months move forward; the lenient Calendar
            // carries over year boundaries, so a January input shifted by 1 gives December of the
            // previous year.
            val format1: DateFormat = SimpleDateFormat("yyyy-MM", Locale.US)
            val dNow: Date
            dNow = format1.parse(strDate)
            val cal = Calendar.getInstance()
            cal.time = dNow
            cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) - months)
            val strPreDat = format1.format(cal.time)
            return strPreDat
        }

        /**
         * 逗号分隔的媒体列表中的第一个
         */
        fun getFirstMedia(media: String): String {
            var list: List<String> = ArrayList()
            if (!TextUtils.isEmpty(media)) {
                // split never returns an empty list, so a non-empty input always has an element 0;
                // a string without commas is returned whole.
                list = media.split(",")
            }
            return if (list.isNotEmpty()) list[0] else ""
        }

        /**
         * 某一日期往前推一个月
         */
        fun getPreviousDay(strDate: String): String {
            val format1: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            val dNow: Date
            dNow = format1.parse(strDate)
            val cal = Calendar.getInstance()
            cal.time = dNow
            // Subtracts one month, not one day; the lenient Calendar moves a day number past the
            // end of the target month into the following month.
            cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) - 1)
            val strPreDat = format1.format(cal.time)
            return strPreDat
        }

        /**
         * 当前时间
         */
        val utcNowString: String
            get() {
                val sdf1 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                // Etc/GMT+0 has zero offset, so this is the current UTC wall-clock time regardless
                // of the device zone.
                sdf1.timeZone = TimeZone.getTimeZone("Etc/GMT+0")
                return sdf1.format(Date())
            }

        /** The time a request is signed at, in seconds since 1970, as SignInterceptor sends it. */
        val signDate: String
            get() = (System.currentTimeMillis() / 1000).toString()

        /** A signed query for a URL fetched outside the API client: "signDate=…&sign=…". */
        fun queryString(): String {
            // The signature is computed over exactly this params string, so the text passed to
            // sign and the prefix of the returned query must stay identical.
            val params = "signDate=$signDate"
            return "$params&sign=${SignInterceptor.sign(params)}"
        }

        fun getPrivacyLink(): String {
            val privacyLink =
                PingMeApplication.getInstance().cacheDaoManager.getMetaInfoCache().privacylink
            // Falls back to a fixed default when the cached meta info has no link.
            return if (TextUtils.isEmpty(privacyLink)) "https://app.example/privacy-policy/" else privacyLink
        }

        fun getTermsUrl(): String {
            val termsLink =
                PingMeApplication.getInstance().cacheDaoManager.getMetaInfoCache().conditionsLink
            // Same fallback pattern as getPrivacyLink, unlike conditionsLink2, which throws
            // instead.
            return if (TextUtils.isEmpty(termsLink)) "https://app.example/terms-and-conditions/" else termsLink
        }

        /**
         * 是否是数字
         */
        fun isNumeric(str: String): Boolean {
            // Accepts an optional sign followed by any mix of digits and dots, so "", "-" and
            // "1.2.3" all match; callers below still guard with toFloatOrNull.
            val pattern = Pattern.compile("^[-\\+]?[.\\d]*$")
            return pattern.matcher(str).matches()
        }


        /**
         * 是否是fake字符（不合法的 XML 字符）
         */
        fun isInvalidXmlChar(codePoint: Char): Boolean {
            // Returns false for NUL, tab, LF, CR and the listed ranges and true for everything
            // else, such as other control characters below 0x20, the surrogate block 0xD800 to
            // 0xDFFF, 0xFFFE and 0xFFFF; a Char never exceeds 0xFFFF, so the last range cannot
            // match.
            return !(codePoint.toInt() == 0x0 || codePoint.toInt() == 0x9 /* == '\t' == 9 */ || codePoint.toInt() == 0xA /* == '\n' == 10 */
                    || codePoint.toInt() == 0xD /* == '\r' == 13 */ || codePoint.toInt() in 0x20..0xD7FF
                    || codePoint.toInt() in 0xE000..0xFFFD || codePoint.toInt() in 0x10000..0x10FFFF)
        }

        /**
         * 是否是空数据
         *
         * @param cs
         * @return 是否是空数据
         */
        fun isEmptyText(cs: CharSequence?): Boolean {
            // trim removes surrounding whitespace, so "   " counts as empty as well as null and
            // "".
            return cs == null || cs.trim() == ""
        }

        /**
         * [Pattern]是否是数字
         * */
        fun isDigitsOnly(str: String): Boolean {
            // The star quantifier lets the empty string match, so "" returns true.
            val numberPattern = Pattern.compile("[0-9]*")
            val patternMatcher = numberPattern.matcher(str)
            return patternMatcher.matches()
        }

        /**
         * 转utc时间
         */
        fun convertToUtc(localTime: String): String {
            // The string is parsed as local time in the default zone; subtracting that zone's raw
            // and daylight offsets and formatting again in the same zone prints the UTC wall
            // clock, e.g. "10:00:00" on a UTC+8 device becomes "02:00:00".
            val sdfutc = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            var date: Date? = null
            try {
                date = sdfutc.parse(localTime)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            // A parse failure is only logged, so date is still null here and an unparseable input
            // ends in an exception rather than a fallback value.
            val time = date!!.time
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = time
            calendar.add(Calendar.MILLISECOND, -(calendar[Calendar.ZONE_OFFSET] + calendar[Calendar.DST_OFFSET]))

            return sdfutc.format(Date(calendar.timeInMillis))
        }

        /**
         * 转utc时间 to millis
         */
        fun convertToUtcWithMillis(localTime: String): String {
            // Same offset shift as convertToUtc, keeping the milliseconds field in both input and
            // output.
            val sdfutc = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
            var date: Date? = null
            try {
                date = sdfutc.parse(localTime)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            val time = date!!.time
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = time
            calendar.add(Calendar.MILLISECOND, -(calendar[Calendar.ZONE_OFFSET] + calendar[Calendar.DST_OFFSET]))

            return sdfutc.format(Date(calendar.timeInMillis))
        }

        /**
         * 时间加减
         */
        fun addDays(srcDate: String, days: Long): String {
            val format = SimpleDateFormat("yyyy-MM-dd")
            // Read and written in UTC, which has no daylight-saving change to shorten a day.
            format.timeZone = TimeZone.getTimeZone("UTC")
            // Adds exactly days times 86,400,000 ms; negative days move backward, e.g. days = -1
            // subtracts one day.
            val newDate = format.parse(srcDate).time + days * 24 * 60 * 60 * 1000
            val newDateString = format.format(Date(newDate))
            return newDateString
        }
        /**
         * The returned code is the fields callerId, destPhoneNumber, toCountryCode, the session
         * CALLPIN, dialType, the network country, destCountryCode immediately followed by destPin,
         * and "M" plus fromCountryCode, joined by "_"; the order is positional, so changing it
         * changes what every field means.
         */
        fun buildDestinationCode(
            destPin: String?,
            destCountryCode: String,
            destPhoneNumber: String?,
            callerId: String,
            srcCountry: String,
            destCountry: String,
            useRedialLine: Boolean
        ): String {
            // Without a destination PIN no code is built and the caller gets an empty string.
            if (destPin.isNullOrEmpty()) {
                return ""
            }
            val session = PingMeApplication.getInstance().userSessionManager.getApiUserSession()
            // "W" when the redial line is requested, otherwise "I"; this is the fifth field of the
            // code.
            val dialType =
                    if (useRedialLine) "W" else "I"
            val toCountryCode = CountryUtils.normalizeCountryCode(destCountry.uppercase(Locale.getDefault()))
            val myPin = session.CALLPIN
            val networkCountry = NetworkUtils.countryISO
            val fromCountryCode = CountryUtils.normalizeCountryCode(srcCountry.uppercase(Locale.getDefault()))
            return callerId + "_" + destPhoneNumber + "_" + toCountryCode + "_" + myPin + "_" + dialType + "_" + networkCountry + "_" + destCountryCode + destPin + "_M" + fromCountryCode
        }

        /**
         * Builds the same kind of positional code from stored settings instead of parameters: pin,
         * number, selected country, CALLPIN, dialType, network country, caller ID or "NO", then
         * "M" plus the system country code; an empty destPhoneNumber returns "".
         */
        fun buildCallerCode(pin: String, destPhoneNumber: String): String {
            val settingPref = UserSettingsPrefs
            val settingsInfo = settingPref.userSettingsInfo
            val systemInfo = UserSystemPrefs.userSystemInfo
            val toCountryCode =
                    CountryUtils.normalizeCountryCode(settingsInfo.MY_SELECT_COUNTRY)
            var dialType = ""
            var callerID = ""
            if (destPhoneNumber.isNotEmpty()) {
                val lineNumber = settingPref.getStandardLine(destPhoneNumber)
                // 按号码所用线路类型选择拨号类型
                dialType = if (lineNumber == 114) {
                    "S"
                } else if (lineNumber == 116) {
                    "P"
                } else {
                    "V"
                }
                val session = PingMeApplication.getInstance().userSessionManager.getApiUserSession()
                if (isEmptyText(settingsInfo.MY_CALLER_ID)) {
                    // A missing caller ID is filled from the session phone and persisted, so later
                    // calls see it already set.
                    settingsInfo.MY_CALLER_ID = session.PHONE
                    settingPref.saveUserSettingsInfo(settingsInfo)
                }
                // The caller ID is sent only when SET_ANONYMOUS is exactly false; true or null
                // both take the "NO" branch.
                if (settingsInfo.SET_ANONYMOUS == false && settingsInfo.MY_CALLER_ID != null && settingsInfo.MY_CALLER_ID!!.trim().isNotEmpty()) {
                    callerID = settingsInfo.MY_CALLER_ID!!
                    return pin + "_" + destPhoneNumber + "_" + toCountryCode.uppercase(Locale.getDefault()) + "_" + session.CALLPIN + "_" + dialType + "_" + NetworkUtils.countryISO + "_" + callerID + "_M" + systemInfo.COUNTRYCODE.uppercase(
                        Locale.getDefault()
                    )
                } else {
                    return pin + "_" + destPhoneNumber + "_" + toCountryCode.uppercase(Locale.getDefault()) + "_" + session.CALLPIN + "_" + dialType + "_" + NetworkUtils.countryISO + "_NO" + "_M" + systemInfo.COUNTRYCODE.uppercase(
                        Locale.getDefault()
                    )
                }
            }
            return ""
        }

        /**
         * 号码转国际区号（不带 +）
         * */
        fun toInternationalNumber(number: String, countryCode: String): String {

            // Parses the number with the uppercased country code as the default region for numbers
            // written without a leading "+".
            val manager = PhoneNumberUtil.getInstance()
            val result = try {
                manager.parse(number, countryCode.uppercase(Locale.getDefault()))
            } catch (e: NumberParseException) {
                e.printStackTrace()
                null
            }
            if (result == null) {
                // Any parse failure yields "1" rather than an empty string.
                return "1"
            }
            val formatType = PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL
            val internationalNumber = manager.format(result, formatType)
            // The INTERNATIONAL format puts the country calling code before the first space (e.g.
            // "+44 20 …"), so taking that token and removing "+" leaves only "44".
            return internationalNumber.substringBefore(" ").replace("+", "")
        }

        /**
         * 时间戳转时间
         */
        fun parseDateTime(d: String): Long {
            // Parsed in the default time zone; any failure, including a mismatched pattern,
            // returns 0 instead of throwing.
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            return try {
                format.parse(d).time
            } catch (e: Exception) {
                0
            }
        }

        /**
         * 时间戳转时间
         */
        fun parseDateTimeWithMillis(d: String): Long {
            // Unlike parseDateTime there is no catch here, so a malformed string throws
            // ParseException to the caller.
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
            return format.parse(d).time
        }

        /**
         * UTC时间转本地时间
         */
        fun utcToLocal(utcTime: String): String {
            if (TextUtils.isEmpty(utcTime)) {
                return ""
            }
            // Starts as the input, so if parsing fails the original UTC text is returned
            // unchanged.
            var time = utcTime
            val sdfinput = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            sdfinput.timeZone = TimeZone.getTimeZone("UTC")
            var gt: Date? = null
            try {
                gt = sdfinput.parse(utcTime)
                val sdfoutput = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                sdfoutput.timeZone = TimeZone.getDefault()
                // Reformatting the same instant in the default zone shifts the wall clock, e.g.
                // "00:00:00" UTC prints as "08:00:00" on a UTC+8 device.
                time = sdfoutput.format(gt.time)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return time.toString()
        }

        /**
         * 联网显示转本地 有毫秒的
         * utc时间转本地时间
         */
        fun utcToLocalWithMillis(utcTime: String): String {
            try {
                if (TextUtils.isEmpty(utcTime)) {
                    return ""
                }
                var time = utcTime
                val sdfinput = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
                sdfinput.timeZone = TimeZone.getTimeZone("UTC")
                var gt: Date? = null
                try {
                    // A failed parse leaves gt null; the gt!! below then throws, the outer catch
                    // logs it and the method returns "".
                    gt = sdfinput.parse(utcTime)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val sdfoutput = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
                val mTimeZone = TimeZone.getDefault()
                val currentGtm = mTimeZone.getOffset(System.currentTimeMillis())
                sdfoutput.timeZone = TimeZone.getDefault()
                time = sdfoutput.format(gt!!.time)
                return time
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            return ""
        }

        /**
         * 首字母大写
         */
        fun capitalize(s: String?): String {
            if (s.isNullOrEmpty()) {
                return ""
            }
            val first = s[0]
            // Only the first character changes, and only when it is not already uppercase; the
            // rest keeps its case, so "hELLO" becomes "HELLO".
            return if (Character.isUpperCase(first)) s else Character.toUpperCase(first)
                .toString() + s.substring(1)
        }

        fun decodeUrl(url: String): String {
            return decodeUrlWithEncoding(url, "utf-8")
        }

        fun decodeUrlWithEncoding(url: String, enc: String): String {
            var result = url
            try {
                // Any failure (unknown encoding name or a malformed "%" sequence) is swallowed and
                // the undecoded input is returned.
                result = URLDecoder.decode(result, enc)
            } catch (e: Exception) {
            }
            return result
        }

        fun formatOneDecimal(v: Float): String {
            return oneDecimalFormat.format(v)
        }

        fun formatTwoDecimals(v: Float): String {
            return twoDecimalFormat.format(v)
        }

        fun formatTwoDecimalsFromString(v: String): String {
            if (isNumeric(v)) {
                // Non-numeric text and inputs isNumeric accepts but Kotlin cannot parse (such as
                // "1.2.3" or "") both format as "0.00".
                return formatTwoDecimals(v.toFloatOrNull() ?: 0f)
            }
            return formatTwoDecimals(0f)
        }

        fun formatRounded(v: Float): String {
            // "###.##" drops trailing zeros and HALF_UP rounds halves away from zero, so 3.14159
            // gives "3.14" and 2.0 gives "2"; a new instance is made on each call.
            val twoDecimalFormat = DecimalFormat("###.##", DecimalFormatSymbols(Locale.US))
            twoDecimalFormat.roundingMode = RoundingMode.HALF_UP
            return twoDecimalFormat.format(v)
        }

        fun formatThreeDecimals(v: Float): String {
            return threeDecimalFormat.format(v)
        }

        fun formatThreeDecimalsFromString(v: String): String {
            if (isNumeric(v)) {
                // Same fallback as formatTwoDecimalsFromString: unparseable text prints as
                // "0.000".
                return formatThreeDecimals(v.toFloatOrNull() ?: 0f)
            }
            return formatThreeDecimals(0f)
        }

        fun formatFiveDecimals(v: Float): String {
            return fiveDecimalFormat.format(v)
        }

        fun formatFiveDecimalsFromString(v: String): String {
            if (isNumeric(v)) {
                // Same fallback: unparseable text prints as "0.00000".
                return formatFiveDecimals(v.toFloatOrNull() ?: 0f)
            }
            return formatFiveDecimals(0f)
        }

        fun formatFourDecimals(v: Float): String {
            return fourDecimalFormat.format(v)
        }

        fun formatDuration(duration: Long): String {
            // Splits "HH:MM:SS" or "MM:SS" from formatClock; e.g. 3,725,000 ms gives ["01", "02",
            // "05"].
            val intArray = formatClock(duration).split(":") as MutableList<String>
            var size = intArray.size
            var i = 0
            while (i < size) {
                // 去掉开头的 "00"，其余两位数去掉前导 0
                if (intArray[i] == "00" && i == 0 && size > 1) {
                    intArray.removeAt(i)
                    size--
                    continue
                }
                if (intArray[i].toInt() < 10) {
                    // Every field below 10 is two characters with a leading "0" by this point, so
                    // index 1 is its single digit.
                    intArray[i] = intArray[i][1].toString()
                }
                i++
            }
            // Three fields read as hours, minutes, seconds; two as minutes, seconds; one as
            // seconds; e.g. 65,000 ms gives "1" and "5" joined with the minutes and seconds
            // resource labels.
            if (intArray.size == 3) {
                return (intArray[0] + " " + ResourceUtils.getStringById(R.string.hours) + ", "
                        + intArray[1] + " " + ResourceUtils.getStringById(R.string.minutes) + ", "
                        + intArray[2] + " " + ResourceUtils.getStringById(R.string.seconds))
            }
            return if (intArray.size == 2) {
                (intArray[0] + " " + ResourceUtils.getStringById(R.string.minutes) + ", "
                        + intArray[1] + " " + ResourceUtils.getStringById(R.string.seconds))
            } else if (intArray.size == 1) {
                (intArray[0] + " " + ResourceUtils.getStringById(R.string.seconds))
            } else {
                ""
            }
        }

        /**
         * 根据毫秒时间转换时间
         *
         * @param duration
         * @return
         */
        fun formatClock(duration: Long): String {
            // Integer division drops leftover milliseconds; e.g. 3,725,999 ms gives 3725 s, 1
            // hour, 2 minutes and 5 seconds, printed "01:02:05".
            val second = duration / 1000 // 秒
            val hour = second / 3600
            val minute = second % 3600 / 60
            val min = second % 60
            var hrStr: String
            var minStr: String
            var secStr = ""
            hrStr = hour.toString() + ""
            // Hours are omitted entirely when zero, giving "MM:SS", and padded only below 10; 100
            // or more hours print in full.
            if (hour > 0) {
                if (hour < 10) {
                    hrStr = "0$hour"
                }
            } else {
                hrStr = ""
            }

            minStr = minute.toString() + ""
            if (minute < 10) {
                minStr = "0$minute"
            }
            secStr = min.toString() + ""
            if (min < 10) {
                secStr = "0$min"
            }
            return if (isEmptyText(hrStr)) {
                "$minStr:$secStr"
            } else "$hrStr:$minStr:$secStr"
        }

        /**
         * 根据时间计算时间
         */
        fun formatRelativeTime(lastModifiedTime: Long): String {
            // Today's times show "HH:mm", earlier times this year "MM-dd HH:mm", anything older
            // the full date; future timestamps count as today.
            val format = if (isToday(lastModifiedTime)) {
                SimpleDateFormat("HH:mm", Locale.US)
            } else {
                if (isInCurrentYear(lastModifiedTime)) {
                    SimpleDateFormat("MM-dd HH:mm", Locale.US)
                } else {
                    SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
                }
            }
            return format.format(Date(lastModifiedTime))
        }

        /**
         * 根据毫秒值计算时间
         */
        fun formatDateTime(lastModifiedTime: Long): String {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            return sdf.format(Date(lastModifiedTime))
        }

        fun formatDateTimeWithMillis(lastModifiedTime: Long): String {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
            return sdf.format(Date(lastModifiedTime))
        }

        /**
         * 添加$符号
         */
        fun formatDollarAmount(default: String): String {
            // A leading minus stays in front of the sign, so "-12.5" becomes "-$12.5" and "3"
            // becomes "$3".
            return if (default.startsWith("-")) "-$" + default.substring(
                1,
                default.length
            ) else "$$default"
        }

        val conditionsLink2: String
            get() {
                val metaBean = PingMeApplication.getInstance().cacheDaoManager.getMetaInfoCache()
                var conditionsLink = metaBean.conditionsLink
                if (TextUtils.isEmpty(conditionsLink)) {
                    // Unlike getTermsUrl there is no fallback: an empty cached link throws
                    // IllegalStateException.
                    throw IllegalStateException("no found clientTag")
                }
                return conditionsLink
            }



        /**
         * 获取当前月份
         */
        fun getCurrentMonth(): String {
            val dateFormat = SimpleDateFormat("yyyy-MM", Locale.US)
            return dateFormat.format(Date())
        }

        /**
         * 获取当前日期
         */
        fun getCurrentDate(): String {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            return dateFormat.format(Date())
        }

        /**
         * 获取当前日期
         */
        fun getCurrentDateTimeForFile(): String {
            // Separates date and time with "_" so the result contains no spaces or colons and can
            // be used in a file name.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd_HH_mm_ss", Locale.US)
            return dateFormat.format(Date())
        }

        /**
         * 程序文件目录
         */
        fun getAppStorageDirectory(): String {
            // External storage root plus the folder name from resources, always ending with a
            // separator so a file name can be appended directly.
            val path =
                Environment.getExternalStorageDirectory().path + File.separator + ResourceUtils.getStringById(R.string.app_folder_name) + File.separator
            return path
        }

        /**
         * 文件路径
         */
        fun getExternalFilesDirectory(): File {
            val mediaStorageDir: File? =
                PingMeApplication.getInstance().getExternalFilesDir(null)
            // Created with mkdir, which creates only the last directory level.
            if (!mediaStorageDir!!.exists()) {
                mediaStorageDir.mkdir()
            }
            return mediaStorageDir
        }

        fun getPicturesDirectory(): File {
            // mkdirs creates any missing parent directories as well.
            val localFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            if (!localFile.exists()) {
                localFile.mkdirs()
            }
            return localFile
        }

        fun getInternalFilesDirectory(): File {
            val mediaStorageDir: File? =
                PingMeApplication.getInstance().filesDir
            // Same single-level mkdir pattern as getExternalFilesDirectory, applied to the app's
            // internal files directory.
            if (!mediaStorageDir!!.exists()) {
                mediaStorageDir.mkdir()
            }
            return mediaStorageDir
        }
    }
}
