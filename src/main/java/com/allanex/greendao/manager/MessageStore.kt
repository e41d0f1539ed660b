/*
 * Stores and queries chat and SMS rows through a greenDAO MessageVODao, and limits most reads and
 * writes to the host id taken from the current user session. Data arrives as ChatVO, DialogVO,
 * SmsVO or loose fields. The save and insert methods map it onto MessageVO, build the room id from
 * the two parties' numbers, sort attachments with attachMedia and write the row. The read methods
 * page or search rows by room and build SmsVO summaries; some of them also set read bits in the
 * status field. Saves and paged loads all synchronize on the dao object, while fixNumbers uses the
 * private lock.
 */
package com.allanex.greendao.manager

import android.database.sqlite.SQLiteException
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.been.ChatVO
import com.allanex.been.DialogVO
import com.allanex.been.SmsVO
import com.allanex.greendao.MessageVODao
import com.allanex.greendao.entry.MessageVO
import com.allanex.greendao.entry.UserSession
import com.allanex.init.PingMeApplication
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import events.ClearChatRoomEvent
import events.MessagesLoadedEvent
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus

/**
 * Takes the DAO for message rows and a ContactSessionManager that is used only to look up display
 * names by phone number.
 */
class MessageStore(
    private val dao: MessageVODao,
    private val contactSessionDao: ContactSessionManager
) {

    companion object

    /**
     * Monitor used only by fixNumbers. It is a different object from dao, so fixNumbers does not
     * block the methods that synchronize on dao, and they do not block it.
     */
    private val lock = Any()

    /**
     * Read again from the application's session manager on every access, so the callPIN used as
     * the host id always belongs to whichever session is current when a query is built.
     */
    private val ua: UserSession
        get() = PingMeApplication.getInstance().userSessionManager.getUserSession()

    /**
     * Splits a comma-separated attachment list and sorts each entry by the text after its last
     * dot, ignoring case. Images go to media, audio and video go to voice, and anything else goes
     * to unKnownMedia, each field joined with commas. For example, "a.png,b.MP3,c" gives media
     * "a.png", voice "b.MP3" and unKnownMedia "c".
     */
    private fun MessageStore.attachMedia(mg: MessageVO, media: String) {
        media.split(",").forEach {
            val name = it.split(".")
            // An entry without a dot has no extension to check, so it takes the unknown branch
            // below.
            if (name.size > 1) {
                when (name[name.size - 1].uppercase()) {
                    "BMP", "GIF", "JPG", "PNG", "TIF", "JPEG", "TIFF" -> {
                        // The first value is assigned directly so the field does not start with a
                        // leading comma; later values are appended after a comma.
                        if (FormatUtils.isEmptyText(mg.media)) mg.media = it else mg.media += ",$it"
                    }

                    "3GP", "AMR", "BIN", "GSM", "IMY",
                    "MID", "MKV", "MP3", "OTA", "RTX",
                    "WAV", "XMF", "FLAC", "MXMF", "RTTTL", "MATROSKA" -> {
                        if (FormatUtils.isEmptyText(mg.voice)) mg.voice = it else mg.voice += ",$it"
                    }

                    else -> {
                        if (FormatUtils.isEmptyText(mg.unKnownMedia)) mg.unKnownMedia = it else mg.unKnownMedia += ",$it"
                    }
                }
            } else {
                // Entries such as "c" or "" land here, because splitting on "." gives a single
                // piece.
                if (FormatUtils.isEmptyText(mg.unKnownMedia)) mg.unKnownMedia = it else mg.unKnownMedia += ",$it"
            }
        }
    }

    /**
     * Moves every row owned by one host id to another, updating the rows one at a time. This is
     * one of the few queries that is not limited to the current session's callPIN.
     */
    fun replaceHostId(from: String, to: String) {
        dao.queryBuilder()
            .where(MessageVODao.Properties.HostId.eq(from))
            .build()
            .list()
            .forEach {
                it.hostId = to
                dao.update(it)
            }
    }

    /**
     * Finds every row, for any host, whose voiceLocal contains the app storage directory path, and
     * rewrites that path to the external files directory plus a separator.
     */
    fun fixVoiceLocalPaths(){
        val saved = dao.queryBuilder()
            .where(MessageVODao.Properties.VoiceLocal.like("%"+FormatUtils.getAppStorageDirectory()+"%"))
            .build()
            .list()

        saved.forEach { item->
            LogUtils.i("item1 $item")
            // String.replace swaps every occurrence of the old directory, not only a leading
            // prefix.
            item.voiceLocal = item.voiceLocal.replace(FormatUtils.getAppStorageDirectory(), FormatUtils.getExternalFilesDirectory().path+File.separator)
            LogUtils.i("item2 $item")
            dao.update(item)
        }
    }

    /**
     * Clears only the local media path. The remote media field and the other attachment fields
     * stay as they are.
     */
    fun clearMediaLocal(id: String) {
        val item = dao.load(id)
        item.mediaLocal = ""
        dao.update(item)
    }

    /**
     * Deletes one row by id. If the current host then has no rows left in that room, it posts
     * ClearChatRoomEvent so listeners can drop the room.
     */
    fun deleteMessage(id: String) {
        val item = dao.load(id)
        try {
            dao.delete(item)
            // The emptiness check runs after the delete, so removing the last message of a room
            // triggers the event.
            if (dao.queryBuilder()
                    .where(
                        MessageVODao.Properties.HostId.eq(ua.callPIN),
                        MessageVODao.Properties.RoomId.eq(item.roomId)
                    )
                    .build()
                    .list()
                    .isEmpty()
            ) {
                EventBus.getDefault().post(ClearChatRoomEvent(item.roomId))
            }
        } catch (nex: NullPointerException) {
            LogUtils.e("This record does not exist")
        }
    }

    /**
     * Deletes all of the current host's rows in one room. It rebuilds the room id the same way
     * insertMessage does, as from + type + to, so the arguments must be passed in that same shape.
     */
    fun deleteRoomMessages(from: String, to: String, type: String) {
        val list = dao.queryBuilder()
            .where(
                MessageVODao.Properties.HostId.eq(ua.callPIN),
                MessageVODao.Properties.RoomId.eq("${from}${type}${to}")
            )
            .build()
            .list()
        if (!list.isNullOrEmpty()) {
            list.forEach { msg ->
                dao.delete(msg)
            }
        }
    }

    /**
     * Builds one SmsVO per matching row, newest rooms first, and keeps those whose text or contact
     * name contains key (ignoring case) or whose from or to number contains key (matching case).
     * Duplicate detection relies on SmsVO equality, so a row equal to an entry already collected
     * only adds to that entry's newMessageCount.
     */
    fun searchSms(key: String): MutableList<SmsVO> {
        val result = ArrayList<SmsVO>()
        val list = dao.queryBuilder()
            .where(MessageVODao.Properties.HostId.eq(ua.callPIN))
            .orderDesc(MessageVODao.Properties.RoomId, MessageVODao.Properties.TimeStamp)
            .build()
            .list()
        // A one-time migration flag. Until it is set, rows whose fromNumber contains "Team" are
        // marked as system messages and saved during this pass.
        val p = UserSettingsPrefs.isSystemNoticeMigrated()
        list.forEach { item ->
            val sms = SmsVO()
            sms.to = item.toTelCode + item.toNumber
            sms.from = item.fromTelCode + item.fromNumber
            sms.free = item.isFree
            if (!p) {
                if (item.fromNumber.contains("Team")) {
                    item.isFromSystem = true
                    dao.update(item)
                }else{
                    sms.systemNotice = if (item.isFromSystem) "YES" else "NO"
                }
            }else{
                sms.systemNotice = if (item.isFromSystem) "YES" else "NO"
            }
            // messages without the seen flag count as new
            if (item.status.and(0x0F0) == 0) {
                // When an equal SmsVO is already in the result, the new message increases that
                // entry's count. Otherwise the fresh SmsVO starts its own count at one.
                if (result.contains(sms)) {
                    result[result.indexOf(sms)].apply {
                        newMessageCount++
                    }
                } else {
                    sms.newMessageCount++
                }
            }
            // Once a conversation has an entry, later rows for it only feed the count above and
            // are never added a second time.
            if (result.contains(sms)) {
                return@forEach
            }
            // System rows get a name built from two string resources. Other rows get a name looked
            // up from the sender's tel code and number.
            sms.contactName = if (item.isFromSystem) {
                "${ResourceUtils.getStringById(R.string.K8)} ${ResourceUtils.getStringById(R.string.b7)}"
            } else {
                contactSessionDao.findNameByPhone(item.fromTelCode, item.fromNumber)
            }
            sms.date = FormatUtils.formatDateTime(item.timeStamp)
            sms.fromTelCode = item.fromTelCode
            sms.fromPhone = item.fromNumber
            sms.otherFullNumber = item.otherFullNumber
            sms.toTelCode = item.toTelCode
            sms.toPhone = item.toNumber
            sms.ownFullNumber = item.ownFullNumber
            sms.highlightTarget=item.highlightTarget
            sms.highlightText=item.highlightText
            // Chooses the preview text in this order: a voicemail label, then the row's content,
            // then a label for rows that are not free, and finally a label for free rows with no
            // content.
            sms.text = if (item.isVoiceMail) {
                "[${ResourceUtils.getStringById(R.string.e8)}]"
            } else if (!FormatUtils.isEmptyText(item.content)) {
                item.content
            } else if (!item.isFree) {
                "[${ResourceUtils.getStringById(R.string.T2)}]"
            } else {
                "[${ResourceUtils.getStringById(R.string.R4)}]"
            }
            if (sms.text.contains(key, true) ||
                sms.contactName.contains(key, true) ||
                sms.from.contains(key) ||
                sms.to.contains(key)
            ) {
                result.add(sms)
            }
        }
        // Set after the loop, so the "Team" migration above runs on the first search only.
        UserSettingsPrefs.setSystemNoticeMigrated(true)
        return result
    }

    /**
     * Returns the current host's messages in a room, newest first. With pageNo -1 it returns every
     * row and does not mark anything or post an event.
     */
    fun loadMessages(
        chatRoomId: String,
        pageNo: Int,
        original: Boolean
    ): List<MessageVO> {
        // Synchronizes on the same dao monitor as the save methods, so marking rows as read cannot
        // interleave with a save in progress.
        synchronized(dao) {
            val builder = dao.queryBuilder()
                .where(
                    MessageVODao.Properties.RoomId.eq(chatRoomId),
                    MessageVODao.Properties.HostId.eq(ua.callPIN)
                )
                .orderDesc(MessageVODao.Properties.TimeStamp)
            if (pageNo == -1) {
                return builder.build().list()
            } else if (pageNo == 0 || pageNo == -2) {
                builder.limit(150).list()?.forEach {
                    if (it.status.and(0x0F0) == 0) {
                        it.status = it.status.or(0x10)
                        dao.update(it)
                    }
                    // Unless original is set, a low nibble of 1 is replaced with 2 and the high
                    // bits are kept. For example, 0x11 becomes 0x12.
                    if (!original && it.status.and(0x0F) == 1) {
                        it.status = it.status.and(0x0F.inv()).or(0x02)
                        dao.update(it)
                    }
                }
            }
            // The builder is reused, and its offset and limit of 20 replace the earlier limit of
            // 150. A negative pageNo starts at offset 0, and page 3 starts at offset 60.
            val result = builder
                .offset(if (pageNo < 0) 0 else pageNo * 20)
                .limit(20)
                .list()
            LogUtils.i(result.size)
            // Posted after every paged load, including pages above 0 that marked nothing.
            EventBus.getDefault().post(MessagesLoadedEvent())
            return result
        }
    }

    /**
     * Loads the whole room, newest first, and returns the row at the given position, so position 0
     * is the latest message. Reading a row sets its read bit. An index past the end returns null.
     */
    fun getMessageAt(roomId: String, position: Int): MessageVO? {
        val list = dao.queryBuilder()
            .where(
                MessageVODao.Properties.HostId.eq(ua.callPIN),
                MessageVODao.Properties.RoomId.eq(roomId)
            )
            .orderDesc(MessageVODao.Properties.TimeStamp)
            .list()
        if (list.size > position) {
            val result = list[position]
            if (result.status.and(0x0F0) == 0) {
                result.status = result.status.or(0x10)
                dao.update(result)
            }
            return result
        }
        return null
    }

    /**
     * Returns the time of the newest message in the room with any bit of 0x0F0 set, formatted and
     * then converted to UTC. It returns "" when no such message exists.
     */
    fun getStatusTime(s: SmsVO): String {
        dao.queryBuilder().where(
            MessageVODao.Properties.RoomId.eq(s.roomId),
            MessageVODao.Properties.HostId.eq(ua.callPIN)
        )
            .orderDesc(MessageVODao.Properties.TimeStamp)
            .build()
            .list().forEach {
                if (it.status.and(0x0F0) > 0) {
                    // The return jumps out of the inline forEach, so the scan stops at the first
                    // match in descending time order.
                    return FormatUtils.convertToUtc(FormatUtils.formatDateTime(it.timeStamp))
                }
            }
        return ""
    }

    /**
     * Formats the time of the room's oldest message as "yyyy-MM" using the US locale, so digits
     * and layout do not depend on the device locale. An empty room gives "".
     */
    fun getMonthLabel(roomId: String): String {
        val list = dao.queryBuilder()
            .where(
                MessageVODao.Properties.RoomId.eq(roomId),
                MessageVODao.Properties.HostId.eq(ua.callPIN)
            )
            .orderAsc(MessageVODao.Properties.TimeStamp)
            .limit(1)
            .build()
            .list()
        return if (list.isNotEmpty()) {
            SimpleDateFormat("yyyy-MM", Locale.US).format(Date(list[0].timeStamp))
        } else {
            ""
        }
    }

    /**
     * Counts the current host's rows whose status is exactly 2. A row with a read bit set, such as
     * 0x12, does not count.
     */
    fun countNewMessages(): Int{
        return dao.queryBuilder()
            .where(MessageVODao.Properties.HostId.eq(ua.callPIN))
            .where(MessageVODao.Properties.Status.eq(2))
            .build()
            .list().size
    }

    /**
     * Returns a summary of the first row, ordered by room id descending and then by time
     * descending, among the current host's rows between the two full numbers. It returns null when
     * there are none.
     */
    fun findLatestSms(fromNumber: String, toNumber: String): SmsVO? {
        val list = dao.queryBuilder()
            .where(
                MessageVODao.Properties.HostId.eq(ua.callPIN),
                MessageVODao.Properties.OwnFullNumber.eq(fromNumber),
                MessageVODao.Properties.OtherFullNumber.eq(toNumber),
            )
            .orderDesc(MessageVODao.Properties.RoomId, MessageVODao.Properties.TimeStamp)
            .build()
            .list()
        if (list.size == 0) return null
        val item = list[0]
        val sms = SmsVO()
        sms.direction = if (item.isMySelf) "out" else "in"
        sms.systemNotice = if (item.isFromSystem) "YES" else "NO"
        sms.from = item.fromNumber
        sms.to = item.toNumber
        sms.contactName = if (item.isFromSystem) {
            ResourceUtils.getStringById(R.string.b7)
        } else {
            contactSessionDao.findNameByPhone(item.fromTelCode, item.fromNumber)
        }
        // Joins images and audio into one comma list. If only one of the two fields is filled,
        // that field is used alone, so the result has no stray comma.
        sms.media = if (FormatUtils.isEmptyText(item.media) && FormatUtils.isEmptyText(item.voice)) {
            ""
        }else if(FormatUtils.isEmptyText(item.media) && !FormatUtils.isEmptyText(item.voice)){
            item.voice
        }else if(!FormatUtils.isEmptyText(item.media) && FormatUtils.isEmptyText(item.voice)){
            item.media
        } else {
            "${item.media},${item.voice}"
        }
        sms.date = FormatUtils.formatDateTime(item.timeStamp)
        sms.fromTelCode = item.fromTelCode
        sms.fromPhone = item.fromNumber
        sms.otherFullNumber = item.otherFullNumber
        sms.toTelCode = item.toTelCode
        sms.toPhone = item.toNumber
        sms.ownFullNumber = item.ownFullNumber
        sms.type = item.msgType
        sms.free = item.isFree
        return sms
    }

    /**
     * Inserts a chat message only when the current host has no row with the same room and id, so
     * receiving the same message again is ignored. The room id is the other party's tel code and
     * number, then "_SMS_", then our own.
     */
    fun saveChatMessage(vo: ChatVO) {
        synchronized(dao) {
            val chatRoomId = "${vo.otherTelCode}${vo.otherNumber}_SMS_${vo.ownTelCode}${vo.ownNumber}"
            val item = dao.queryBuilder().where(
                MessageVODao.Properties.RoomId.eq(chatRoomId),
                MessageVODao.Properties.Id.eq(vo.smsId),
                MessageVODao.Properties.HostId.eq(ua.callPIN)
            ).build().unique()
            if (item == null) {
                val message = MessageVO()
                message.apply {
                    id = vo.smsId
                    isMySelf = vo.direction == "out"
                    roomId = chatRoomId
                    fromTelCode = vo.otherTelCode
                    fromNumber = vo.otherNumber
                    otherFullNumber = vo.otherFullNumber
                    toTelCode = vo.ownTelCode
                    toNumber = vo.ownNumber
                    ownFullNumber = vo.ownFullNumber
                    // Any "Team" in the other party's full number marks the row as a system
                    // message.
                    isFromSystem = vo.otherFullNumber.contains("Team")
                    content = vo.text
                    attachMedia(this, vo.media)
                    hostId = ua.callPIN
                    isFree = false
                    // New chat rows start with both the read bit and low value 2 set, which is
                    // 0x12, so they never count as new.
                    status = 0x10 or 0x02
                    // vo.date is treated as UTC, converted to local time and parsed to the stored
                    // timestamp.
                    timeStamp = FormatUtils.parseDateTime(FormatUtils.utcToLocal(vo.date))
                    isVoiceMail = "voicemail" == vo.type
                }
                dao.insertOrReplace(message)
            }
        }
    }

    /**
     * Writes a dialog item when the row is missing or its content or highlightTarget has changed,
     * and returns the row it wrote. It returns null when nothing changed.
     */
    fun saveDialogMessage(
        item: DialogVO,
        ownTelCode: String,
        ownNumber: String,
        ownFullNumber: String,
        otherTelCode: String,
        otherNumber: String,
        otherFullNumber: String
    ): MessageVO? {
        synchronized(dao) {
            val chatRoomId =
                "${otherTelCode}${otherNumber}_SMS_${ownTelCode}${ownNumber}"
            LogUtils.w(item)
            // Logs every row in the room for the current host before the comparisons; this is a
            // full query, so it can be large.
            LogUtils.w(dao.queryBuilder().where(
                MessageVODao.Properties.RoomId.eq(chatRoomId),
                MessageVODao.Properties.HostId.eq(ua.callPIN)
            ).build().list())
            val messageExist = dao.queryBuilder().where(
                MessageVODao.Properties.RoomId.eq(chatRoomId),
                MessageVODao.Properties.Id.eq(item.smsId),
                MessageVODao.Properties.HostId.eq(ua.callPIN)
            ).build().list().size != 0
            LogUtils.w(messageExist)
            // Each notEq query matches only if a stored row with this id differs from the incoming
            // value, so an unchanged message does not cause a write.
            val textChanged = dao.queryBuilder().where(
                MessageVODao.Properties.RoomId.eq(chatRoomId),
                MessageVODao.Properties.Id.eq(item.smsId),
                MessageVODao.Properties.Content.notEq(item.text),
                MessageVODao.Properties.HostId.eq(ua.callPIN)
            ).build().list().size != 0
            LogUtils.w(textChanged)
            val highlightChanged = dao.queryBuilder().where(
                MessageVODao.Properties.RoomId.eq(chatRoomId),
                MessageVODao.Properties.Id.eq(item.smsId),
                MessageVODao.Properties.HighlightTarget.notEq(item.highlightTarget),
                MessageVODao.Properties.HostId.eq(ua.callPIN)
            ).build().list().size != 0
            LogUtils.w(highlightChanged)
            // A rewrite builds a fresh MessageVO and writes it with insertOrReplace, so the status
            // goes back to 0x12 and the stored fields are taken from the incoming item.
            if (!messageExist || textChanged || highlightChanged) {
                val message = MessageVO()
                message.apply {
                    id = item.smsId
                    isMySelf = item.direction == "out"
                    roomId = chatRoomId
                    fromTelCode = otherTelCode
                    fromNumber = otherNumber
                    this.otherFullNumber = otherFullNumber
                    toTelCode = ownTelCode
                    toNumber = ownNumber
                    this.ownFullNumber = ownFullNumber
                    isFromSystem = item.isSystemNotice() == "YES"
                    content = item.text
                    attachMedia(this, item.media)
                    hostId = ua.callPIN
                    isFree = false
                    status = 0x10 or 0x02
                    timeStamp = FormatUtils.parseDateTime(FormatUtils.utcToLocal(item.date))
                    this.highlightText = item.highlightText
                    this.highlightTarget = item.highlightTarget
                }
                LogUtils.w(message)
                dao.insertOrReplace(message)
                return message
            }
            return null
        }
    }

    /**
     * Synchronizes both on this store (through the annotation) and on dao. Stores the media
     * argument unchanged in mediaLocal, without sorting it through attachMedia.
     */
    @Synchronized
    fun insertMessage(
        id: Long,
        type: String,
        fromTelCode: String,
        fromNumber: String,
        otherFullNumber: String,
        toTelCode: String,
        toNumber: String,
        ownFullNumber: String,
        time: Long,
        text: String,
        media: String,
        isFree: Boolean,
        isMySelf: Boolean,
        status: Int,
        isSystemNotice: Boolean,
        isVoiceMail: Boolean,
        msgType: String,
        highlightText:String,
        highlightTarget:String
    ): MessageVO {
        synchronized(dao) {
            val message = MessageVO()
            // The room id is from + type + to. For example, type "_SMS_" with parties 1/555 and
            // 1/777 gives "1555_SMS_1777".
            message.roomId = "${fromTelCode}${fromNumber}${type}${toTelCode}$toNumber"
            message.fromNumber = fromNumber
            message.fromTelCode = fromTelCode
            message.otherFullNumber = otherFullNumber
            message.toNumber = toNumber
            // -1 asks for a generated id.
            if (id != -1L) {
                message.id = id.toString()
            } else {
                // A generated id starts from the current UTC time as a Long and counts up until no
                // row uses it. For example, if 1000 and 1001 are both taken, the id becomes 1002.
                // The check and the insert run under the dao lock, so concurrent saves cannot pick
                // the same id.
                var key = FormatUtils.parseDateTime(FormatUtils.utcNowString)
                var item = dao.queryBuilder().where(MessageVODao.Properties.Id.eq(key)).build().unique()
                while (item != null) {
                    key++
                    item = dao.queryBuilder().where(MessageVODao.Properties.Id.eq(key)).build().unique()
                }
                message.id = key.toString()
            }
            message.toTelCode = toTelCode
            message.ownFullNumber = ownFullNumber
            message.timeStamp = time
            message.content = text
            message.mediaLocal = media
            message.hostId = ua.callPIN
            message.isMySelf = isMySelf
            message.status = status
            message.isFree = isFree
            message.isFromSystem = isSystemNotice
            message.isVoiceMail = isVoiceMail
            message.msgType = msgType
            message.highlightText=highlightText
            message.highlightTarget=highlightTarget
            // Uses a plain insert, not insertOrReplace, so an existing row with the same id is not
            // overwritten on purpose.
            dao.insert(message)
            LogUtils.w(message)
            return message
        }
    }

    /**
     * Same as insertMessage with an empty local media path.
     */
    fun insertMessageWithoutMedia(
        id: Long,
        type: String,
        fromTelCode: String,
        fromNumber: String,
        otherFullNumber: String,
        toTelCode: String,
        toNumber: String,
        ownFullNumber: String,
        time: Long,
        text: String,
        isFree: Boolean,
        isMySelf: Boolean,
        status: Int,
        isSystemNotice: Boolean,
        isVoiceMail: Boolean,
        msgType: String,
        highlightText: String,
        highlightTarget: String,
    ): MessageVO {
        return insertMessage(
            id = id,
            type = type,
            fromTelCode = fromTelCode,
            fromNumber = fromNumber,
            otherFullNumber = otherFullNumber,
            toTelCode = toTelCode,
            toNumber = toNumber,
            ownFullNumber = ownFullNumber,
            time = time,
            text = text,
            media = "",
            isFree = isFree,
            isMySelf = isMySelf,
            status = status,
            isSystemNotice = isSystemNotice,
            isVoiceMail = isVoiceMail,
            msgType = msgType,
            highlightText = highlightText,
            highlightTarget = highlightTarget
        )
    }

    /**
     * Same id and room rules as insertMessage, but the media list is sorted into media, voice and
     * unKnownMedia by attachMedia instead of being stored in mediaLocal.
     */
    @Synchronized
    fun insertParsedMessage(
        id: Long,
        type: String,
        fromTelCode: String,
        fromNumber: String,
        otherFullNumber: String,
        toTelCode: String,
        toNumber: String,
        ownFullNumber: String,
        time: Long,
        text: String,
        media: String,
        isFree: Boolean,
        isMySelf: Boolean,
        status: Int,
        isSystemNotice: Boolean,
        isVoiceMail: Boolean,
        msgType: String,
        highlightText: String,
        highlightTarget: String
    ): MessageVO {
        synchronized(dao) {
            val message = MessageVO()
            message.roomId = "${fromTelCode}${fromNumber}${type}${toTelCode}$toNumber"
            message.fromNumber = fromNumber
            message.fromTelCode = fromTelCode
            message.otherFullNumber = otherFullNumber
            message.toNumber = toNumber
            if (id != -1L) {
                message.id = id.toString()
            } else {
                var key = FormatUtils.parseDateTime(FormatUtils.utcNowString)
                var item =
                    dao.queryBuilder().where(MessageVODao.Properties.Id.eq(key)).build().unique()
                while (item != null) {
                    key++
                    item = dao.queryBuilder().where(MessageVODao.Properties.Id.eq(key))
                        .build().unique()
                }
                message.id = key.toString()
            }
            message.toTelCode = toTelCode
            message.ownFullNumber = ownFullNumber
            message.timeStamp = time
            message.content = text
            attachMedia(message, media)
            message.hostId = ua.callPIN
            message.isMySelf = isMySelf
            message.status = status
            message.isFree = isFree
            message.isFromSystem = isSystemNotice
            message.isVoiceMail = isVoiceMail
            message.msgType = msgType
            message.highlightText = highlightText
            message.highlightTarget = highlightTarget
            dao.insert(message)
            return message
        }
    }

    /**
     * Inserts an SmsVO if the current host has no row with the same room and id. Otherwise it
     * refreshes only the system flag and the highlight fields on the existing row.
     */
    fun saveSms(s: SmsVO, readTime: String) {
        synchronized(dao) {
            val messageId = s.smsId
            val roomId = s.roomId
            val item = dao.queryBuilder().where(
                MessageVODao.Properties.RoomId.eq(roomId),
                MessageVODao.Properties.HostId.eq(ua.callPIN),
                MessageVODao.Properties.Id.eq(messageId)
            ).build().unique()
            val isOut = s.direction == "out"
            if (item == null) {
                val message = MessageVO()
                message.id = messageId
                message.isMySelf = isOut
                message.roomId = roomId
                message.isVoiceMail = s.type == "voicemail"
                // For outgoing messages the SmsVO's from and to are swapped, so the stored from
                // fields always hold the other party and the to fields always hold our own number.
                if (isOut) {
                    message.fromTelCode = s.toTelCode
                    message.fromNumber = s.toPhone
                    message.otherFullNumber=s.to
                    message.toTelCode = s.fromTelCode
                    message.toNumber = s.fromPhone
                    message.ownFullNumber=s.from
                } else {
                    message.fromTelCode = s.fromTelCode
                    message.fromNumber = s.fromPhone
                    message.otherFullNumber=s.from
                    message.toTelCode = s.toTelCode
                    message.toNumber = s.toPhone
                    message.ownFullNumber=s.to
                }
                message.content = s.text
                attachMedia(message, s.media)
                message.hostId = ua.callPIN
                message.isFree = false
                // messages older than the read time are stored as already seen
                if (s.date < readTime) {
                    message.status = 0x10 or 0x02
                } else {
                    message.status = 0x02
                }
                message.timeStamp = FormatUtils.parseDateTime(FormatUtils.utcToLocal(s.date))
                // A server flag of "YES" wins. Without it, the row is a system message if the
                // other party's full number contains "Team".
                message.isFromSystem = if (s.isSystemNotice() == "YES") {
                    true
                } else {
                    message.otherFullNumber.contains("Team")
                }
                message.highlightTarget = s.highlightTarget
                message.highlightText = s.highlightText
                LogUtils.w(message)
                dao.insertOrReplace(message)
            } else {
                // Loads the same row again that the existence check already found.
                val message = dao.queryBuilder().where(
                    MessageVODao.Properties.RoomId.eq(roomId),
                    MessageVODao.Properties.HostId.eq(ua.callPIN),
                    MessageVODao.Properties.Id.eq(messageId)
                ).build().unique()
                LogUtils.w(message)
                message.isFromSystem = if (s.isSystemNotice() == "YES") {
                    true
                } else {
                    message.otherFullNumber.contains("Team")
                }
                message.highlightTarget = s.highlightTarget
                message.highlightText = s.highlightText
                LogUtils.w(message)
                dao.update(message)
            }
        }
    }

    /**
     * Fills in missing full numbers on rows from every host. Rows whose otherFullNumber is null or
     * empty get both full numbers rebuilt from tel code plus number.
     */
    fun fixNumbers(){
        synchronized(lock){
            try {
                val list=dao.queryBuilder()
                    .whereOr(MessageVODao.Properties.OtherFullNumber.isNull(), MessageVODao.Properties.OtherFullNumber.eq(""))
                    .list()
                if (list.size>0){
                    list.forEach {
                        it.ownFullNumber=it.toTelCode+it.toNumber
                        it.otherFullNumber=it.fromTelCode+it.fromNumber
                        LogUtils.w(it)
                    }
                    // All rows are updated in one transaction. detachAll then clears the DAO's
                    // identity scope, so later loads read the rows from the database.
                    dao.updateInTx(list)
                    dao.detachAll()
                }
            }catch (e: SQLiteException){
                LogUtils.e(e)
            }
        }
    }

    /**
     * Overwrites the whole status value, both the read bits and the low nibble, with the given
     * number.
     */
    fun updateStatus(id: String, status: Int) {
        val message = dao.load(id)
        message.status = status
        dao.update(message)
    }

    fun updateStatusAndTime(id: String, status: Int, time: String) {
        val message = dao.load(id)
        message.status = status
        // time is a UTC string. It is converted to local time before parsing, the same way the
        // save methods do it.
        message.timeStamp = FormatUtils.parseDateTime(FormatUtils.utcToLocal(time))
        dao.update(message)
    }

    /**
     * Replaces the image field with the given url, overwriting any list that attachMedia built
     * before.
     */
    fun updateMediaUrl(id: String, url: String) {
        val msg = dao.load(id)
        msg.media = url
        dao.update(msg)
    }

    /**
     * Stores transcripts for the voice attachments of every current-host row whose voice field
     * contains url. The speech field holds entries separated by the longer separator, and each
     * entry is a url and its text joined by the shorter separator.
     */
    fun updateSpeech(url: String, text: String) {
        val user = ua
        val list = dao.queryBuilder()
            .where(
                MessageVODao.Properties.HostId.eq(user.callPIN),
                MessageVODao.Properties.Voice.like("%$url%")
            )
            .build()
            .list()
        list?.forEach {
            // A url with no entry yet gets a new pair, either as the only entry or added after the
            // existing ones with the longer separator.
            if (!it.speech.contains(url)) {
                if (FormatUtils.isEmptyText(it.speech)) {
                    it.speech = "${url}<->:#@#@#:<->${text}"
                } else {
                    it.speech = "${it.speech}<->:#@#@^@#@#:<->${url}<->:#@#@#:<->${text}"
                }
            } else {
                // If the url already has an entry, the list is rebuilt with the same separators,
                // and in each entry that contains url the text part is replaced while the url part
                // is kept. For example, "u1 + old" becomes "u1 + new".
                val speeches = it.speech.split("<->:#@#@^@#@#:<->")
                val sb = StringBuffer()
                for (i in speeches.indices) {
                    if (i != 0) {
                        sb.append("<->:#@#@^@#@#:<->")
                    }
                    if (speeches[i].contains(url)) {
                        sb.append("${speeches[i].split("<->:#@#@#:<->")[0]}<->:#@#@#:<->${text}")
                    } else {
                        sb.append(speeches[i])
                    }
                }
                it.speech = sb.toString()
            }
            dao.update(it)
        }
    }

    // The names other callers use for the members above.
    fun getMessages(roomId: String, pageNo: Int, original: Boolean) = loadMessages(roomId, pageNo, original)
    fun getMessage(roomId: String, position: Int) = getMessageAt(roomId, position)
    fun getChatRoomBrief(key: String) = searchSms(key)
    /**
     * Despite its name, this returns the status time from getStatusTime, not a room id.
     */
    fun getRoomKey(s: SmsVO) = getStatusTime(s)
    fun getLastYm(roomId: String) = getMonthLabel(roomId)
    fun getTotal() = countNewMessages()
    fun saveChat(vo: ChatVO) = saveChatMessage(vo)
    fun saveText(url: String, text: String) = updateSpeech(url, text)
    fun updateMedia(id: String, url: String) = updateMediaUrl(id, url)
    /**
     * This alias deletes the room's messages; it does not change any state flag.
     */
    fun updateChatRoomState(from: String, to: String, type: String) = deleteRoomMessages(from, to, type)

    fun dialogToMessage(item: DialogVO, ownTelCode: String, ownNumber: String, ownFullNumber: String, otherTelCode: String,
        otherNumber: String, otherFullNumber: String) =
        saveDialogMessage(item, ownTelCode, ownNumber, ownFullNumber, otherTelCode, otherNumber, otherFullNumber)

    /**
     * Takes media through insertParsedMessage, so the attachments are sorted by file extension.
     */
    fun saveMediaMessage(id: Long, type: String, fromTelCode: String, fromNumber: String, otherFullNumber: String, toTelCode: String,
        toNumber: String, ownFullNumber: String, time: Long, text: String, media: String,
        isFree: Boolean, isMySelf: Boolean, status: Int, isSystemNotice: Boolean, isVoiceMail: Boolean,
        msgType: String, highlightText: String, highlightTarget: String) =
        insertParsedMessage(id, type, fromTelCode, fromNumber, otherFullNumber, toTelCode, toNumber, ownFullNumber, time, text, media, isFree, isMySelf, status, isSystemNotice, isVoiceMail, msgType, highlightText, highlightTarget)

    /**
     * This alias and saveMessage below both call insertMessageWithoutMedia, so neither one stores
     * any attachment.
     */
    fun saveTextMessage(id: Long, type: String, fromTelCode: String, fromNumber: String, otherFullNumber: String, toTelCode: String,
        toNumber: String, ownFullNumber: String, time: Long, text: String,
        isFree: Boolean, isMySelf: Boolean, status: Int, isSystemNotice: Boolean, isVoiceMail: Boolean,
        msgType: String, highlightText: String, highlightTarget: String) =
        insertMessageWithoutMedia(id, type, fromTelCode, fromNumber, otherFullNumber, toTelCode, toNumber, ownFullNumber, time, text, isFree, isMySelf, status, isSystemNotice, isVoiceMail, msgType, highlightText, highlightTarget)

    fun saveMessage(id: Long, type: String, fromTelCode: String, fromNumber: String, otherFullNumber: String, toTelCode: String,
        toNumber: String, ownFullNumber: String, time: Long, text: String,
        isFree: Boolean, isMySelf: Boolean, status: Int, isSystemNotice: Boolean, isVoiceMail: Boolean,
        msgType: String, highlightText: String, highlightTarget: String) =
        insertMessageWithoutMedia(id, type, fromTelCode, fromNumber, otherFullNumber, toTelCode, toNumber, ownFullNumber, time, text, isFree, isMySelf, status, isSystemNotice, isVoiceMail, msgType, highlightText, highlightTarget)
}
