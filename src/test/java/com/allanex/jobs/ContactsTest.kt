package com.allanex.jobs

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import app.binding.FormBinding
import com.allanex.AppHarness
import com.allanex.AppHarness.server
import com.allanex.AppHarness.waitFor
import com.allanex.R
import com.allanex.been.PhoneInfo
import com.allanex.greendao.entry.CloudContact
import com.allanex.greendao.entry.RecentVO
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.init.PingMeApplication
import com.allanex.service.ContactSyncService
import com.allanex.ui.activity.AddContactActivity
import com.allanex.ui.activity.AddContactActivityPingMe
import com.allanex.ui.activity.AddToExistCloudActivity
import com.allanex.ui.activity.ContactActivityWe
import com.allanex.ui.activity.ContactListActivity
import com.allanex.ui.activity.EditContactActivity
import com.allanex.ui.activity.EditContactActivityPingMe
import com.allanex.ui.activity.UploadCloudActivity
import com.allanex.ui.fragment.ContactFragment
import com.allanex.ui.fragment.DialerFragment
import com.allanex.widget.LoadingProgressDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog

/** The phone's address book under Robolectric: the rows ContactSyncService reads through ContactsContract. */
class PhoneBook : ContentProvider() {
    companion object {
        val rows = mutableListOf<Map<String, Any?>>()
        fun add(id: Int, name: String, number: String, account: String = "Phone") {
            rows += mapOf("contact_id" to "$id", "display_name" to name, "data1" to number, "data2" to 2,
                "phonebook_label" to name.take(1).uppercase(), "account_name" to account, "account_type" to "local")
        }
    }
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        val cols = projection ?: arrayOf("data1")
        return MatrixCursor(cols).apply {
            if (uri != ContactsContract.CommonDataKinds.Email.CONTENT_URI)
                rows.sortedBy { it[sort]?.toString() }.forEach { r -> addRow(cols.map { r[it] }) }
        }
    }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class ContactsTest {
    companion object {
        @JvmStatic @BeforeClass fun server() = AppHarness.pointAppAtServer()
    }

    @Before fun phoneBook() {
        PhoneBook.rows.clear()
        Robolectric.buildContentProvider(PhoneBook::class.java).create("com.android.contacts")
    }

    private fun contacts(host: FragmentActivity): ContactFragment = host.supportFragmentManager.fragments
        .flatMap { listOf(it) + it.childFragmentManager.fragments }.filterIsInstance<ContactFragment>().first()

    /** Lays [list] out now, as the next frame would. */
    private fun settle(list: RecyclerView) {
        AppHarness.idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
        list.layout(list.left, list.top, list.right, list.bottom)
    }

    /** The row of [list] at [i], scrolled into view. */
    private fun row(list: RecyclerView, i: Int): View? {
        list.scrollToPosition(i)
        settle(list)
        return list.findViewHolderForAdapterPosition(i)?.itemView
    }

    private fun rows(list: RecyclerView) = (0 until list.adapter!!.itemCount).flatMap { row(list, it)?.let(AppHarness::texts).orEmpty() }

    private fun rowOf(list: RecyclerView, text: String) =
        row(list, (0 until list.adapter!!.itemCount).first { row(list, it)?.let { v -> text in AppHarness.texts(v) } == true })!!

    /** Taps the view under [root] that shows [text]. */
    private fun tap(root: View, text: String) {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(root)!!.performClick()
        AppHarness.idle()
    }

    private fun dialog(): View {
        AppHarness.idle()
        return ShadowDialog.getLatestDialog().window!!.decorView
    }

    private val syncs = mutableListOf<ServiceController<ContactSyncService>>()

    /** Stops this test's sync services, which listen for the next test's broadcasts otherwise. */
    @After fun stopSyncs() = syncs.forEach { it.destroy() }

    /** Runs the ContactSyncService that the app started. */
    private fun followSync() {
        val started = generateSequence { shadowOf(AppHarness.app).nextStartedService }.first { it.component?.className == ContactSyncService::class.java.name }
        syncs += Robolectric.buildService(ContactSyncService::class.java, started).create().startCommand(0, 1)
    }

    /** Opens the screen [host] started, lets [drive] use it and hands its result back once it finishes. */
    private fun <T : Activity> follow(host: Activity, type: Class<T>, drive: (T) -> Unit) {
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(type.name, started.intent.component!!.className)
        val screen = AppHarness.launch(type, started.intent)
        drive(screen)
        waitFor { screen.isFinishing }
        shadowOf(host).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        AppHarness.idle()
    }

    /** Gives the guest account a phone number as the sign-in screens do: a code by SMS, then the bind. */
    private fun register(phone: String) {
        val domain = PingMeApplication.instance.domain
        val id = domain.requestVerificationCode("US", 1, "1", phone).blockingFirst().verifyid
        domain.verifyActivationCode(id, server.lastCode("1$phone")!!, phone).blockingFirst()
        domain.setPhoneForAccount2(phone).blockingFirst()
    }

    private fun cloud() = server.contactsOf(AppHarness.callpin()).associate { c ->
        c["name"] to (c["phoneList"] as List<*>).map { (it as Map<*, *>)["phone"] } }

    @Test
    fun phoneContactsSyncIntoThePickerWhereSearchAndTheIndexBarFindOneToPick() {
        val names = listOf("alice Wu", "Bob Stone", "Carol Diaz", "Dan Ng", "Eve Ott", "Fay Poe")
        names.forEachIndexed { i, name -> PhoneBook.add(i + 1, name, "+1 (555) 010-${"${i + 1}".repeat(4)}") }
        AppHarness.startApp()
        val picker = AppHarness.launch(ContactActivityWe::class.java, Intent().putExtra("title", "Pick"))
        val f = contacts(picker)
        f.binding.sideMenu.performClick()
        waitFor { AppHarness.texts(dialog()).contains("Register to use this feature. Register now?") }
        tap(dialog(), "Cancel")
        f.binding.badgePanel.performClick()
        f.binding.sectionTitle.performClick()
        followSync()
        waitFor { "Fay Poe" in rows(f.binding.secondList) }
        assertEquals(names, rows(f.binding.secondList).filter { it in names })
        f.binding.inputField.setText("st")
        waitFor { rows(f.binding.secondList).filter { it in names } == listOf("Bob Stone") }
        f.binding.inputField.setText("")
        waitFor { "alice Wu" in rows(f.binding.secondList) }
        row(f.binding.secondList, 0)
        val bar = f.binding.upIndex
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP))
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bar.width / 2f, bar.height * 2.5f / 26, 0))
        settle(f.binding.secondList)
        val top = (f.binding.secondList.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        assertEquals(listOf("Carol Diaz"), AppHarness.texts(row(f.binding.secondList, top)!!))
        tap(rowOf(f.binding.secondList, "Carol Diaz"), "Carol Diaz")
        waitFor { picker.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals("+15550103333", shadowOf(picker).resultIntent.getStringExtra("number"))
    }

    @Test
    fun aCloudContactIsAddedEditedAndDeletedAndTheListFollows() {
        AppHarness.startApp()
        register("2025550143")
        val host = AppHarness.launch(ContactListActivity::class.java, Intent().putExtra("&FROM_NUMBER$", ""))
        val f = contacts(host)
        f.binding.sideMenu.performClick()
        f.binding.toolPanel.performClick()
        tap(dialog(), "Agree")
        follow(host, AddContactActivity::class.java) { add ->
            add.binding.footerView.performClick()
            assertFalse("no name, nothing sent", add.isFinishing)
            add.binding.input3.setText("Zed Park")
            tap(add.binding.section, "Add")
            val first = FormBinding.bind(add.binding.section.getChildAt(0))
            val second = FormBinding.bind(add.binding.section.getChildAt(1))
            first.nameField.setText("1"); first.emailField.setText("5550107777")
            second.nameField.setText("+44"); second.emailField.setText("447700900456")
            add.binding.footerView.performClick()
        }
        assertEquals(mapOf("Zed Park" to listOf("+15550107777", "+447700900456")), cloud())
        waitFor { "Zed Park" in rows(f.binding.itemList) }
        rowOf(f.binding.itemList, "Zed Park").findViewById<View>(R.id.u0).performLongClick()
        tap(dialog(), "Edit")
        follow(host, EditContactActivity::class.java) { edit ->
            val i = InstrumentationRegistry.getInstrumentation()
            i.runOnMainSync { i.callActivityOnPause(edit); i.callActivityOnStop(edit); i.callActivityOnRestart(edit); i.callActivityOnStart(edit); i.callActivityOnResume(edit) }
            AppHarness.idle()
            assertFalse("no loading left after a return to the screen", LoadingProgressDialog.isShowing(edit))
            edit.binding.input3.setText("Zed Parker")
            edit.binding.footerView.performClick()
        }
        assertEquals(mapOf("Zed Parker" to listOf("+15550107777", "+447700900456")), cloud())
        waitFor { "Zed Parker" in rows(f.binding.itemList) && "Zed Park" !in rows(f.binding.itemList) }
        rowOf(f.binding.itemList, "Zed Parker").findViewById<View>(R.id.u0).performLongClick()
        tap(dialog(), "Delete")
        waitFor { AppHarness.texts(dialog()).contains("Delete this contact?") }
        tap(dialog(), "Delete")
        waitFor { "Zed Parker" !in rows(f.binding.itemList) }
        assertEquals(emptyMap<Any, Any>(), cloud())
    }

    @Test
    fun aRecentNumberIsSavedAsANewContactThenAddedToIt() {
        val main = AppHarness.startApp()
        fun recent(phone: String, country: String) = PingMeApplication.instance.recentManager.saveRecent(RecentVO().apply {
            this.phone = phone; destCountry = country; duringTime = 30_000; timeStamp = System.currentTimeMillis() })
        fun popup() = AppHarness.idle().let { main.supportFragmentManager.findFragmentByTag("NewOrAddCloudPopupFragment") as DialogFragment }.requireView()
        val recents = main.supportFragmentManager.fragments.filterIsInstance<DialerFragment>().first().binding.tagList
        recent("+44 7700900777", "GB")
        waitFor { "(+44)7700900777" in rows(recents) }
        rowOf(recents, "(+44)7700900777").findViewById<View>(R.id.b).performClick()
        tap(dialog(), "Agree")
        tap(popup(), "New contact")
        follow(main, AddContactActivity::class.java) { add ->
            add.binding.input3.setText("Kim Lee")
            add.binding.footerView.performClick()
        }
        assertEquals(mapOf("Kim Lee" to listOf("+447700900777")), cloud())
        recent("+1 5550108888", "US")
        waitFor { "(+1)5550108888" in rows(recents) }
        rowOf(recents, "(+1)5550108888").findViewById<View>(R.id.b).performClick()
        tap(popup(), "Add to existing contact")
        follow(main, AddToExistCloudActivity::class.java) { pick ->
            waitFor { "Kim Lee" in rows(pick.binding.recyclerView) }
            tap(rowOf(pick.binding.recyclerView, "Kim Lee"), "Kim Lee")
            follow(pick, EditContactActivity::class.java) { edit -> edit.binding.footerView.performClick() }
        }
        assertEquals(mapOf("Kim Lee" to listOf("+447700900777", "+15550108888")), cloud())
        waitFor { rows(recents).count { it == "Kim Lee" } == 2 }
    }

    @Test
    fun phoneContactsOfOneAccountAreUploadedAndAllAreSyncedToTheAddressBook() {
        PhoneBook.add(1, "Ann Bell", "+1 555 010 1111", "work@example.com")
        PhoneBook.add(2, "Cid Dow", "+1 555 010 2222")
        PhoneBook.add(3, "Eli Fox", "+1 555 010 3333", "work@example.com")
        AppHarness.startApp()
        register("2025550177")
        val host = AppHarness.launch(ContactActivityWe::class.java, Intent().putExtra("title", "Pick"))
        val f = contacts(host)
        f.binding.statusText.performClick()
        f.binding.progressPanel.performClick()
        tap(dialog(), "OK")
        followSync()
        follow(host, UploadCloudActivity::class.java) { up ->
            waitFor { rows(up.binding.recyclerView) == listOf("Ann Bell", "Cid Dow", "Eli Fox") }
            up.binding.countText.performClick()
            val accounts = shadowOf(AppHarness.app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.account_recycler_view)
            assertEquals(listOf("All contacts", "work@example.com", "Phone"), rows(accounts))
            tap(rowOf(accounts, "work@example.com"), "work@example.com")
            waitFor { rows(up.binding.recyclerView) == listOf("Ann Bell", "Eli Fox") }
            up.binding.hintText.performClick()
            up.binding.badge.performClick()
        }
        assertEquals(mapOf("Ann Bell" to listOf("+15550101111"), "Eli Fox" to listOf("+15550103333")), cloud())
        waitFor { rows(f.binding.itemList).containsAll(listOf("Ann Bell", "Eli Fox")) }
        assertEquals(mapOf("+15550101111" to "Ann Bell", "+15550102222" to "Cid Dow", "+15550103333" to "Eli Fox"),
            server.addressBookOf(AppHarness.callpin()))
    }

    @Test
    fun theAddressBookSyncsInBatchesOfAHundredThenOnlyItsChanges() {
        val book = (0..100).associate { "+1555020%04d".format(it) to "Pat %03d".format(it) }.toMutableMap()
        book.entries.forEachIndexed { i, (phone, name) -> PhoneBook.add(i, name, phone) }
        AppHarness.startApp()
        register("2025550188")
        contacts(AppHarness.launch(ContactActivityWe::class.java, Intent().putExtra("title", "Pick"))).binding.sectionTitle.performClick()
        followSync()
        waitFor { server.addressBookOf(AppHarness.callpin()) == book && !UserSettingsPrefs.firstUploadContactTag }
        PhoneBook.rows.removeAt(0); book.remove("+15550200000")
        PhoneBook.add(200, "Quinn Roe", "+15550300000"); book["+15550300000"] = "Quinn Roe"
        AppHarness.app.contentResolver.notifyChange(ContactsContract.Contacts.CONTENT_URI, null)
        waitFor { server.addressBookOf(AppHarness.callpin()) == book }
    }

    @Test
    fun theOtherFlavoursContactFormsOpen() {
        AppHarness.startApp()
        val add = AppHarness.launch(AddContactActivityPingMe::class.java, Intent().putExtra("start_mode", 1))
        assertTrue(AppHarness.texts(add.window.decorView).containsAll(listOf("+1", "Save")))
        val ivy = CloudContact().apply { _id = "c1"; name = "Ivy Ray"; phoneList = mutableListOf(PhoneInfo().apply { telCode = "44"; phone = "+447700900111" }) }
        val edit = AppHarness.launch(EditContactActivityPingMe::class.java, Intent().putExtra("key_cloud_contact_id", ivy))
        assertTrue(AppHarness.texts(edit.window.decorView).containsAll(listOf("Ivy Ray", "+44", "7700900111")))
    }
}
