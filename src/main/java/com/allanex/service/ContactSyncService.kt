/*
 * Keeps a local copy of the device's phone contacts in step with the address book and, when the
 * user has agreed and phone contacts are enabled in settings, uploads what changed to the server.
 * A sync starts from onStartCommand, from a ContentObserver on the contacts provider, or from a
 * local broadcast, and the syncing flag turns later triggers into no-ops until the current run
 * ends. Each run reads phone rows on an io thread into a ContactSnapshot, sorts and saves it, then
 * compares it with the previous list to produce add and del ContactAction records. These are
 * turned into JSON arrays of up to 100 and sent in order from one executor thread. The batch
 * marked last clears the first-upload flag and triggers an address-book check that posts
 * ContactChangeEvent.
 */
package com.allanex.service

import android.Manifest
import android.annotation.SuppressLint
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.IBinder
import android.provider.ContactsContract
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.LogUtils
import com.allanex.greendao.entry.ContactSession
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.greendao.manager.UserSystemPrefs
import com.allanex.init.PingMeApplication
import com.allanex.utils.ContactConverter
import com.allanex.utils.FormatUtils
import com.allanex.utils.TagLabelProvider
import com.blankj.utilcode.util.ThreadUtils
import io.reactivex.schedulers.Schedulers
import events.ContactChangeEvent
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import logging.Logger
import textutils.TextUtils2
import org.greenrobot.eventbus.EventBus
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class ContactSyncService : Service() {
    /**
     * Set in startContactSync and cleared on each exit path: a pipeline error, upload not allowed,
     * or the upload stream completing or failing. It is volatile because it is written on io
     * threads and read on the main thread.
     */
    @Volatile
    private var syncing = false

    // 通讯录批次在单线程中依次上传
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * The observer and receiver are registered only when READ_CONTACTS is granted. Without that
     * permission, only onStartCommand can start a sync.
     */
    override fun onCreate() {
        super.onCreate()
        Logger.d("ContactSyncService onCreate: " + javaClass.simpleName)
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        // Passing true for notifyForDescendants makes changes under any contact sub-URI reach
        // onChange.
        contentResolver.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, mContactObserver)
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(PingMeApplication.instance).registerReceiver(uploadReceiver, IntentFilter(ACTION_UPLOAD_CONTACT))
    }

    /**
     * Unregistering the observer is guarded because onCreate may have returned before registering
     * it.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            contentResolver.unregisterContentObserver(mContactObserver)
        } catch (e: Exception) {
            LogUtils.e(e)
        }
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadReceiver)
        // shutdown lets batches already queued finish but rejects new ones, and uploadAddressBook
        // handles that rejection.
        executor.shutdown()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.d("ContactSyncService onStartCommand: " + javaClass.simpleName)
        startContactSync()
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    @SuppressLint("Range")
    private fun startContactSync() {
        // This check-and-set keeps a second trigger from starting an overlapping run while one is
        // in progress.
        if (syncing) return
        syncing = true
        // The emitter hands over one cursor on an io thread, and map turns its rows into a
        // ContactSnapshot.
        val observable = Observable.create { subscriber: ObservableEmitter<Cursor> -> queryPhoneCursor(this, subscriber) }
            .subscribeOn(Schedulers.io())
            .map { cursor ->
                val contactSnapshot = ContactSnapshot()
                // The device id is put in front of the provider's contact id, so the same id on
                // two devices gives different contactID values.
                val deviceId = UserSystemPrefs.getInstance().UNIQUE_DEVICE_ID
                try {
                    while (cursor.moveToNext()) {
                        val contactSession = ContactSession()
                        contactSession.name = cursor.getString(cursor.getColumnIndex("display_name"))
                        val number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                        // Only digits and '+' are kept, so "+1 (555) 123-4567" becomes
                        // "+15551234567".
                        val numberBuffer = StringBuffer()
                        for (c in number) {
                            if ((c in '0'..'9') || c == '+') {
                                numberBuffer.append(c)
                            }
                        }
                        contactSession.phone = numberBuffer.toString()
                        // Index 2 is the sort column that queryPhoneCursor picked, either
                        // phonebook_label or sort_key.
                        contactSession.sortKey = cursor.getString(2)
                        val accountName = cursor.getString(cursor.getColumnIndex("account_name"))
                        // Account names without '@' are grouped under "Phone".
                        contactSession.accountName = if (accountName != null && accountName.contains("@")) {
                            accountName
                        } else {
                            "Phone"
                        }
                        val accountType = cursor.getString(cursor.getColumnIndex("account_type"))
                        contactSession.accountType = accountType ?: ""
                        val contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID))
                        contactSession.contactID = deviceId + contactId
                        // A separate email query runs for each phone row, keyed by its contact id.
                        val uri: Uri = ContactsContract.CommonDataKinds.Email.CONTENT_URI
                        val selection = ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=" + contactId
                        var cursor1: Cursor? = null
                        try {
                            cursor1 = contentResolver.query(uri, null, selection, null, null)
                            var emailColumnIndex = 0
                            // The column index is looked up only when rows exist. The loop
                            // overwrites email, so a contact with several addresses keeps the last
                            // one.
                            if (cursor1!!.count > 0) {
                                emailColumnIndex = cursor1.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1)
                            }
                            while (cursor1.moveToNext()) {
                                val email = cursor1.getString(emailColumnIndex)
                                contactSession.email = email
                            }
                            // The cursor is nulled after closing so the finally block does not
                            // close it a second time.
                            cursor1.close()
                            cursor1 = null
                        } catch (e: Exception) {
                            // Any failure, including a null cursor from query, leaves the email
                            // empty.
                            contactSession.email = ""
                        } finally {
                            cursor1?.close()
                        }
                        val type = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE))
                        contactSession.phoneType = TagLabelProvider.getLabel(type)
                        // Index 7 holds company only if queryPhoneCursor kept it. Otherwise it
                        // holds display_name and companyName stays unset.
                        val column = if ("company" == cursor.getColumnName(7)) cursor.getString(cursor.getColumnIndex("company")) else ""
                        if (TextUtils2.isNotEmpty(column)) {
                            contactSession.companyName = column
                        }
                        // Rows with neither a name nor a phone number are dropped.
                        if (FormatUtils.isEmptyText(contactSession.name) && FormatUtils.isEmptyText(contactSession.phone)) {
                            continue
                        }
                        contactSnapshot.contacts.add(contactSession)
                    }
                } finally {
                    // The cursor is closed even if a row throws, and the exception then reaches
                    // the subscriber's error handler.
                    cursor.close()
                }
                // The previous list is read before refresh() is called, so the snapshot carries it
                // for the diff in uploadContacts.
                contactSnapshot.oldContacts = PingMeApplication.instance.contactManager.contactSessions
                PingMeApplication.instance.contactManager.refresh()
                contactSnapshot
            }
            .doOnNext {
                // 按 sortKey 分组，组内按 name 排序
                if (it.contacts.isNotEmpty()) {
                    // Rows arrive ordered by the sort column, so equal sortKey values sit next to
                    // each other and each run is sorted by name. For keys [A, A, B], the range
                    // 0..2 is sorted when i reaches 2, and the final range 2..3 is sorted after
                    // the loop.
                    var v = it.contacts[0].sortKey
                    var start = 0
                    for (i in it.contacts.indices) {
                        if (it.contacts[i].sortKey != v) {
                            Collections.sort(it.contacts.subList(start, i), ContactConverter.Companion.SessionNameComparator())
                            v = it.contacts[i].sortKey
                            start = i
                        }
                    }
                    // The loop never closes the last run, so it is sorted here.
                    Collections.sort(it.contacts.subList(start, it.contacts.size), ContactConverter.Companion.SessionNameComparator())
                }
                LogUtils.i("===========size " + it.contacts.size)
                // Contacts are saved locally after grouping, whether or not they are later
                // uploaded.
                PingMeApplication.instance.contactManager.saveContacts(it.contacts)
            }
            .doAfterNext {
                // An upload needs both the user's consent and the phone-contacts setting to be
                // enabled.
                val allowContactSync = PingMeApplication.instance.cacheDaoManager.settings.enablePhoneContacts
                val userSettingsPrefs = UserSettingsPrefs
                if (userSettingsPrefs.userAgreeUploadContact && allowContactSync) {
                    LogUtils.i("AgreeUploadContact")
                    // On the first upload every contact is sent as add. Later uploads send only
                    // the differences from the old list.
                    if (userSettingsPrefs.firstUploadContactTag) {
                        Logger.d("第一次上传")
                        uploadContacts(it.contacts, null)
                    } else {
                        Logger.d("非第一次上传")
                        uploadContacts(it.contacts, it.oldContacts)
                    }
                } else {
                    // The run ends here without an upload, so the flag is cleared and listeners
                    // are told the contacts changed.
                    syncing = false
                    EventBus.getDefault().post(ContactChangeEvent())
                }
            }
        // Completion does not clear syncing, because on the upload path uploadContacts clears it.
        observable.subscribe({

                                 Logger.i("发现联系人：" + it.contacts.size + " 个")
                             },
                             {
                                 syncing = false
                                 Logger.e(it)
                             },
                             {
                                 showSyncSuccessToast()
                             })
    }

    /**
     * Lets other components start a sync through a local broadcast. A run already in progress
     * makes the trigger a no-op.
     */
    private val uploadReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == ACTION_UPLOAD_CONTACT) {
                LogUtils.i("isMainThread " + ThreadUtils.isMainThread())
                Logger.d("ContactSyncService onReceive: " + ACTION_UPLOAD_CONTACT)
                startContactSync()
            }
        }
    }

    /**
     * Emits one ContactAction per change. contains relies on ContactSession equality, so what
     * counts as the same contact follows its equals.
     */
    private fun uploadContacts(currentSessions: List<ContactSession>, oldSessions: List<ContactSession>?) {
        Logger.d("联系人 upLoadContact")
        val contactBuffer = StringBuffer()
        Observable.create { subscriber: ObservableEmitter<ContactAction> ->
            val contactList = currentSessions
            // 未注册或用户没有手机号
            if (FormatUtils.isEmptyText(PingMeApplication.instance.userSessionManager.userInfo.PHONE)) {
                EventBus.getDefault().post(ContactChangeEvent())
                LogUtils.i("not registered yet or user do not has a phone")
                throw IllegalStateException("not registered yet or user do not has a phone")
            }
            // Sorting is done in place on the snapshot's list, which has already been saved.
            Collections.sort(contactList, ContactConverter.Companion.SessionPhoneComparator())
            if (oldSessions != null) {
                Collections.sort(oldSessions, ContactConverter.Companion.SessionPhoneComparator())
                // With old {A, B} and current {B, C}, this loop emits del A, and the next loop
                // emits add C.
                for (i in oldSessions.indices) {
                    //旧 contacts 中有，但现在联系人列表中不存在，即已经删除了
                    if (!contactList.contains(oldSessions[i])) {
                        subscriber.onNext(ContactAction(oldSessions[i].phone, oldSessions[i].name, ContactAction.del))
                    }
                }
                //联系人列表中有，但旧 contacts 中没有，说明是新添加的
                for (j in contactList.indices) {
                    if (oldSessions.contains(contactList[j])) continue
                    subscriber.onNext(ContactAction(contactList[j].phone, contactList[j].name, ContactAction.add))
                }
            } else {
                // Without an old list, every current contact is emitted as add.
                for (c in contactList) {
                    subscriber.onNext(ContactAction(c.phone, c.name, ContactAction.add))
                }
            }
            subscriber.onComplete()
        }.subscribeOn(Schedulers.io())
            .delay(200, TimeUnit.MILLISECONDS)
            .subscribe({ c: ContactAction ->
                contactBuffer.append(JSON.toJSONString(c))
                // Each action's JSON is followed by the "&&&" separator, which is later trimmed
                // and split on.
                contactBuffer.append("&&&")
            }, { e: Throwable ->
                syncing = false
                Logger.e(e)
            }, {
                syncing = false
                // A length over 3 means at least one action was added. The trailing separator is
                // removed before splitting. With no changes, only the address-book check runs.
                if (contactBuffer.length > 3) {
                    contactBuffer.delete(contactBuffer.length - 3, contactBuffer.length)
                    val contactArray = contactBuffer.toString().split("&&&").toTypedArray()
                    val stringBuffer = StringBuffer()
                    // Builds JSON arrays of up to 100 items. With 250 items, the batches cover
                    // 0–99, 100–199 and 200–249, and only the third passes end=true. With 1 or 101
                    // items, the last one opens and closes its own array in the first branch.
                    val batchSize = 100
                    for (i in contactArray.indices) {
                        if (i % batchSize == 0) {
                            stringBuffer.setLength(0)
                            stringBuffer.append("[")
                            stringBuffer.append(contactArray[i])
                            if (i == contactArray.size - 1) {
                                stringBuffer.append("]")
                                uploadAddressBook(stringBuffer.toString(), true)
                            } else {
                                stringBuffer.append(",")
                            }
                        } else if ((i + 1) % batchSize == 0 || i == contactArray.size - 1) {
                            stringBuffer.append(contactArray[i])
                            stringBuffer.append("]")
                            uploadAddressBook(stringBuffer.toString(), i == contactArray.size - 1)
                        } else {
                            stringBuffer.append(contactArray[i])
                            stringBuffer.append(",")
                        }
                    }
                } else {
                    Logger.d("联系人 checkMyAddressList")
                    checkMyAddressList()
                }
            })
    }

    private fun uploadAddressBook(s: String, end: Boolean) {
        LogUtils.i("upLoadAddressBook: $s")
        // Batches are handed to one thread in the order they were built. Once the service is
        // destroyed mid-sync, the batch is sent from here.
        try {
            executor.execute { sendAddressBatch(s, end) }
        } catch (e: RejectedExecutionException) {
            sendAddressBatch(s, end)
        }
    }

    /**
     * Only the batch flagged end clears the first-upload flag and runs the check. If that batch
     * fails, the error is only logged, the flag stays set, and the next sync uploads every contact
     * again.
     */
    private fun sendAddressBatch(s: String, end: Boolean) {
        val observable = PingMeApplication.instance.domain.uploadAddressBookList(s).doAfterNext {
            if (end) {
                UserSettingsPrefs.setFirstUploadContactTag(false)
                checkMyAddressList()
            }
        }
        observable.subscribe({
                                 Logger.d("syncAddressBook: $s")
                             },
                             { throwable: Throwable ->
                                 Logger.e(throwable)
                             })
    }

    /**
     * Serialized with fastjson into the batches. action holds one of the constants below, and this
     * service produces only add and del.
     */
    class ContactAction(val phone: String, var name: String, var action: String) {
        companion object {
            const val add = "add"
            const val edit = "edit"
            const val del = "del"
        }
    }

    private fun showSyncSuccessToast() {
        Logger.i("发现联系人同步成功")
    }

    /**
     * Posts ContactChangeEvent whether the check succeeds or fails, so listeners always refresh.
     */
    private fun checkMyAddressList() {
        val observable = PingMeApplication.instance.domain.checkAddressBook2()
        observable.subscribe(
            { EventBus.getDefault().post(ContactChangeEvent()) },
            { throwable: Throwable ->
                Logger.e(throwable)
                EventBus.getDefault().post(ContactChangeEvent())
            }
        )
    }


    /**
     * contacts is filled from the cursor. oldContacts holds the list that was stored before
     * refresh, for the diff.
     */
    class ContactSnapshot {
        val contacts: MutableList<ContactSession> = ArrayList()
        var oldContacts: List<ContactSession> = ArrayList()
    }

    /**
     * Handler() binds to the looper of the thread building the service, which is the main thread,
     * so onChange runs there.
     */
    private val mContactObserver: ContentObserver = object : ContentObserver(Handler()) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            Logger.d("ContactSyncService ContentObserver: " + javaClass.simpleName)
            startContactSync()
        }
    }

    companion object {
        /**
         * Local broadcast action that starts a sync through uploadReceiver.
         */
        private const val ACTION_UPLOAD_CONTACT = "com.allanex.service.ContactSyncService.uploadContact"

        /**
         * 查询全部电话号码的 Cursor
         */
        private fun queryPhoneCursor(context: Context, subscriber: ObservableEmitter<Cursor>) {
            // The column order is fixed, because the map step reads indices 2 and 7 by position.
            val projection = arrayOf(
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, //联系人name
                ContactsContract.CommonDataKinds.Phone.NUMBER, //联系人方式
                "sort_key",
                "account_name",
                "account_type",
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.TYPE,
                "company"
            )
            val phonesUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI
            // A probe query checks that the provider accepts phonebook_label. If it throws, the
            // sort column falls back to sort_key.
            projection[2] = "phonebook_label"
            var cursor: Cursor? = null
            try {
                cursor = context.contentResolver.query(
                    phonesUri,
                    arrayOf("phonebook_label"),
                    null,
                    null,
                    null)
                cursor?.close()
            } catch (e: Exception) {
                projection[2] = "sort_key"
            }
            try {
                // Same probe for company. On failure, index 7 becomes display_name, so the
                // column-name check in the map step skips the company.
                cursor = context.contentResolver.query(phonesUri, arrayOf(
                    "company"), null, null, null)
                cursor?.close()
            } catch (e: Exception) {
                projection[7] = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
            }
            // Rows are ordered by the chosen sort column, which the grouping in doOnNext depends
            // on.
            cursor = context.contentResolver.query(
                phonesUri,
                projection,
                null,
                null,
                projection[2])
            // A null cursor throws here inside create and reaches the error handler, which clears
            // syncing.
            subscriber.onNext(cursor!!)
            subscriber.onComplete()
        }
    }
}
