// Stand-in for the app's API server (the HTTP API behind api.service.WagtailApiService, under
// /app/), which cannot be reached here. It listens on the loopback address on a free port, answers
// the paths the app calls with the envelope {result, retcode, retmsg}, and computes every reply
// from the request and from what it keeps in memory: accounts and their devices, profile, numbers
// held, messages between numbers, contacts, blacklist, calls, payments and invite codes. It hands
// out no balance or plan by itself: only credit(), a Kotlin call a test makes, adds money.
// Sign-in codes and captchas are made here and written to stdout; only those verify.
// The app is pointed at it by the system property allanex.api.url (see RetrofitClient).
// Start: ApiServer().start() in a test (baseUrl, stop()), or main() for a manual run.
package server

import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ApiServer(listenPort: Int = 0, private val sipPort: Int = 5060) {
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), listenPort), 0)
    private var executor: ExecutorService? = null
    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val rnd = SecureRandom()
    private val lock = Any()

    val port: Int get() = http.address.port
    val baseUrl: String get() = "${host()}/app/"

    /** A newer build to offer (getAppVersion, handshake); null offers none. */
    @Volatile var latestVersion: String? = null
    @Volatile var forceUpgrade = false

    // ---- state ----
    private class Device(val id: String) {
        var name = ""; var model = ""; var version = ""; var ip = ""; var lastUse = ""; var tokens = mapOf<String, String>()
    }

    private class Held(val telCode: String, val phone: String, var planId: String, var until: String,
                       val app: String = "", val code: String = "") {
        val full get() = telCode + phone
    }

    private class Account(val id: Long, val callpin: String, val sipPassword: String) {
        var phone = ""; var telCode = ""; var email = ""; var balance: BigDecimal = BigDecimal.ZERO
        var isNew = true; var inviteCode = ""; var inviter = ""; var forward = 0; var voicemail = 0
        var memberUntil = ""; var lastCheckIn = ""; var videoBonusTimes = 0
        val devices = LinkedHashMap<String, Device>(); val removed = HashSet<String>()
        val profile = LinkedHashMap<String, String>()
        val numbers = ArrayList<Held>(); val codeNumbers = ArrayList<Held>()
        val contacts = LinkedHashMap<String, MutableMap<String, Any?>>(); val addressBook = LinkedHashMap<String, String>()
        val blacklist = LinkedHashSet<String>()
        val calls = ArrayList<MutableMap<String, Any?>>(); val payments = ArrayList<Map<String, Any?>>()
        val subscriptions = ArrayList<Map<String, Any?>>(); val bills = ArrayList<Map<String, Any?>>()
        val guest get() = phone.isEmpty() && email.isEmpty()
    }

    private class Msg(val id: String, val from: String, val to: String, val text: String, val media: String,
                      val type: String, val date: String, val charge: Double, val segments: Int) {
        val hiddenFor = HashSet<String>()
    }

    private class Verification(val id: String, val target: String, val code: String)
    private class Fail(val code: Int, msg: String, val result: Any? = null) : Exception(msg)
    private class Req(val ex: HttpExchange, val p: Map<String, String>, val files: List<Pair<String, ByteArray>>) {
        fun h(name: String) = ex.requestHeaders.getFirst(name) ?: ""
        operator fun get(k: String) = p[k] ?: ""
        val device get() = h("uniquedeviceid")
    }

    private class Country(val code: String, val name: String, val telCode: String, val rate: Double,
                          val areas: Map<String, List<String>> = emptyMap())

    private val countries = listOf(
        Country("US", "United States", "1", 0.010, mapOf("California" to listOf("213", "415"), "New York" to listOf("212", "718"), "Texas" to listOf("512"))),
        Country("CA", "Canada", "1", 0.012, mapOf("Ontario" to listOf("416", "647"), "Quebec" to listOf("514"))),
        Country("GB", "United Kingdom", "44", 0.020, mapOf("England" to listOf("20", "161"), "Scotland" to listOf("131"))),
        Country("DE", "Germany", "49", 0.025), Country("FR", "France", "33", 0.025), Country("CN", "China", "86", 0.015),
        Country("IN", "India", "91", 0.018), Country("JP", "Japan", "81", 0.030), Country("AU", "Australia", "61", 0.030),
        Country("BR", "Brazil", "55", 0.040), Country("MX", "Mexico", "52", 0.030))
    private val defaultRate = 0.050
    // tariff id -> share of the standard rate: standard, economy, free with an ad, callback
    private val lines = linkedMapOf(116 to 1.0, 114 to 0.7, 200 to 0.0, 300 to 1.5)
    private val plans = listOf(Triple("m1", "Monthly", 30) to "4.99", Triple("q1", "Quarterly", 90) to "12.99", Triple("y1", "Yearly", 365) to "44.99")
    private val memberships = listOf(Triple(1, "Monthly membership", 30) to "9.99", Triple(2, "Yearly membership", 365) to "99.00")
    private val apps = listOf("chat" to "Chat", "mail" to "Mail", "shop" to "Shop", "bank" to "Bank")
    private val products = listOf("credit_5" to "5", "credit_10" to "10", "credit_20" to "20")
    private val codeRent = BigDecimal("1.99")
    private val codeRate = BigDecimal("0.05")

    private val accounts = LinkedHashMap<String, Account>()        // callpin -> account
    private val signedIn = HashMap<String, String>()               // device -> callpin
    private val guestOf = HashMap<String, String>()                // device -> guest callpin
    private val verifications = HashMap<String, Verification>()
    private val verified = HashSet<String>()                       // "device|target"
    private val codeAsks = HashMap<String, Int>()
    private val captchas = HashMap<String, String>()
    private val lastCodes = HashMap<String, String>()
    private val messages = ArrayList<Msg>()
    private val media = HashMap<String, Pair<String, ByteArray>>()
    private val transcripts = HashMap<String, String>()
    /** Crash reports the app sent (addCrashReport). */
    val crashReports = ArrayList<String>()
    private var nextId = 100001L
    private var lastStamp = 0L

    // ---- lifecycle and test calls ----
    fun start(): ApiServer {
        executor = Executors.newCachedThreadPool { Thread(it, "api-server").apply { isDaemon = true } }
        http.executor = executor
        http.createContext("/") { handle(it) }
        http.start()
        log("listening at $baseUrl")
        return this
    }

    fun stop() {
        http.stop(0)
        executor?.shutdownNow()
    }

    /** The last code made for a phone number (digits) or an e-mail address. */
    fun lastCode(target: String): String? = synchronized(lock) { lastCodes[key(target)] }
    fun captchaFor(deviceId: String): String? = synchronized(lock) { captchas[deviceId] }
    fun callpinOf(phoneOrEmail: String): String? = synchronized(lock) {
        accounts.values.firstOrNull { (it.phone.isNotEmpty() && it.phone == digits(phoneOrEmail)) || it.email.equals(phoneOrEmail, true) }?.callpin
    }
    /** The code a friend of the account would be given to enter (getInviteCode). */
    fun inviteCodeOf(callpin: String): String = synchronized(lock) { inviteCode(accounts[callpin] ?: error("no account $callpin")) }
    fun balanceOf(callpin: String): String? = synchronized(lock) { accounts[callpin]?.balance?.let(::money) }
    /** The account's cloud contacts and its synced address book (phone -> name), as kept here. */
    fun contactsOf(callpin: String): List<Map<String, Any?>> = synchronized(lock) { accounts[callpin]?.contacts?.values?.map { LinkedHashMap(it) }.orEmpty() }
    fun addressBookOf(callpin: String): Map<String, String> = synchronized(lock) { LinkedHashMap(accounts[callpin]?.addressBook.orEmpty()) }
    /** The push tokens each device of an account last sent (updateTokenV2), by token name. */
    fun tokensOf(callpin: String): List<Map<String, String>> = synchronized(lock) { accounts[callpin]?.devices?.values?.map { it.tokens }.orEmpty() }

    /** A test's own top-up: the only way money reaches an account. Returns the new balance. */
    fun credit(callpin: String, amount: String, method: String = "paypal"): String = synchronized(lock) {
        val a = accounts[callpin] ?: error("no account $callpin")
        val before = a.balance
        a.balance += BigDecimal(amount)
        a.payments += o("amount" to amount.toDouble(), "gifts" to 0.0, "purchaseType" to "recharge", "purchaseMethod" to method, "creationDate" to now())
        bill(a, 1, 0.0, before, o("amount" to amount.toDouble(), "gift" to 0.0, "purchaseMethod" to method))
        money(a.balance)
    }

    /** An SMS from outside arrives at a number; it shows wherever that number is held. */
    fun receiveSms(from: String, to: String, text: String): String = synchronized(lock) { store(digits(from), digits(to), text, "", "sms").id }

    /** A voicemail left on a number; speechToText answers its transcript. */
    fun leaveVoicemail(from: String, to: String, transcript: String): String = synchronized(lock) {
        val id = newId() + ".wav"   // the app sorts media into pictures and voice by the extension
        // an empty 8 kHz 16-bit mono WAV
        media[id] = "audio/wav" to java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36); put("WAVEfmt ".toByteArray()); putInt(16); putShort(1); putShort(1)
            putInt(8000); putInt(16000); putShort(2); putShort(16); put("data".toByteArray()); putInt(0)
        }.array()
        transcripts[id] = transcript
        store(digits(from), digits(to), "", "${host()}/media/$id", "voicemail")
        "${host()}/media/$id"
    }

    /** The SIP side reports a finished outgoing call: it is billed and listed. */
    fun endCall(callpin: String, destNum: String, seconds: Int, tariffId: Int = 116): String = synchronized(lock) {
        val a = accounts[callpin] ?: error("no account $callpin")
        val rate = rateOf(destNum) * (lines[tariffId] ?: 1.0)
        val cost = BigDecimal.valueOf(rate * ((seconds + 59) / 60)).min(a.balance)
        val before = a.balance
        a.balance -= cost
        call(a, a.phone, digits(destNum), "out", seconds, cost.toDouble(), tariffId)
        bill(a, 4, cost.toDouble(), before, o("from" to a.phone, "to" to digits(destNum), "direction" to "out", "duration" to seconds))
        money(a.balance)
    }

    // ---- HTTP ----
    private fun handle(ex: HttpExchange) {
        try {
            val path = URLDecoder.decode(ex.requestURI.rawPath, "UTF-8").trim()
            when {
                path.startsWith("/app/genCaptcha") -> send(ex, 200, "image/svg+xml", captcha(form(ex.requestURI.rawQuery)["captchaId"] ?: ""))
                path.startsWith("/app/") -> api(ex, path.removePrefix("/app/"))
                path.startsWith("/page/") -> send(ex, 200, "text/html; charset=utf-8", html(path.removePrefix("/page/")).toByteArray())
                path.startsWith("/media/") -> synchronized(lock) { media[path.removePrefix("/media/")] }
                    ?.let { send(ex, 200, it.first, it.second) } ?: send(ex, 404, "text/plain", "no such media".toByteArray())
                path.startsWith("/download/") -> send(ex, 200, "application/vnd.android.package-archive",
                    "stand-in package ${path.removePrefix("/download/")}".toByteArray())
                else -> send(ex, 404, "text/plain", "not found".toByteArray())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            runCatching { send(ex, 500, "text/plain", e.toString().toByteArray()) }
        } finally {
            ex.close()
        }
    }

    private fun api(ex: HttpExchange, name: String) {
        val route = routes[name] ?: return send(ex, 404, "text/plain", "no such path".toByteArray())
        val p = HashMap(form(ex.requestURI.rawQuery))
        val files = ArrayList<Pair<String, ByteArray>>()
        val body = ex.requestBody.readBytes()
        val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
        if (type.startsWith("application/x-www-form-urlencoded")) p.putAll(form(String(body, Charsets.UTF_8)))
        if (type.startsWith("multipart/form-data")) multipart(type, body, p, files)
        val reply = synchronized(lock) {
            try {
                o("result" to route(Req(ex, p, files)), "retcode" to 0, "retmsg" to "success")
            } catch (f: Fail) {
                o("result" to f.result, "retcode" to f.code, "retmsg" to f.message)
            }
        }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).toByteArray())
    }

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun form(s: String?): Map<String, String> = s.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        val i = it.indexOf('=')
        dec(if (i < 0) it else it.substring(0, i)) to (if (i < 0) "" else dec(it.substring(i + 1)))
    }

    private fun dec(s: String) = URLDecoder.decode(s, "UTF-8")

    private fun multipart(type: String, body: ByteArray, p: MutableMap<String, String>, files: MutableList<Pair<String, ByteArray>>) {
        val boundary = "--" + type.substringAfter("boundary=").substringBefore(';').trim('"')
        for (chunk in String(body, Charsets.ISO_8859_1).split(boundary).drop(1)) {
            if (chunk.startsWith("--")) break
            val end = chunk.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: continue
            val head = chunk.substring(0, end)
            val data = chunk.substring(end + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
            val partType = Regex("(?i)content-type: *([^\\r\\n;]+)").find(head)?.groupValues?.get(1) ?: "application/octet-stream"
            if ("filename=" in head) files += partType to data
            else Regex("; name=\"([^\"]*)\"").find(head)?.let { p[it.groupValues[1]] = String(data, Charsets.UTF_8) }
        }
    }

    // ---- helpers ----
    private fun o(vararg p: Pair<String, Any?>): MutableMap<String, Any?> = linkedMapOf(*p)
    private val ok = emptyMap<String, Any?>()
    private fun log(s: String) = println("[ApiServer] $s")
    private fun utc(pattern: String, t: Long = System.currentTimeMillis()) =
        SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(t))
    private fun now() = utc("yyyy-MM-dd HH:mm:ss")
    private fun day(ahead: Int = 0) = utc("yyyy-MM-dd", System.currentTimeMillis() + ahead * 86_400_000L)
    private fun stamp(): String { lastStamp = maxOf(System.currentTimeMillis(), lastStamp + 1); return utc("yyyy-MM-dd HH:mm:ss.SSS", lastStamp) }
    private fun newId() = java.lang.Long.toString(System.nanoTime(), 36) + rnd.nextInt(1296).toString(36)
    private fun digits(s: String) = s.filter { it.isDigit() }
    private fun key(s: String) = if ('@' in s) s.lowercase() else digits(s)
    private fun r5(x: Double) = Math.round(x * 100_000) / 100_000.0
    private fun money(b: BigDecimal) = b.setScale(3, RoundingMode.HALF_UP).toPlainString()
    private fun host() = "http://${InetAddress.getLoopbackAddress().hostAddress}:$port"
    private fun origin(r: Req) = r.h("Host").let { if (it.isEmpty()) host() else "http://$it" }
    private fun url(r: Req, name: String) = "${origin(r)}/page/$name"
    private fun after(from: String, days: Int) = utc("yyyy-MM-dd",
        SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(maxOf(from, day())).time + days * 86_400_000L)
    private fun sameNum(a: String, b: String): Boolean {
        val x = digits(a); val y = digits(b)
        return x.isNotEmpty() && (x == y || (minOf(x.length, y.length) >= 6 && (x.endsWith(y) || y.endsWith(x))))
    }
    private fun <T> pageOf(list: List<T>, no: Int, size: Int) = list.drop((maxOf(no, 1) - 1) * maxOf(size, 1)).take(maxOf(size, 1))
    private fun cursor(list: List<Map<String, Any?>>, next: String, size: Int): Map<String, Any?> {
        val from = next.toIntOrNull() ?: 0
        return o("list" to list.drop(from).take(size), "nextPage" to if (from + size < list.size) (from + size).toString() else "")
    }
    private fun inMonth(date: Any?, ym: String) = ym.isEmpty() || date.toString().startsWith(ym)

    private fun countryOf(full: String) = countries.filter { full.startsWith(it.telCode) }.maxByOrNull { it.telCode.length }
    private fun country(code: String) = countries.firstOrNull { it.code.equals(code, true) || it.telCode == code || it.name.equals(code, true) }
    private fun rateOf(full: String) = countryOf(digits(full))?.rate ?: defaultRate
    /** Splits a full number into tel code and national number, from the holder or the country table. */
    private fun split(full: String): Pair<String, String> {
        accounts.values.forEach { a ->
            if (a.phone == full) return a.telCode to full.removePrefix(a.telCode)
            (a.numbers + a.codeNumbers).firstOrNull { it.full == full }?.let { return it.telCode to it.phone }
        }
        val tc = countryOf(full)?.telCode ?: ""
        return tc to full.removePrefix(tc)
    }
    /** The dialled number as a full international number: "+" or a leading 0 marks one already. */
    private fun intl(dest: String, telCode: String): String {
        val d = dest.trim()
        return if (d.startsWith("+") || d.startsWith("0")) digits(d).trimStart('0') else digits(telCode) + digits(d)
    }

    private fun me(r: Req): Account {
        val a = r.device.takeIf { it.isNotEmpty() }?.let { signedIn[it] }?.let { accounts[it] } ?: accounts[r.h("callpin")]
            ?: throw Fail(100014, "This account no longer exists, please sign in again")
        if (r.device in a.removed) throw Fail(200039, "This device was signed out of the account")
        return signIn(a, r)
    }

    private fun signIn(a: Account, r: Req): Account {
        signedIn[r.device] = a.callpin
        a.removed -= r.device
        a.devices.getOrPut(r.device) { Device(r.device) }.apply {
            name = r.h("clientName").ifEmpty { name }; model = r.h("model").ifEmpty { model }; version = r.h("appversion").ifEmpty { version }
            ip = r.ex.remoteAddress.address.hostAddress; lastUse = now()
        }
        return a
    }

    private fun newAccount(): Account {
        var pin: String
        do pin = (10_000_000 + rnd.nextInt(90_000_000)).toString() while (pin in accounts)
        val a = Account(nextId++, pin, java.lang.Long.toString(rnd.nextLong() and Long.MAX_VALUE, 36))
        accounts[pin] = a
        log("account ${a.id} created, callpin $pin")
        return a
    }

    private fun rover(a: Account) = o("callpin" to a.callpin, "phone" to a.phone, "telCode" to a.telCode,
        "status" to if (a.guest) "0" else "1", "email" to a.email)

    private fun holder(full: String) = accounts.values.firstOrNull { a ->
        a.phone == full || (a.numbers + a.codeNumbers).any { it.full == full }
    }

    private fun pay(a: Account, amount: BigDecimal, what: String) {
        if (a.balance < amount) throw Fail(300002, "Your balance (${money(a.balance)}) is not enough to $what (${money(amount)}), please recharge")
        a.balance -= amount
    }

    private fun bill(a: Account, type: Int, charge: Double, before: BigDecimal, options: Map<String, Any?>) {
        a.bills += o("type" to type, "createTime" to now(), "charge" to charge, "afterBalance" to money(a.balance),
            "beforeBalance" to money(before), "options" to options)
    }

    private fun call(a: Account, src: String, dest: String, direction: String, seconds: Int, charge: Double, tariffId: Int) {
        a.calls += o("_id" to newId(), "srcNum" to src, "destNum" to dest, "srcCountryCode" to (countryOf(src)?.code ?: ""),
            "destCountryCode" to (countryOf(dest)?.code ?: ""), "direction" to direction, "type" to if (direction == "in") 1 else 0,
            "charge" to charge, "startTime" to now(), "bilingTime" to now(), "billingDuration" to seconds, "tariffId" to tariffId)
    }

    private fun needVerified(r: Req, target: String) {
        if ("${r.device}|${key(target)}" !in verified) throw Fail(200021, "Please verify $target first")
    }

    private fun askCode(r: Req, target: String, how: String, length: Int = 4): Map<String, Any?> {
        val asks = (codeAsks[r.device] ?: 0) + 1
        codeAsks[r.device] = asks
        if (asks > 3) throw Fail(100010, "Please type the characters shown in the picture")
        val v = Verification(newId(), key(target), (1..length).map { rnd.nextInt(10) }.joinToString(""))
        verifications[v.id] = v
        lastCodes[v.target] = v.code
        log("$how code for $target: ${v.code}")
        return o("verifyid" to v.id, "url" to "")
    }

    private fun checkCode(r: Req, id: String, code: String, target: String?) {
        val v = verifications[id]
        if (v == null || v.code != code.trim() || (target != null && !sameNum(v.target, target)))
            throw Fail(200020, "The verification code is wrong")
        verifications.remove(id)
        verified += "${r.device}|${v.target}"
    }

    private fun fullPhone(phone: String, telCode: String) = digits(phone).let { if (it.startsWith(digits(telCode))) it else digits(telCode) + it }

    private fun profileStatus(a: Account) =
        if (listOf("firstName", "lastName", "address", "city", "postalCode").all { !a.profile[it].isNullOrBlank() }) 2 else 0

    private fun member(a: Account) = a.memberUntil >= day()
    private fun inviteCode(a: Account): String {
        if (a.inviteCode.isEmpty()) a.inviteCode = java.lang.Long.toString(36L * 36 * 36 * 36 * 36 * 36 + a.id * 7919, 36).uppercase() // seven characters
        return a.inviteCode
    }

    // ---- messages ----
    private fun store(from: String, to: String, text: String, mediaUrls: String, type: String, smsId: String = "",
                      charge: Double = 0.0, segments: Int = 0): Msg {
        val m = Msg(smsId.ifEmpty { newId() }, from, to, text, mediaUrls, type, now(), charge, segments)
        messages += m
        holder(to)?.let { b -> if (b.blacklist.any { sameNum(it, from) }) m.hiddenFor += b.callpin }
        return m
    }

    private fun own(a: Account) = listOfNotNull(a.phone.ifEmpty { null }) + a.numbers.map { it.full } + a.codeNumbers.map { it.full }

    /** The messages an account sees, each with the own number it belongs to. */
    private fun seen(a: Account): List<Pair<Msg, String>> {
        val mine = own(a)
        return messages.filter { a.callpin !in it.hiddenFor }.mapNotNull { m ->
            when {
                m.from in mine -> m to m.from
                m.to in mine -> m to m.to
                else -> null
            }
        }
    }

    private fun smsVo(a: Account, m: Msg, own: String): Map<String, Any?> {
        val (ft, fp) = split(m.from); val (tt, tp) = split(m.to)
        val out = m.from == own
        return o("smsId" to m.id, "accountId" to a.id.toString(), "from" to m.from, "fromTelCode" to ft, "fromPhone" to fp,
            "to" to m.to, "toTelCode" to tt, "toPhone" to tp, "otherFullNumber" to if (out) m.to else m.from,
            "ownFullNumber" to own, "contactName" to "", "direction" to if (out) "out" else "in", "text" to m.text,
            "media" to m.media, "date" to m.date, "type" to m.type, "highlightText" to "", "highlightTarget" to "",
            "isSystemNotice" to "", "charge" to if (out) m.charge else 0.0, "segments" to m.segments,
            "newMessageCount" to 0, "isFree" to (m.type == "push"))
    }

    private fun smsList(a: Account, list: List<Map<String, Any?>>, all: Int) =
        o("smsList" to list, "isRegister" to !a.guest, "totalRows" to all, "startDate" to now())

    // ---- rates ----
    private fun rates(a: Account, dest: String, telCode: String, tariff: String): Map<String, Any?> {
        val full = intl(dest, telCode)
        val std = rateOf(full)
        val line = tariff.toIntOrNull() ?: 116
        val rate = r5(std * (lines[line] ?: 1.0))
        val vo = o("telCode" to (countryOf(full)?.telCode ?: ""), "destNum" to dest, "rates" to rate,
            "seconds" to if (rate == 0.0) 0L else (a.balance.toDouble() / rate * 60).toLong(), "watchAdsHint" to "",
            "defaultLine" to 116, "lines" to lines.map { (id, share) -> o("tariffId" to id, "rates" to r5(std * share)) })
        if (tariff.isEmpty()) return vo
        if (rate == 0.0) throw Fail(300007, "Watch a short video to make this call for free",
            vo.apply { put("watchAdsHint", "Watch a short video to call +$full for free"); put("seconds", 120L) })
        if (a.balance < BigDecimal.valueOf(rate)) throw Fail(300002, "Your balance (${money(a.balance)}) is not enough to call +$full, please recharge")
        return vo
    }

    // ---- numbers ----
    private fun planOf(id: String) = plans.firstOrNull { it.first.first == id } ?: throw Fail(400002, "No such plan: $id")

    private fun planVo(r: Req, countryName: String, id: String, current: Held?): Map<String, Any?> {
        val (p, rent) = planOf(id)
        return o("planId" to p.first, "planName" to p.second, "countryName" to countryName, "chargeType" to "prepaid",
            "planRent" to "$$rent", "planRentPeriod" to "/${p.third} days", "planSubRentPeriod" to "", "discount" to "",
            "planOption" to "${p.third} days", "popular" to if (id == "m1") "Popular" else "",
            "nextPaymentDate" to (current?.until ?: ""), "urlDict" to mapOf("terms" to url(r, "conditions")),
            "planDescList" to listOf(o("title" to p.second, "items" to listOf("Calls and SMS on this number", "Renews every ${p.third} days"))),
            "planBriefList" to listOf(o("type" to "rent", "text" to "$rent / ${p.third} days")))
    }

    private fun planList(r: Req, a: Account, countryName: String, current: Held?) = o("needSetPhone" to a.phone.isEmpty(),
        "profileStatus" to profileStatus(a), "planList" to plans.map { planVo(r, countryName, it.first.first, current) })

    private fun subscribe(a: Account, n: Held, planId: String, kind: Int, what: String): Map<String, Any?> {
        val (p, rent) = planOf(planId)
        val before = a.balance
        pay(a, BigDecimal(rent), what)
        n.planId = planId
        n.until = after(n.until, p.third)
        val rec = o("_id" to newId(), "date" to now(), "phone" to n.phone, "telCode" to n.telCode, "planId" to planId,
            "type" to kind, "charge" to rent.toDouble())
        a.subscriptions += rec
        bill(a, 5, rent.toDouble(), before, o("type" to kind, "countryCode" to (countryOf(n.full)?.code ?: ""), "number" to n.full))
        return o("subHint" to "+${n.full} is yours until ${n.until}", "profileStatus" to profileStatus(a), "needSetPhone" to a.phone.isEmpty())
    }

    private fun myNumber(a: Account, number: String) =
        a.numbers.firstOrNull { sameNum(it.full, number) || it.phone == digits(number) } ?: throw Fail(400003, "You do not hold $number")

    private fun melteRex(n: Held, rent: String) = o("hint" to "Renews on ${n.until}", "phone" to n.phone, "telCode" to n.telCode,
        "monthRent" to rent, "paymentDate" to n.until, "planId" to n.planId, "app" to n.app,
        "appName" to (apps.firstOrNull { it.first == n.app }?.second ?: ""), "subRent" to rent, "codeRate" to money(codeRate),
        "subStatus" to if (n.until >= day()) 1 else 0, "numberType" to if (n.app.isEmpty()) 1 else 2, "code" to n.code)

    private fun codeNumber(a: Account?, c: Country, app: String, native: String): Map<String, Any?> {
        val full = c.telCode + native
        val mine = a?.codeNumbers?.firstOrNull { it.full == full && it.app == app }
        return o("phone" to full, "telCode" to c.telCode, "name" to (apps.firstOrNull { it.first == app }?.second ?: app),
            "app" to app, "code" to c.code, "canGetNumber" to (mine != null || holder(full) == null), "numberType" to 2,
            "subStatus" to if (mine != null) 1 else 0, "subRent" to money(codeRent), "codeRate" to money(codeRate),
            "nextPaymentDate" to (mine?.until ?: ""), "tip" to "Receives the SMS codes that $app sends to +$full")
    }

    private fun codePool(c: Country) = c.areas.values.flatten().take(1).flatMap { area -> (1..5).map { area + "5550" + "%03d".format(it) } }

    private fun lockVo(n: Held) = o("number" to o("app" to n.app, "appName" to (apps.firstOrNull { it.first == n.app }?.second ?: n.app),
        "phone" to n.full, "telCode" to n.telCode, "tip" to "Use +${n.full} to receive the code", "canSub" to 1,
        "subTip" to "Valid until ${n.until}", "subRent" to money(codeRent), "codeRate" to money(codeRate),
        "subStatus" to if (n.until >= day()) 1 else 0, "canSendCodeSms" to true, "smsTelCodeList" to listOf(n.telCode)))

    private fun renewCode(a: Account, n: Held): Held {
        val before = a.balance
        pay(a, codeRent, "rent +${n.full}")
        n.until = after(n.until, 30)
        a.subscriptions += o("_id" to newId(), "date" to now(), "phone" to n.phone, "telCode" to n.telCode, "planId" to n.app,
            "type" to 2, "charge" to codeRent.toDouble(), "until" to n.until)
        bill(a, 5, codeRent.toDouble(), before, o("type" to 2, "countryCode" to (countryOf(n.full)?.code ?: ""), "number" to n.full))
        return n
    }

    // ---- contacts ----
    private fun json(s: String): Any? = runCatching { gson.fromJson(s, Any::class.java) }.getOrNull()

    private fun contact(a: Account, id: String, src: Map<*, *>): MutableMap<String, Any?> {
        val c = a.contacts.getOrPut(id) { o("_id" to id, "accountId" to a.id.toString()) }
        for (k in listOf("name", "companyName", "email", "note")) c[k] = src[k]?.toString() ?: c[k] ?: ""
        c["phoneList"] = src["phoneList"] ?: c["phoneList"] ?: emptyList<Any>()
        c["sortKey"] = ""
        c["date"] = stamp()
        return c
    }

    // ---- pages ----
    private fun html(name: String): String {
        val title = name.substringBefore('?').replace('-', ' ').replaceFirstChar { it.uppercase() }
        val body = when (name.substringBefore('?')) {
            "rates" -> "<table><tr><th>Country</th><th>Code</th><th>Standard</th><th>Economy</th></tr>" + countries.joinToString("") {
                "<tr><td>${it.name}</td><td>+${it.telCode}</td><td>${it.rate}/min</td><td>${"%.4f".format(Locale.US, it.rate * 0.7)}/min</td></tr>"
            } + "</table>"
            "pay" -> "<p>Payment pages are not served by this stand-in; no payment is taken and no credit is made.</p>"
            else -> "<p>This page is served by the API server stand-in.</p>"
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h1>$title</h1>$body</body></html>"
    }

    private fun captcha(id: String): ByteArray {
        val text = synchronized(lock) {
            (1..4).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"[rnd.nextInt(32)] }.joinToString("").also { captchas[id] = it }
        }
        log("captcha for $id: $text")
        return ("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"160\" height=\"60\" viewBox=\"0 0 160 60\">" +
            "<rect width=\"160\" height=\"60\" fill=\"#eef2ff\"/><text x=\"18\" y=\"42\" font-family=\"monospace\" " +
            "font-size=\"34\" letter-spacing=\"8\" fill=\"#1a237e\">$text</text></svg>").toByteArray()
    }

    // The handshake lists only the web methods: the recharge screen sells Google Play through its product tiles.
    private fun payMethods(r: Req, a: Account) = listOf(
        o("type" to "googlewallet", "title" to "Google Play", "subTitle" to "In-app purchase", "url" to "", "needSetPhone" to false,
            "check" to true, "prodList" to prodList()),
        o("type" to "paypal", "title" to "Pay on the web", "subTitle" to "Opens the payment page",
            "url" to "${url(r, "pay")}?callpin=((id))((and))source=apk", "needSetPhone" to a.phone.isEmpty(), "check" to false,
            "prodList" to prodList()),
        o("type" to "crypto", "title" to "Pay with crypto", "subTitle" to "Opens the payment page",
            "url" to "${url(r, "pay")}?method=crypto((and))callpin=((id))", "needSetPhone" to false, "check" to false,
            "prodList" to prodList()))

    private fun prodList() = products.mapIndexed { i, (pid, amount) ->
        o("pid" to pid, "type" to 1, "amount" to amount, "rate" to 1.0, "customStart" to 0, "customEnd" to 0, "check" to (i == 0),
            "selected" to (i == 0), "descs" to o("title" to "$$amount credit", "subTitle" to "", "tip" to ""))
    }

    // ---- routes ----
    private val routes = HashMap<String, (Req) -> Any?>()
    private fun on(name: String, f: (Req) -> Any?) { routes[name] = f }

    init {
        // start-up and accounts
        on("createRoverAccount") { r ->
            val dev = r.device.ifEmpty { r["originalUniqueDeviceId"] }
            val known = accounts[r["originalCallPin"]]?.takeIf { dev !in it.removed }
            val a = known ?: guestOf[dev]?.let { accounts[it] } ?: newAccount().also { guestOf[dev] = it.callpin }
            rover(signIn(a, r))
        }
        on("handShakingGetConfigV2") { r ->
            val a = me(r)
            val newer = latestVersion?.let { it != r.h("appversion") } == true
            o("id" to a.id.toString(), "callpin" to a.callpin, "phone" to a.phone, "telCode" to a.telCode,
                "status" to if (a.guest) "0" else "1", "email" to a.email,
                "sipserver2" to "${r.h("Host").substringBefore(':').ifEmpty { InetAddress.getLoopbackAddress().hostAddress }}:$sipPort",
                "sipaccount2" to a.callpin, "sippasswd2" to a.sipPassword, "sipTransport2" to "UDP",
                "melteRexList" to a.numbers.map { it.full }, "smsTelCodeMap" to a.numbers.associate { it.full to listOf(it.telCode) },
                "prodlist" to prodList(), "paymentMethods" to payMethods(r, a).filter { it["url"] != "" }, "isMembership" to member(a), "canRecord" to true,
                "canAnonymous" to true, "canVerification" to true, "enableContacts" to true, "enablePhoneContacts" to true,
                "needRefreshProdList" to false, "portPhone" to false, "enableEsimPopup" to false,
                "isnewaccount" to a.isNew.also { a.isNew = false }, "enableBackupDomains" to false,
                "needforceupgrade" to if (newer && forceUpgrade) "yes" else "no", "upgradelink" to url(r, "upgrade"),
                "smsHelperUrl" to url(r, "sms-helper"), "ratesLink" to url(r, "rates"), "privacylink" to url(r, "privacy"),
                "conditionsLink" to url(r, "conditions"), "csemail" to "support@localhost", "ratingHint" to "",
                "socialMediaMatrixUrl" to url(r, "social"), "esimUrl" to url(r, "esim"), "webChatGuideUrl" to url(r, "web-chat-guide"))
        }
        on("updateBaseInfo") { r -> me(r); ok }
        on("initAccount") { r -> me(r).inviter.isNotEmpty() }
        on("updateTokenV2") { r ->
            me(r).devices[r.device]?.tokens = listOf("firebaseToken", "umToken", "hwToken", "gtToken").associateWith { r[it] }; ok
        }
        on("logout") { r -> val a = me(r); a.devices.remove(r.device); a.removed += r.device; signedIn.remove(r.device); ok }
        on("delAccount") { r ->
            val a = me(r)
            accounts.remove(a.callpin); signedIn.values.removeAll { it == a.callpin }; guestOf.values.removeAll { it == a.callpin }
            log("account ${a.id} deleted"); ok
        }
        on("addCrashReport") { r -> crashReports += r["content"]; log("crash report: ${r["content"].take(200)}"); ok }
        on("getAppVersion") { r ->
            val v = latestVersion ?: r.h("appversion")
            o("latestVersion" to v, "downloadUrl" to "${origin(r)}/download/$v.apk")
        }
        on("getConfig") { r -> o("aliCaptchaUrl" to url(r, "captcha")) }
        on("getAdConfig") { _ -> o("bannerAdsPictureUrl" to "", "bannerAdsRedirectUrl" to "") }
        on("getDeviceList") { r ->
            o("deviceList" to me(r).devices.values.map {
                o("deviceId" to it.id, "clientName" to it.name, "phoneModel" to it.model, "version" to it.version,
                    "recentIP" to it.ip, "lastUseDate" to it.lastUse, "isMyDevice" to (it.id == r.device))
            })
        }
        on("delDevice") { r ->
            val a = me(r)
            if (r["deviceId"] == r.device) throw Fail(100050, "This is the device you are using")
            a.devices.remove(r["deviceId"]) ?: throw Fail(100051, "No such device")
            a.removed += r["deviceId"]; signedIn.remove(r["deviceId"]); ok
        }

        // sign-in by code, captcha
        on("preRequestToVerify") { r -> o("sms" to true, "voiceCall" to (country(r["telCode"]) != null)) }
        on("requestToVerify") { r ->
            if ((r["validatemethod"].toIntOrNull() ?: 1) >= 3) askCode(r, r["email"], "E-mail")
            else askCode(r, fullPhone(r["phone"], r["telcode"]), if (r["validatemethod"] == "2") "Voice" else "SMS")
        }
        on("requestToVerifyEmail") { r ->
            if (!r["email"].contains('@')) throw Fail(100021, "The e-mail address is not valid")
            askCode(r, r["email"], "E-mail", r["codelength"].toIntOrNull() ?: 4)
        }
        on("validateCode") { r -> checkCode(r, r["verifyid"], r["activationcode"], r["phone"]); ok }
        on("validateCodeForEmail") { r -> checkCode(r, r["verifyid"], r["activationcode"], null); ok }
        on("confirmCaptcha") { r ->
            if (!captchas[r["captchaId"]].equals(r["inputCaptcha"].trim(), true)) throw Fail(100011, "The characters do not match, please try again")
            captchas.remove(r["captchaId"]); codeAsks[r["captchaId"]] = 0; ok
        }
        on("createAccountByPhone") { r ->
            val full = fullPhone(r["phone"], r["telCode"]); needVerified(r, full)
            val a = accounts.values.firstOrNull { it.phone == full } ?: newAccount().apply { phone = full; telCode = digits(r["telCode"]) }
            rover(signIn(a, r))
        }
        on("createAccountByEmail") { r ->
            needVerified(r, r["email"])
            val a = accounts.values.firstOrNull { it.email.equals(r["email"], true) } ?: newAccount().apply { email = r["email"] }
            rover(signIn(a, r))
        }
        on("setPhoneForAccount") { r ->
            val full = fullPhone(r["phone"], r["telCode"]); needVerified(r, full)
            val other = accounts.values.firstOrNull { it.phone == full }
            rover(signIn(other ?: me(r).apply { phone = full; telCode = digits(r["telCode"]) }, r))
        }
        on("setEmailForAccount") { r ->
            needVerified(r, r["email"])
            val other = accounts.values.firstOrNull { it.email.equals(r["email"], true) }
            rover(signIn(other ?: me(r).apply { email = r["email"] }, r))
        }
        on("updatePhone") { r ->
            val a = me(r); val full = fullPhone(r["phone"], r["telCode"]); needVerified(r, full)
            if (accounts.values.any { it !== a && it.phone == full }) throw Fail(200040, "+$full belongs to another account")
            a.phone = full; a.telCode = digits(r["telCode"]); rover(a)
        }
        on("updateEmail") { r ->
            val a = me(r); needVerified(r, r["email"])
            if (accounts.values.any { it !== a && it.email.equals(r["email"], true) }) throw Fail(200041, "${r["email"]} belongs to another account")
            a.email = r["email"]; rover(a)
        }

        // profile, balance, bonus, invite
        on("getProfile") { r -> val a = me(r); o("profileStatus" to profileStatus(a)) + a.profile.filterKeys { it != "country" } }
        on("updateProfile") { r ->
            val a = me(r)
            listOf("firstName", "lastName", "address", "city", "province", "country", "regionCode", "postalCode").forEach { a.profile[it] = r[it].trim() }
            o("profileStatus" to profileStatus(a)) + a.profile.filterKeys { it != "country" }
        }
        on("queryBalance") { r -> o("balance" to money(me(r).balance)) }
        on("getRegisBonus") { r -> o("bonus" to "0", "balance" to money(me(r).balance)) }
        on("queryBalanceAndBonus") { r ->
            val a = me(r)
            o("balance" to money(a.balance), "checkinbonus" to 0.0, "videobonus" to 0.0, "tapjoyBonus" to 0.0, "inviteBonus" to "0",
                "points" to "0", "canInvite" to !a.guest, "canSetInviter" to a.inviter.isEmpty(), "isallowcheckin" to (a.lastCheckIn != day()),
                "isallowvideobonus" to true, "checkInOrder" to listOf(o("source" to "admod", "isAllow" to (a.lastCheckIn != day()))),
                "watchVideoOrder" to listOf(o("source" to "admod", "isAllow" to true)),
                "checkInBonusGif" to "", "videoBonusGif" to "", "inviteBonusGif" to "",
                "setInviterTip" to if (a.inviter.isEmpty()) "Enter the code of the friend who invited you" else "")
        }
        on("checkIn") { r ->
            val a = me(r)
            if (a.lastCheckIn == day()) throw Fail(100040, "You have already checked in today")
            a.lastCheckIn = day()
            o("bonusHint" to "Checked in on ${day()}; this server gives no bonus", "aftercredit" to money(a.balance))
        }
        on("videoBonus") { r ->
            val a = me(r); a.videoBonusTimes++
            o("aftercredit" to money(a.balance), "bonusHint" to "Video ${a.videoBonusTimes} watched; this server gives no bonus",
                "bonus" to "0", "bonustimes" to a.videoBonusTimes, "totalbonus" to 0.0)
        }
        on("getInviteCode") { r ->
            val a = me(r)
            inviteCode(a)
            o("inviteCode" to a.inviteCode, "inviteRules" to "Share your code ${a.inviteCode}; friends enter it after signing up.",
                "inviteRulesShort" to "Share ${a.inviteCode}", "tip" to "${accounts.values.count { it.inviter == a.inviteCode }} friends used your code",
                "canSetInviter" to a.inviter.isEmpty(), "inviteBonus" to "0", "setInviterTip" to "Enter the code of the friend who invited you")
        }
        on("getInviter") { r -> val a = me(r); o("inviteCode" to a.inviter, "canSetInviter" to a.inviter.isEmpty()) }
        on("setInviter") { r ->
            val a = me(r); val code = r["inviteCode"].trim().uppercase()
            val inviter = accounts.values.firstOrNull { it.inviteCode == code && code.isNotEmpty() }
            when {
                a.inviter.isNotEmpty() -> throw Fail(100031, "You have already entered an invite code")
                inviter == null -> throw Fail(100030, "Invite code $code does not exist")
                inviter === a -> throw Fail(100032, "You cannot use your own invite code")
            }
            a.inviter = code; o("balance" to a.balance.toDouble())
        }
        on("queryInviteInfo") { r ->
            val a = me(r); val n = accounts.values.count { it.inviter == a.inviteCode && a.inviteCode.isNotEmpty() }
            o("inviteHint" to "$n friends joined with your code", "affiliateHint" to "Read about inviting friends", "affiliateUrl" to url(r, "invite"))
        }

        // calls and rates
        on("qRatesApp") { r -> rates(me(r), r["destnum"], r["telcode"], r["tariffId"]) }
        on("checkRatesV2") { r -> rates(me(r), r["destnum"], r["telcode"], "") }
        on("answerRates") { r ->
            val a = me(r); val full = intl(r["destnum"], r["telcode"]); val rate = r5(rateOf(full) * 0.5)
            o("telCode" to (countryOf(full)?.telCode ?: ""), "destNum" to r["destnum"], "rates" to rate,
                "seconds" to (a.balance.toDouble() / rate * 60).toLong(), "defaultLine" to 116, "lines" to emptyList<Any>())
        }
        on("sendCallback") { r ->
            val a = me(r); val full = intl(r["destnum"], r["telcode"])
            if (a.balance < BigDecimal.valueOf(rateOf(full) * 1.5)) throw Fail(300002, "Your balance (${money(a.balance)}) is not enough for a callback to +$full, please recharge")
            call(a, digits(r["callerNumber"]), full, "out", 0, 0.0, 300)
            o("tip" to "We are calling you at +${digits(r["callerNumber"])}; answer to be connected to +$full")
        }
        on("cancelCalling") { r -> val a = me(r); call(a, digits(r["callNum"]), digits(r["destNum"]), "in", 0, 0.0, 0); null }
        on("getCallList") { r ->
            val all = me(r).calls.filter { inMonth(it["startTime"], r["date"]) }.reversed()
            o("callList" to pageOf(all, r["pageNo"].toIntOrNull() ?: 1, r["pageSize"].toIntOrNull() ?: 20), "totalRows" to all.size)
        }
        on("delCdr") { r ->
            val ids = (json(r["cdrs"]) as? List<*>)?.mapNotNull { (it as? Map<*, *>)?.get("id")?.toString() } ?: r["cdrs"].split(',')
            me(r).calls.removeAll { it["_id"] in ids }; ok
        }
        on("getCountryRates") { r ->
            val q = r["telcode"].substringBefore('-').ifEmpty { r["countryname"] }
            val all = countries.filter { q.isEmpty() || it.telCode == q || it.name.contains(q, true) || it.code.equals(r["rateCountryCode"], true) }
            o("countryRateList" to pageOf(all, r["pageNo"].toIntOrNull() ?: 1, r["pageSize"].toIntOrNull() ?: 20).map {
                o("countryCode" to it.code, "description" to "${it.name} (+${it.telCode})", "commonLineRate" to "%.4f".format(Locale.US, it.rate),
                    "economicLineRate" to "%.4f".format(Locale.US, it.rate * 0.7))
            })
        }
        on("speechToText") { r ->
            me(r)
            val text = transcripts[r["url"].substringAfterLast("/media/")]
                ?: throw Fail(70001, "No text is available for this voicemail")
            o("url" to r["url"], "text" to text, "speechStatus" to 0)
        }

        // messages
        on("sendSms") { r ->
            val a = me(r); val from = digits(r["from"]); val to = digits(r["to"])
            if (from !in own(a)) throw Fail(300010, "+$from is not one of your numbers")
            if (to.isEmpty()) throw Fail(300011, "Enter the number to send to")
            val urls = r.files.joinToString(",") { (type, bytes) -> (newId() + "." + type.substringAfter('/')).also { media[it] = type to bytes }.let { "${origin(r)}/media/$it" } }
            val free = r["type"] == "push"
            val segments = if (free) 0 else maxOf(1, (r["text"].length + 159) / 160 + r.files.size)
            val cost = BigDecimal.valueOf(rateOf(to) * 3 * segments)
            val before = a.balance
            if (!free) pay(a, cost, "send this message")
            val m = store(from, to, r["text"], urls, if (free) "push" else "sms", r["smsId"], cost.toDouble(), segments)
            if (!free) bill(a, 7, cost.toDouble(), before, o("type" to 0, "countryCode" to (countryOf(to)?.code ?: ""), "number" to to))
            o("smsId" to m.id, "media" to m.media, "time" to m.date, "content" to m.text, "link" to "")
        }
        on("getChatList") { r ->
            val a = me(r); val since = utc("yyyy-MM-dd", System.currentTimeMillis() - (r["months"].toLongOrNull() ?: 4) * 31 * 86_400_000L)
            o("chatList" to seen(a).filter { it.first.type != "push" && it.first.date >= since }
                .groupBy { (m, own) -> own + "|" + if (m.from == own) m.to else m.from }.values.map { it.last() }
                .sortedByDescending { it.first.date }.map { (m, own) ->
                    val other = if (m.from == own) m.to else m.from
                    val (ot, onum) = split(other); val (wt, wn) = split(own)
                    o("smsId" to m.id, "otherTelCode" to ot, "otherNumber" to onum, "otherFullNumber" to other, "ownTelCode" to wt,
                        "ownNumber" to wn, "ownFullNumber" to own, "direction" to if (m.from == own) "out" else "in",
                        "text" to m.text, "media" to m.media, "date" to m.date, "type" to m.type)
                })
        }
        on("getDialogList") { r ->
            val a = me(r); val size = r["pageSize"].toIntOrNull() ?: 20
            val all = seen(a).filter { (m, own) ->
                m.type != "push" && sameNum(own, r["ownFullNumber"]) && sameNum(if (m.from == own) m.to else m.from, r["otherFullNumber"]) &&
                    inMonth(m.date, r["ym"]) && (r["startTime"].isEmpty() || m.date < r["startTime"])
            }.reversed()
            val part = all.take(size)
            o("dialogList" to part.map { (m, own) ->
                o("smsId" to m.id, "direction" to if (m.from == own) "out" else "in", "text" to m.text, "media" to m.media,
                    "date" to m.date, "highlightText" to "", "highlightTarget" to "", "isSystemNotice" to "")
            }, "nextStartTime" to if (all.size > size) part.last().first.date else "")
        }
        on("getSmsList") { r ->
            val a = me(r)
            val list = seen(a).filter { it.first.date >= r["startTime"] }.reversed().map { (m, own) -> smsVo(a, m, own) }
            smsList(a, list, list.size)
        }
        on("getNormalSmsList") { r ->
            val a = me(r)
            val all = seen(a).filter { it.first.type == "sms" && inMonth(it.first.date, r["date"]) }.reversed()
            smsList(a, pageOf(all, r["pageNo"].toIntOrNull() ?: 1, r["pageSize"].toIntOrNull() ?: 20).map { (m, own) -> smsVo(a, m, own) }, all.size)
        }
        on("delSms") { r ->
            val a = me(r)
            val ids = (json(r["sms"]) as? List<*>)?.mapNotNull { (it as? Map<*, *>)?.get("smsId")?.toString() }.orEmpty()
            // without ids, a whole room: the app names it by the other number (from) and its own (to)
            seen(a).filter { (m, own) -> if (ids.isNotEmpty()) m.id in ids else
                sameNum(own, r["to"]) && sameNum(if (m.from == own) m.to else m.from, r["from"]) }.forEach { it.first.hiddenFor += a.callpin }
            ok
        }

        // blacklist
        on("getBlacklistList") { r -> o("list" to me(r).blacklist.toList()) }
        on("addPhoneNumberToBlacklist") { r ->
            if (digits(r["phoneNumber"]).isEmpty()) throw Fail(100060, "Enter a phone number")
            me(r).blacklist += digits(r["phoneNumber"]); ok
        }
        on("delPhoneNumberFromBlacklist") { r -> me(r).blacklist.removeAll { sameNum(it, r["phoneNumber"]) }; ok }

        // cloud contacts and the address book
        on("getCloudAddressBook") { r ->
            val size = r["pageSize"].toIntOrNull() ?: 50
            val all = me(r).contacts.values.filter { it["date"].toString() >= r["since"] && it["date"].toString() > r["startTime"] }
                .sortedBy { it["date"].toString() }
            val part = all.take(size)
            o("addressBookList" to part, "nextStartTime" to if (all.size > size) part.last()["date"] else "")
        }
        on("createOrUpdateCloudAddressBook") { r ->
            val a = me(r); val src = json(r["addressBook"]) as? Map<*, *> ?: throw Fail(100070, "The contact could not be read")
            val id = r["id"].ifEmpty { newId() }
            if (r["id"].isNotEmpty() && id !in a.contacts) throw Fail(100071, "No such contact")
            contact(a, id, src); ok
        }
        on("uploadCloudAddressBook") { r ->
            val a = me(r)
            (json(r["addressBooks"]) as? List<*>).orEmpty().filterIsInstance<Map<*, *>>().forEach { src ->
                val local = src["localId"]?.toString().orEmpty()
                val id = a.contacts.values.firstOrNull { local.isNotEmpty() && it["localId"] == local }?.get("_id")?.toString() ?: newId()
                contact(a, id, src)["localId"] = local
            }
            ok
        }
        on("delCloudAddressBook") { r -> val a = me(r); r["ids"].split(',').forEach { a.contacts.remove(it.trim()) }; ok }
        on("syncAddressBook") { r ->
            val a = me(r)
            (json(r["addressBooks"]) as? List<*>).orEmpty().filterIsInstance<Map<*, *>>().forEach {
                val phone = it["phone"]?.toString().orEmpty()
                if (it["action"] == "del") a.addressBook.remove(phone) else a.addressBook[phone] = it["name"]?.toString().orEmpty()
            }
            ok
        }
        on("checkAddressBookV2") { r ->
            val a = me(r)
            val phones = a.addressBook.keys + a.contacts.values.flatMap { c ->
                (c["phoneList"] as? List<*>).orEmpty().mapNotNull { (it as? Map<*, *>)?.get("phone")?.toString() }
            }
            o("phoneList" to accounts.values.filter { b -> b !== a && b.phone.isNotEmpty() && phones.any { sameNum(it, b.phone) } }
                .map { o("phone" to it.phone.removePrefix(it.telCode), "telCode" to it.telCode) })
        }

        // virtual numbers
        on("getAreaCodeV2") { r ->
            val a = me(r)
            val tree = countries.filter { it.areas.isNotEmpty() }
            val first = tree.firstOrNull { it.telCode == a.telCode } ?: tree.first()
            val (province, codes) = first.areas.entries.first().toPair()
            o("areaCodeTree" to o("countrys" to tree.map { c ->
                o("name" to c.name, "code" to c.code, "telCode" to c.telCode, "type" to listOf(o("name" to "Local",
                    "provinces" to c.areas.map { (p, list) -> o("name" to p, "areaCodes" to list) })))
            }), "default" to o("areaCode" to codes.first(), "country" to first.name, "province" to province,
                "telCode" to first.telCode, "type" to "Local"), "needSetPhone" to a.phone.isEmpty(), "profileStatus" to profileStatus(a))
        }
        on("getMelteRexByAreaCode") { r ->
            me(r)
            val c = country(r["code"]) ?: country(r["telCode"]) ?: throw Fail(400000, "No numbers in this country")
            val area = digits(r["areaCode"])
            val free = (0 until 1000).asSequence().map { area + "5551" + "%03d".format(it) }.filter { holder(c.telCode + it) == null }.take(5).toList()
            o("numbers" to free, "isEmpty" to free.isEmpty())
        }
        on("getPlanList") { r -> val a = me(r); planList(r, a, country(r["code"])?.name ?: r["code"], null) }
        on("getManagePlanList") { r ->
            val a = me(r); val n = myNumber(a, r["virtualNumber"])
            planList(r, a, countryOf(n.full)?.name ?: "", n)
        }
        on("subMelteRex") { r ->
            val a = me(r); val tc = digits(r["telCode"]); val native = digits(r["phone"]).let { if (it.length > 10) it.removePrefix(tc) else it }
            if (a.phone.isEmpty() || profileStatus(a) != 2) throw Fail(100023, "Complete your profile before buying a number",
                o("subHint" to "A phone number and a complete profile are needed", "profileStatus" to profileStatus(a), "needSetPhone" to a.phone.isEmpty()))
            if (holder(tc + native) != null) throw Fail(400000, "+$tc$native was just taken, please pick another number")
            val n = Held(tc, native, r["planId"], "")
            val vo = subscribe(a, n, r["planId"], 1, "buy +$tc$native")
            a.numbers += n; vo
        }
        on("reSubMelteRex") { r ->
            val a = me(r)
            val rec = a.subscriptions.firstOrNull { it["_id"] == r["historyId"] } ?: throw Fail(400004, "No such subscription")
            val full = rec["telCode"].toString() + rec["phone"]
            val n = a.numbers.firstOrNull { it.full == full }
                ?: if (holder(full) == null) Held(rec["telCode"].toString(), rec["phone"].toString(), rec["planId"].toString(), "") else throw Fail(400000, "+$full is held by someone else now")
            subscribe(a, n, rec["planId"].toString(), 1, "renew +$full").also { if (n !in a.numbers) a.numbers += n }
        }
        on("unSubMelteRex") { r ->
            val a = me(r); val n = myNumber(a, r["telCode"] + r["phone"]); a.numbers.remove(n)
            // type 100: a released number, which the subscription history offers to restore (reSubMelteRex)
            a.subscriptions += o("_id" to newId(), "date" to now(), "phone" to n.phone, "telCode" to n.telCode, "planId" to n.planId,
                "type" to 100, "charge" to 0.0); ok
        }
        on("preChangePlan") { r ->
            val n = myNumber(me(r), r["virtualNumber"]); val (p, rent) = planOf(r["planId"])
            o("list" to if (n.planId == r["planId"]) emptyList() else listOf(o("planId" to r["planId"], "type" to 1, "title" to "Switch to ${p.second} now ($rent)"),
                o("planId" to r["planId"], "type" to 2, "title" to "Switch to ${p.second} on ${n.until}")))
        }
        on("changePlan") { r ->
            val a = me(r); val n = myNumber(a, r["virtualNumber"]); val (p, rent) = planOf(r["planId"])
            if (r["type"] == "1") subscribe(a, n, p.first, 1, "change to ${p.second}") else n.planId = p.first
            o("planHint" to "${p.second}: $rent every ${p.third} days",
                "successHint" to if (r["type"] == "1") "+${n.full} is on ${p.second} until ${n.until}" else "+${n.full} moves to ${p.second} on ${n.until}")
        }
        on("getMelteRexByAccount") { r ->
            val a = me(r)
            o("virtualPhones" to a.numbers.map { melteRex(it, planOf(it.planId).second) },
                "tempVirtualPhones" to a.codeNumbers.map { melteRex(it, money(codeRent)) },
                "myOwnPhone" to if (a.phone.isEmpty()) "" else "(+${a.telCode})${a.phone.removePrefix(a.telCode)}",
                "myOwnHint" to if (a.phone.isEmpty()) "" else "Your phone number", "canForward" to a.numbers.isNotEmpty(),
                "canVoicemail" to a.numbers.isNotEmpty(), "forwardStatus" to a.forward, "voicemailStatus" to a.voicemail,
                "selectIndex" to -1, "isEmpty" to (a.numbers.isEmpty() && a.phone.isEmpty()), "showMoreVirtualPhones" to false)
        }
        on("setForward") { r -> me(r).run { forward = r["forward"].toIntOrNull() ?: 0; if (forward != 0) voicemail = 0 }; ok }
        on("setVoicemail") { r -> me(r).run { voicemail = r["voicemail"].toIntOrNull() ?: 0; if (voicemail != 0) forward = 0 }; ok }

        // verification-code numbers
        on("getAppList") { _ -> o("appList" to apps.mapIndexed { i, (id, name) -> o("app" to id, "cnName" to name, "doc_type" to "",
            "enName" to name, "name" to name, "sort" to i) }, "countrys" to countries.filter { it.areas.isNotEmpty() }
            .map { o("code" to it.code, "name" to it.name, "telCode" to it.telCode) }) }
        on("getAppListByAccount") { r ->
            val held = me(r).codeNumbers.map { it.app }.toSet()
            o("appList" to apps.filter { it.first in held }.map { (id, name) -> o("app" to id, "name" to name, "enName" to name, "isHistory" to true) })
        }
        on("getVerificationCodePhoneListV2") { r ->
            val a = me(r); val c = country(r["code"]) ?: throw Fail(400000, "No numbers in this country")
            o("numbers" to codePool(c).map { codeNumber(a, c, r["app"], it) }, "realNumberIndex" to -1)
        }
        on("getCodeNumberListByAccount") { r ->
            val a = me(r)
            o("numbers" to a.codeNumbers.filter { r["app"].isEmpty() || it.app == r["app"] }.mapNotNull { n -> countryOf(n.full)?.let { codeNumber(a, it, n.app, n.phone) } })
        }
        on("lockVerificationCodePhone") { r ->
            val a = me(r); val app = r["app"]
            val c = country(r["code"]) ?: countryOf(digits(r["number"])) ?: throw Fail(400000, "No numbers in this country")
            val native = codePool(c).firstOrNull { sameNum(c.telCode + it, r["number"]) || it == digits(r["number"]) }
                ?: throw Fail(400000, "${r["number"]} is not offered")
            val mine = a.codeNumbers.firstOrNull { it.full == c.telCode + native && it.app == app }
            if (mine == null && holder(c.telCode + native) != null) throw Fail(400000, "+${c.telCode}$native is in use, please pick another")
            lockVo(mine ?: renewCode(a, Held(c.telCode, native, app, "", app, c.code)).also { a.codeNumbers += it })
        }
        on("subVerificationCodePhone") { r ->
            val a = me(r)
            renewCode(a, a.codeNumbers.firstOrNull { it.app == r["app"] && sameNum(it.full, r["number"]) } ?: throw Fail(400003, "You do not hold ${r["number"]}")); ok
        }
        on("unSubVerificationCodePhone") { r -> me(r).codeNumbers.removeAll { it.app == r["app"] && sameNum(it.full, r["number"]) }; ok }
        on("getVerificationCodeSmsList") { r ->
            val a = me(r); val n = a.codeNumbers.firstOrNull { sameNum(it.full, r["number"]) } ?: throw Fail(400003, "You do not hold ${r["number"]}")
            o("smsList" to seen(a).filter { it.first.to == n.full }.reversed().map { (m, _) ->
                o("charge" to 0.0, "date" to m.date, "text" to m.text, "smsId" to m.id)
            })
        }
        on("sendCodeSms") { r ->
            val a = me(r); val from = digits(r["from"])
            if (a.codeNumbers.none { it.full == from }) throw Fail(300010, "+$from is not one of your numbers")
            val before = a.balance
            pay(a, codeRate, "send an SMS")
            store(from, digits(r["to"]), r["text"], "", "sms", "", codeRate.toDouble(), 1)
            bill(a, 7, codeRate.toDouble(), before, o("type" to 1, "countryCode" to (countryOf(from)?.code ?: ""), "number" to digits(r["to"]))); ok
        }
        on("getSubCodeNumberList") { r ->
            val a = me(r)
            cursor(a.subscriptions.filter { it["type"] == 2 && inMonth(it["date"], r["ym"]) }.reversed().map { s ->
                val held = a.codeNumbers.firstOrNull { it.phone == s["phone"] && it.telCode == s["telCode"] }
                o("_id" to s["_id"], "name" to (apps.firstOrNull { it.first == s["planId"] }?.second ?: s["planId"]), "phone" to s["phone"],
                    "telCode" to s["telCode"], "date" to s["date"], "nextPaymentDate" to (held?.until ?: s["until"]), "charge" to s["charge"],
                    "type" to if (held == null) 100 else 2) // 100: released, and can be taken again
            }, r["nextPage"], r["pageSize"].toIntOrNull() ?: 20)
        }
        on("reSubVerificationCodePhone") { r ->
            val a = me(r); val rec = a.subscriptions.firstOrNull { it["_id"] == r["historyId"] } ?: throw Fail(400004, "No such subscription")
            val full = rec["telCode"].toString() + rec["phone"]
            val n = a.codeNumbers.firstOrNull { it.full == full } ?: if (holder(full) == null)
                Held(rec["telCode"].toString(), rec["phone"].toString(), rec["planId"].toString(), "", rec["planId"].toString(), countryOf(full)?.code ?: "")
            else throw Fail(400000, "+$full is held by someone else now")
            renewCode(a, n).also { if (n !in a.codeNumbers) a.codeNumbers += n }
            o("subHint" to "+$full renewed until ${n.until}", "profileStatus" to profileStatus(a), "needSetPhone" to a.phone.isEmpty())
        }

        // money: payment methods, purchases, membership, histories
        on("getPaymentMethods") { r -> o("paymentMethods" to payMethods(r, me(r))) }
        on("ifAllowPurchase") { r ->
            me(r); if (products.none { it.first == r["productid"] }) throw Fail(200025, "No such product")
            o("orderId" to "ORD-" + newId())
        }
        on("validatePurchase") { r -> me(r); throw Fail(200026, "The purchase could not be validated: no store answers here") }
        on("getMembershipPlanList") { r ->
            me(r)
            o("benefits" to "Members call and text at the listed rates with no ads", "planList" to memberships.map { (p, rent) ->
                o("type" to p.first, "title" to p.second, "tip" to "${p.third} days", "rent" to rent, "days" to p.third.toLong())
            })
        }
        on("subMembership") { r ->
            val a = me(r); val (p, rent) = memberships.firstOrNull { it.first.first == r["type"].toIntOrNull() } ?: throw Fail(400002, "No such membership")
            val before = a.balance
            pay(a, BigDecimal(rent), "become a member")
            a.memberUntil = day(p.third)
            bill(a, 9, rent.toDouble(), before, o("days" to p.third))
            o("tipList" to listOf("You are a member until ${a.memberUntil}"))
        }
        on("getPaymentList") { r ->
            val all = me(r).payments.filter { inMonth(it["creationDate"], r["date"]) }.reversed()
            o("paymentList" to pageOf(all, r["pageNo"].toIntOrNull() ?: 1, r["pageSize"].toIntOrNull() ?: 20), "totalRows" to all.size)
        }
        on("getSubscriptionList") { r ->
            val all = me(r).subscriptions.filter { inMonth(it["date"], r["date"]) }.reversed()
            o("list" to pageOf(all, r["pageNo"].toIntOrNull() ?: 1, r["pageSize"].toIntOrNull() ?: 20), "totalRows" to all.size)
        }
        on("getBillList") { r ->
            cursor(me(r).bills.filter { inMonth(it["createTime"], r["ym"]) }.reversed(), r["nextPage"], r["pageSize"].toIntOrNull() ?: 20)
        }
    }


    companion object {
        /** The system property that points the app at a server, e.g. http://127.0.0.1:PORT/app/. */
        const val SETTING = "allanex.api.url"

        /** Manual run: starts on the port given (or a free one) and waits. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = ApiServer(args.getOrNull(0)?.toInt() ?: 0).start()
            println("Run the app with -D$SETTING=${server.baseUrl}")
            Thread.currentThread().join()
        }
    }
}
